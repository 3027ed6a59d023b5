/*
 * Keeps device and session settings as key/value rows in table r, keyed by small integer codes,
 * and mirrors most of them in public fields. initCache reads every row once and fills the fields
 * by key. The setters write a row first and change the matching field only when the write reports
 * success, so field and row stay in step. Secrets and the two JSON blobs are encrypted with
 * SecureCryptTools and Base64-encoded before storage and reversed on read. The JSON blobs under
 * keys 17 and 18 have no field and are read from the database on each call.
 */
package com.getui.gtc.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description: 配置信息
 */
@NBSInstrumented
public class SettingsTable extends AbstractTable {

    public String deviceId;
    public String appKey;
    public String sessionId;
    public long lastTime;
    /**
     * Filled from the comma-joined row under key 8; only addTags and removeTag change it, each
     * after a successful write.
     */
    public final Set<String> tags = new HashSet<>();
    public String alias;
    public String secretKey;
    public String secretToken;
    public String secretHost;
    public long createdTime;
    public long updatedTime;
    public long expireTime;

    /**
     * define database table name.
     *
     * @return table name.
     */
    @Override
    public String getTableName() {
        // Must match the table name used in createSql and in both queries.
        return "r";
    }

    /**
     * create cache table.
     *
     * @return table SQL.
     */
    @Override
    public String createSql() {
        // Column a holds the integer key code and is the primary key, so each code has at most one
        // row; b holds the value as text.
        return "CREATE TABLE IF NOT EXISTS r (a TEXT PRIMARY KEY, b TEXT)";
    }

    /**
     * init cache data.
     */
    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] columns = {"a", "b"};
            String selection = null;
            String[] params = null;
            // No selection, so every row is returned and dispatched by key below.
            cursor = !(db instanceof SQLiteDatabase)?db.query("r", columns, selection, params, null, null, null) : NBSSQLiteInstrumentation.query(db, "r", columns, selection, params, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The key is read as an int, so the row written by saveString(8, ...) arrives
                    // here as case 8.
                    int key = cursor.getInt(0);
                    // Keys without a case, such as 17 and 18, are skipped and keep no field.
                    switch (key) {
                        case 4:
                            deviceId = cursor.getString(1);
                            break;
                        case 7:
                            appKey = cursor.getString(1);
                            break;
                        case 9:
                            sessionId = cursor.getString(1);
                            break;
                        case 6:
                            lastTime = cursor.getLong(1);
                            break;
                        case 8:
                            String tagStr = cursor.getString(1);
                            if (!TextUtils.isEmpty(tagStr)) {
                                // For a stored value "a,b,c" this adds a, b and c; repeats
                                // collapse because tags is a set.
                                String[] tagArr = tagStr.split(",");
                                tags.addAll(Arrays.asList(tagArr));
                            }
                            break;
                        case 10:
                            alias = cursor.getString(1);
                            break;
                        case 11:
                            // Each secret has its own try, so a value that fails to decode or
                            // decrypt is logged and left null while the other rows still load.
                            try {
                                String key1 = cursor.getString(1);
                                if (!TextUtils.isEmpty(key1)) {
                                    byte[] bytes = Base64.decode(key1, Base64.DEFAULT);
                                    secretKey = new String(SecureCryptTools.getInstance().decrypt(bytes));
                                }
                            } catch (Throwable e) {
                                Logger.Default.error(e);
                            }
                            break;
                        case 12:
                            try {
                                String token = cursor.getString(1);
                                if (!TextUtils.isEmpty(token)) {
                                    byte[] bytes = Base64.decode(token, Base64.DEFAULT);
                                    secretToken = new String(SecureCryptTools.getInstance().decrypt(bytes));
                                }
                            } catch (Throwable e) {
                                Logger.Default.error(e);
                            }
                            break;
                        case 13:
                            try {
                                String host = cursor.getString(1);
                                if (!TextUtils.isEmpty(host)) {
                                    byte[] bytes = Base64.decode(host, Base64.DEFAULT);
                                    secretHost = new String(SecureCryptTools.getInstance().decrypt(bytes));
                                }
                            } catch (Throwable e) {
                                Logger.Default.error(e);
                            }
                            break;
                        case 14:
                            createdTime = cursor.getLong(1);
                            break;
                        case 15:
                            updatedTime = cursor.getLong(1);
                            break;
                        case 16:
                            expireTime = cursor.getLong(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure here leaves the fields filled only up to the row that failed.
            Logger.Default.debug(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns column b of the first row whose key matches, or "" when no row exists or the query
     * throws.
     */
    private String queryValue(int key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] columns = {"a", "b"};
            String selection = "a=?";
            String[] params = {String.valueOf(key)};
            cursor = !(db instanceof SQLiteDatabase)?db.query("r", columns, selection, params, null, null, null) : NBSSQLiteInstrumentation.query(db, "r", columns, selection, params, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(1);
            }
        } catch (Throwable e) {
            Logger.Default.debug(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Success is any result of replace other than -1; callers use it to decide whether to update
     * their field.
     */
    public final boolean saveString(int key, String value) {
        ContentValues values = new ContentValues();
        values.put("a", key);
        values.put("b", value);
        return replace(null, values) != -1;
    }

    /**
     * Same as saveString but stores a long, which initCache reads back with getLong for the time
     * keys.
     */
    public final boolean saveLong(int key, long value) {
        ContentValues values = new ContentValues();
        values.put("a", key);
        values.put("b", value);
        return replace(null, values) != -1;
    }

    public final void setAlias(String alias) {
        if (saveString(10, alias)) {
            this.alias = alias;
        }
    }

    public final void setSecretKey(String secretKey) {
        try {
            // A null secretKey throws here; the exception is caught and logged, and nothing is
            // saved or changed.
            String key = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(secretKey.getBytes()), Base64.DEFAULT);
            if (saveString(11, key)) {
                this.secretKey = secretKey;
            }
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
    }

    public final void setSecretToken(String secretToken) {
        try {
            String token = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(secretToken.getBytes()), Base64.DEFAULT);
            if (saveString(12, token)) {
                this.secretToken = secretToken;
            }
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
    }

    /**
     * Builds the new stored string from the current set plus the new tags, then adds them to the
     * set only after the write succeeds. For example, {a} with [b, c] writes a, b and c joined by
     * commas, in the set's iteration order. A tag already present is written again, and the set
     * collapses the repeat when read back.
     */
    public final void addTags(Collection<String> tags) {
        // An empty collection writes nothing.
        if (tags.size() <= 0) {
            return;
        }
        List<String> mergeList = new ArrayList<>(this.tags);
        mergeList.addAll(tags);

        StringBuilder builder = new StringBuilder();
        int len = mergeList.size();
        for (int i = 0; i < len; i++) {
            builder.append(mergeList.get(i));
            if (i < len - 1) {
                builder.append(",");
            }
        }
        boolean b = saveString(8, builder.toString());
        if (b) {
            this.tags.addAll(tags);
        }
    }

    public final void removeTag(String tag) {
        // Empty tags and tags not in the set return early without touching the database.
        if (TextUtils.isEmpty(tag) || !tags.contains(tag)) {
            return;
        }

        // The removal is done on a copy so the set stays unchanged if the write fails; removing
        // the last tag writes "".
        List<String> removeList = new ArrayList<>(tags);
        removeList.remove(tag);

        StringBuilder builder = new StringBuilder();
        int len = removeList.size();
        for (int i = 0; i < len; i++) {
            builder.append(removeList.get(i));
            if (i < len - 1) {
                builder.append(",");
            }
        }
        boolean result = saveString(8, builder.toString());
        if (result) {
            tags.remove(tag);
        }
    }

    public final void setExtraJson(JSONObject payload) {
        try {
            // A null or empty object stores "", which getExtraJson then reads back as null.
            if (payload == null || payload.length() == 0) {
                saveString(18, "");
                return;
            }
            String content = payload instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(payload) : payload.toString();
            byte[] encPayload = SecureCryptTools.getInstance().encrypt(content.getBytes());
            String base64String = Base64.encodeToString(encPayload, Base64.DEFAULT);
            saveString(18, base64String);
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
    }

    /**
     * Returns null when nothing is stored, the stored value is "", or decoding, decryption or
     * parsing fails.
     */
    public final JSONObject getExtraJson() {
        try {
            String param = queryValue(18);
            if (!TextUtils.isEmpty(param)) {
                byte[] encKey = Base64.decode(param, Base64.DEFAULT);
                String decKey = new String(SecureCryptTools.getInstance().decrypt(encKey));
                return new JSONObject(decKey);
            }
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
        return null;
    }

    public final void setPayloadJson(JSONObject payload) {
        try {
            // A null payload throws here; the exception is caught and logged, and nothing is
            // saved.
            String content = payload instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(payload) : payload.toString();
            byte[] encPayload = SecureCryptTools.getInstance().encrypt(content.getBytes());
            String base64String = Base64.encodeToString(encPayload, Base64.DEFAULT);
            saveString(17, base64String);
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
    }

    /**
     * Unlike getExtraJson, this returns an empty JSONObject rather than null when nothing is
     * stored or reading fails.
     */
    public final JSONObject getPayloadJson() {
        try {
            String param = queryValue(17);
            if (!TextUtils.isEmpty(param)) {
                byte[] encKey = Base64.decode(param, Base64.DEFAULT);
                String decKey = new String(SecureCryptTools.getInstance().decrypt(encKey));
                return new JSONObject(decKey);
            }
        } catch (Throwable e) {
            Logger.Default.error(e);
        }
        return new JSONObject();
    }

    /**
     * The app key is stored as plain text, unlike the secret values.
     */
    public final void setAppKey(String appKey) {
        if (saveString(7, appKey)) {
            this.appKey = appKey;
        }
    }
}
