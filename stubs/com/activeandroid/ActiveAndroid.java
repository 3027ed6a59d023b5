// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// opens the app's SQLite database, creates the tables of the model classes, and wraps transactions.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    private ActiveAndroid() {
    }

    /**
     * Unlike the library, only the configured serializers are registered here, with no built-in
     * date, calendar or file ones, and the database is opened without a version or migration
     * scripts.
     */
    public static synchronized void initialize(Configuration configuration) {
        if (database != null) {
            return;
        }
        for (Class<? extends TypeSerializer> c : configuration.typeSerializers) {
            try {
                TypeSerializer s = c.getDeclaredConstructor().newInstance();
                serializers.put(s.getDeserializedType(), s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
        }
        database = configuration.context.openOrCreateDatabase(configuration.databaseName, 0, null);
        for (Class<? extends Model> c : configuration.modelClasses) {
            TableInfo.of(c).create(database);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    static TypeSerializer serializerFor(Class<?> type) {
        return serializers.get(type);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
