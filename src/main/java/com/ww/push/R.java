package com.ww.push;

public final class R {
    public static final class string {
        public static final int jpush_key = 0x7f07008f;
        public static final int jpush_pkg = 0x7f07008e;
    }
    public static final class style {
        public static final int MyDialogStyle = 0x7f080011;
    }
}
