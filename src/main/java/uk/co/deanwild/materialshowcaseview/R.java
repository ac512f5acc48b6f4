package uk.co.deanwild.materialshowcaseview;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int showcase_content = 0x7f0c019a;

        private layout() {
        }
    }

    public static final class id {
        public static final int content_box = 0x7f09009d;
        public static final int tv_content = 0x7f0903dd;
        public static final int tv_dismiss = 0x7f0903f1;
        public static final int tv_skip = 0x7f0904b4;
        public static final int tv_title = 0x7f0904d3;

        private id() {
        }
    }
}
