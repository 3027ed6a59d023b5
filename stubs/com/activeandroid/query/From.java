// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// the FROM/WHERE/ORDER BY part of a Select or Delete; the ?-arguments are bound, never inlined.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * There are no join, group-by, having or offset clauses here, unlike the library.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... whereArgs) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object a : whereArgs) args.add(argOf(a));
        return this;
    }

    public From and(String clause, Object... whereArgs) {
        return where(clause, whereArgs);
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public From limit(int n) {
        limit = String.valueOf(n);
        return this;
    }

    private static String argOf(Object a) {
        if (a instanceof Boolean) return ((Boolean) a) ? "1" : "0";
        if (a instanceof Model) return String.valueOf(((Model) a).getId());
        return a == null ? null : a.toString();
    }

    private static SQLiteDatabase db(TableInfo info) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        info.create(db);
        return db;
    }

    private String selection() {
        return where.length() == 0 ? null : where.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = db(info);
        String[] a = args.toArray(new String[0]);
        List<T> out = new ArrayList<>();
        // Unlike the library, whose delete returns null and notifies content observers, a delete
        // here returns an empty list and sends no notification.
        if (delete) {
            db.delete(info.getTableName(), selection(), a);
            return out;
        }
        try (Cursor c = db.query(info.getTableName(), null, selection(), a, null, null, orderBy, limit)) {
            while (c.moveToNext()) out.add((T) info.read(c));
        }
        return out;
    }

    public <T extends Model> T executeSingle() {
        String saved = limit;
        if (!delete) limit = "1";
        List<T> list = execute();
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        TableInfo info = TableInfo.of(type);
        try (Cursor c = db(info).rawQuery("SELECT COUNT(*) FROM " + info.getTableName()
                + (where.length() == 0 ? "" : " WHERE " + where), args.toArray(new String[0]))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
