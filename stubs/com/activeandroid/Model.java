// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// a row of the model's table; save() inserts or updates it, delete() removes it.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Unlike the library, which creates tables when the database is opened, the table is created
     * here on first use, and neither save nor delete notifies content observers.
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.create(db);
        try {
            if (mId == null) {
                mId = db.insert(info.name, null, info.toValues(this));
            } else {
                db.update(info.name, info.toValues(this), info.idName + "=?", new String[]{mId.toString()});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.name, info.idName + "=?", new String[]{mId.toString()});
        mId = null;
    }

    /** The rows of another model whose column {@code foreignKey} refers to this one. */
    protected final <T extends Model> java.util.List<T> getMany(Class<T> type, String foreignKey) {
        return new com.activeandroid.query.Select().from(type).where(foreignKey + "=?", getId()).execute();
    }

    /**
     * There is no entity cache here, unlike the library, so each load builds a new instance even
     * for a row already loaded.
     */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.create(db);
        try (Cursor c = db.query(info.name, null, info.idName + "=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? fromCursor(type, c) : null;
        }
    }

    static <T extends Model> T fromCursor(Class<T> type, Cursor c) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T m = ctor.newInstance();
            TableInfo.of(type).load(m, c);
            return m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName(), e);
        }
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).name + "@" + mId;
    }
}
