package org.cocos2dx.lib;

public final class R {

    public static final class string {
        public static final int done = 2131755092;
        public static final int go = 2131755118;
        public static final int next = 2131755413;
        public static final int search = 2131755421;
        public static final int send = 2131755423;

        private string() {
        }
    }

    private R() {
    }
}
