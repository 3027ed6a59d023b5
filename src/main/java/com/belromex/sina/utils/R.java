package com.belromex.sina.utils;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {}

        public static final int quotation_module_price_black = 2131100344;
        public static final int quotation_module_price_green = 2131100345;
        public static final int quotation_module_price_red = 2131100346;
    }
    public static final class string {
        public static final int app_name = 2131820625;
        private string() {}

    }
}
