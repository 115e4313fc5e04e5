package com.ww.pay;

public final class R {
    public static final class anim {
        public static final int push_bottom_in = 0x7f040014;
        public static final int push_bottom_out = 0x7f040015;
    }
    public static final class color {
        public static final int bg = 0x7f050024;
        public static final int dialog_txt = 0x7f050023;
        public static final int line = 0x7f050025;
        public static final int press_more = 0x7f050028;
        public static final int transparent = 0x7f050027;
        public static final int txt_title = 0x7f050026;
        public static final int white = 0x7f050022;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060020;
        public static final int activity_vertical_margin = 0x7f060021;
        public static final int title_height = 0x7f06001f;
        public static final int view_padding = 0x7f060023;
        public static final int view_small_padding = 0x7f060022;
    }
    public static final class drawable {
        public static final int alipay = 0x7f020001;
        public static final int bantouming = 0x7f02012c;
        public static final int bg = 0x7f02012d;
        public static final int into_icon = 0x7f02006a;
        public static final int jycg = 0x7f02006f;
        public static final int jysb = 0x7f020071;
        public static final int more_bg = 0x7f020083;
        public static final int smssdk_back_arrow = 0x7f0200ba;
        public static final int text = 0x7f0200c6;
        public static final int touming = 0x7f02012e;
        public static final int weixinpay = 0x7f02011c;
    }
    public static final class id {
        public static final int a = 0x7f0a0092;
        public static final int alipay = 0x7f0a008f;
        public static final int b = 0x7f0a0090;
        public static final int back = 0x7f0a003d;
        public static final int content = 0x7f0a0023;
        public static final int img = 0x7f0a005a;
        public static final int right = 0x7f0a006c;
        public static final int rightView = 0x7f0a006b;
        public static final int right_txt = 0x7f0a006d;
        public static final int tip = 0x7f0a0037;
        public static final int title = 0x7f0a0021;
        public static final int title_bg = 0x7f0a006a;
        public static final int top = 0x7f0a0005;
        public static final int weixin = 0x7f0a0091;
    }
    public static final class layout {
        public static final int core_title_back = 0x7f03002a;
        public static final int pay_dialog = 0x7f030034;
        public static final int pay_result = 0x7f030035;
    }
    public static final class style {
        public static final int AnimBottom = 0x7f080010;
        public static final int DialogStyleBottom = 0x7f08000f;
        public static final int title_txt = 0x7f08000c;
        public static final int txt = 0x7f08000d;
        public static final int txt_user = 0x7f08000e;
    }
}
