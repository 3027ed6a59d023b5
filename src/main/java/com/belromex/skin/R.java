package com.belromex.skin;

public final class R {

    private R(){}

    public static final class attr{
        public static final int enable = 2130969049;

        private attr(){}
    }

    public static final class string{
        public static final int app_name = 2131820625;

        private string(){}
    }
}
