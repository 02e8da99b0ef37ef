package com.brirevan.assistantapi;

public final class R {
    private R() { /* cannot be instantiated */ }

    public static final class string {
        public static final int app_name = 0x7f0d0020;

        public static final int assistant_start_app = 0x7f0d0021;
        private string() {}
    }
}
