package com.lanralor.gdtool;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static final int gdtool_loading = 0x7f09001e;
        public static final int layout_progressbar = 0x7f0900bc;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0c0027;
    }

    public static final class style {
        private style() {}
        public static final int AppBaseTheme = 0x7f0d0006;
        public static final int AppTheme = 0x7f0d0007;
        public static final int LodingDialog = 0x7f0d00b4;
        public static final int gdtool_LoadingDialog = 0x7f0d0184;
    }
}
