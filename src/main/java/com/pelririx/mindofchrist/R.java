package com.pelririx.mindofchrist;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_bg = 0x7f040007;
        public static int ic_launcher_mono = 0x7f040008;
        public static int ic_notification = 0x7f040009;
        public static int ic_shield_fg = 0x7f04000a;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;
        private string() {}
    }

    public static final class style {
        public static int Theme_MindOfChrist = 0x7f0a0008;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        private xml() {}
    }
}
