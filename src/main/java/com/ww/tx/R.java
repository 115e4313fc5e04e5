package com.ww.tx;

public final class R {
    public static final class drawable {
        public static final int background_circle = 0x7f020007;
        public static final int gdt_splash_logo = 0x7f020048;
        public static final int splash_holder = 0x7f0200be;
    }
    public static final class id {
        public static final int app_logo = 0x7f0a00a2;
        public static final int btn_download = 0x7f0a0089;
        public static final int divider = 0x7f0a001e;
        public static final int img_logo = 0x7f0a0084;
        public static final int img_poster = 0x7f0a0088;
        public static final int loadNative = 0x7f0a000f;
        public static final int nativeADContainer = 0x7f0a000e;
        public static final int showNative = 0x7f0a0010;
        public static final int skip_view = 0x7f0a00a4;
        public static final int splash_container = 0x7f0a00a3;
        public static final int splash_holder = 0x7f0a00a5;
        public static final int text_desc = 0x7f0a0086;
        public static final int text_name = 0x7f0a0085;
        public static final int text_status = 0x7f0a0087;
    }
    public static final class layout {
        public static final int activity_gdtnativead_demo = 0x7f030001;
        public static final int nativelistitem = 0x7f030031;
        public static final int tx_splash = 0x7f03003c;
    }
    public static final class string {
        public static final int click_to_skip = 0x7f070091;
        public static final int gdtslogan = 0x7f070090;
        public static final int tx_appid = 0x7f070092;
        public static final int tx_bannerid = 0x7f070094;
        public static final int tx_nativeid = 0x7f070095;
        public static final int tx_splashid = 0x7f070093;
        public static final int tx_spotid = 0x7f070096;
    }
}
