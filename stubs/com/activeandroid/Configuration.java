// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// the database name and the model classes and serializers ActiveAndroid.initialize sets up.
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration {
    final Context context;
    final String databaseName;
    final List<Class<? extends Model>> modelClasses;
    final List<Class<? extends TypeSerializer>> typeSerializers;

    private Configuration(Builder b) {
        context = b.context;
        databaseName = b.databaseName;
        modelClasses = b.modelClasses;
        typeSerializers = b.typeSerializers;
    }

    public static class Builder {
        private final Context context;
        private String databaseName = "Application.db";
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();
        private final List<Class<? extends TypeSerializer>> typeSerializers = new ArrayList<>();

        /**
         * Unlike the library, this builder reads no manifest meta-data for the database name,
         * version, models or serializers, and never scans the app for model classes.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... serializers) {
            typeSerializers.addAll(Arrays.asList(serializers));
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
