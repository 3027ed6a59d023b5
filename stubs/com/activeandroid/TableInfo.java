// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// the table name, id column and @Column fields of a Model class, and how each field is stored.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> cache = new HashMap<>();

    final Class<? extends Model> type;
    final String name;
    final String idName;
    final Map<String, Field> columns = new HashMap<>();
    private boolean created;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) chain.add(0, c);
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null) continue;
                f.setAccessible(true);
                columns.put(col.name().isEmpty() ? f.getName() : col.name(), f);
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return name;
    }

    /**
     * Column definitions carry only a name and a type: unlike the library, no NOT NULL, UNIQUE or
     * REFERENCES clauses come from the column annotation, and missing columns are added with ALTER
     * TABLE instead of by migration scripts.
     */
    public synchronized void create(SQLiteDatabase db) {
        if (created) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());
        // Tables that share a name (two model classes on one table) get the other's columns too.
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            List<String> have = new ArrayList<>();
            while (c.moveToNext()) have.add(c.getString(1));
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (!have.contains(e.getKey())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + e.getKey() + ' ' + sqlType(e.getValue().getType()));
                }
            }
        }
        created = true;
    }

    private static String sqlType(Class<?> t) {
        TypeSerializer s = ActiveAndroid.serializerFor(t);
        if (s != null) t = s.getSerializedType();
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /** The model of the cursor's current row. */
    public Model read(Cursor c) {
        return Model.fromCursor(type, c);
    }

    ContentValues toValues(Model m) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Object v = e.getValue().get(m);
            TypeSerializer s = ActiveAndroid.serializerFor(e.getValue().getType());
            if (s != null && v != null) v = s.serialize(v);
            String key = e.getKey();
            if (v == null) cv.putNull(key);
            else if (v instanceof Model) cv.put(key, ((Model) v).getId());
            else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Integer) cv.put(key, (Integer) v);
            else if (v instanceof Long) cv.put(key, (Long) v);
            else if (v instanceof Short) cv.put(key, (Short) v);
            else if (v instanceof Byte) cv.put(key, (Byte) v);
            else if (v instanceof Float) cv.put(key, (Float) v);
            else if (v instanceof Double) cv.put(key, (Double) v);
            else if (v instanceof byte[]) cv.put(key, (byte[]) v);
            else cv.put(key, v.toString());
        }
        return cv;
    }

    @SuppressWarnings("unchecked")
    void load(Model m, Cursor c) throws ReflectiveOperationException {
        m.setId(c.getLong(c.getColumnIndexOrThrow(idName)));
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            int i = c.getColumnIndex(e.getKey());
            if (i < 0) continue;
            Field f = e.getValue();
            Class<?> t = f.getType();
            TypeSerializer s = ActiveAndroid.serializerFor(t);
            Class<?> stored = s != null ? s.getSerializedType() : t;
            Object v;
            if (c.isNull(i)) {
                if (t.isPrimitive()) continue;
                v = null;
            } else if (Model.class.isAssignableFrom(stored)) {
                v = Model.load((Class<? extends Model>) stored, c.getLong(i));
            } else if (stored == int.class || stored == Integer.class) v = c.getInt(i);
            else if (stored == long.class || stored == Long.class) v = c.getLong(i);
            else if (stored == short.class || stored == Short.class) v = c.getShort(i);
            else if (stored == byte.class || stored == Byte.class) v = (byte) c.getInt(i);
            else if (stored == boolean.class || stored == Boolean.class) v = c.getInt(i) != 0;
            else if (stored == float.class || stored == Float.class) v = c.getFloat(i);
            else if (stored == double.class || stored == Double.class) v = c.getDouble(i);
            else if (stored == byte[].class) v = c.getBlob(i);
            else if (stored == char.class || stored == Character.class) v = c.getString(i).charAt(0);
            else v = c.getString(i);
            if (s != null && v != null) v = s.deserialize(v);
            f.set(m, v);
        }
    }
}
