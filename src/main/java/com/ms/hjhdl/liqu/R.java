package com.ms.hjhdl.liqu;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int lt_transparent_background=0x7f030000;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;

        /**  subApp 类名设置 
         */
        public static final int sf_class_name=0x7f040001;

    }
    public static final class style {

        /** 主题-覆盖 
         */
        public static final int lttransparent=0x7f050000;

    }
}
