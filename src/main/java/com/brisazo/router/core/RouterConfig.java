/*
 * Holds the classes and class names Router loads instead of scanning the APK, built through
 * Builder.
 */
package com.brisazo.router.core;

import java.util.ArrayList;
import java.util.List;

public class RouterConfig {

    /**
     * The getters return these live lists, so callers can change them.
     */
    private List<Class> classes = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    private RouterConfig() {
    }

    public List<String> getNames() {
        return names;
    }

    public List<Class> getClasses() {
        return classes;
    }

    public static class Builder {

        private RouterConfig config;

        public Builder() {
            config = new RouterConfig();
        }

        public Builder addClass(Class clazz) {
            // Duplicates are kept, and the method returns this for chaining.
            config.classes.add(clazz);
            return this;
        }

        public RouterConfig build() {
            // Returns the same object each time, so later addClass calls on this builder still
            // change a config already built.
            return config;
        }
    }
}
