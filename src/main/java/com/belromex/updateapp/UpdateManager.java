/*
 * A process-wide singleton that asks a server whether a newer app version exists and then drives
 * the APK download. init must run first: it stores the context, check URL and identifiers, and
 * creates the Downloader, without which the download methods do nothing. checkUpdate fetches JSON
 * on a FetchTask, parses it and may open UpdateActivity, while queryUpdateStatus answers a
 * CheckCallback from a cached result or through a CheckTask. The checking flag stops overlapping
 * fetches, and the last raw JSON response is kept in SharedPreferences. A download reports either
 * to a DownloadNotifier or to a caller's listener, and getApkUri exposes the chosen file to the
 * installer.
 */
package com.belromex.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UpdateManager {

    /**
     * Held weakly so a pending check does not keep the caller alive; it is cleared once a result
     * is delivered.
     */
    private WeakReference<CheckCallback> callbackRef;
    private String checkUrl;
    private int marketId;
    private long versionCode;
    private String versionId;
    private Context context;
    /**
     * Most recent parsed server answer; queryUpdateStatus also restores it lazily from
     * SharedPreferences.
     */
    private UpdateAppResult lastResult;

    /**
     * Each entry is sent as a request property on every fetch; entries with empty values are
     * skipped.
     */
    private HashMap<String, String> headers;

    private UpdateListener listener;

    private Downloader downloader;
    private DownloadNotifier notifier;
    private ApkFile apkFile;

    /**
     * Set on each checkUpdateWith call; true shows toasts, bypasses the ignore limit and makes
     * incrementIgnoreCount a no-op.
     */
    private boolean showToast = false;

    private FetchTask fetchTask;
    /**
     * Null means automatic checks may open the update screen any number of times.
     */
    private Integer ignoreLimit;

    /**
     * 用于询问用户之后进行操作使用
     */
    public interface DialogCallback {
        /**
         * 点击确定回调
         */
        void onConfirm();

        /**
         * 点击取消回调
         */
        void onCancel();
    }

    /**
     * 判断是否更新结果
     */
    public interface CheckCallback {
        /**
         * 请求更新检查回调
         *
         * @param up true可以更新
         */
        void onResult(Boolean up);
    }

    /**
     * 提供给客户的操作接口
     */
    public interface UpdateListener {

        /**
         * 询问用户是否需要更新
         *
         * @param context  上下文对象
         * @param callback 用户选择结果回调
         */
        void showUpdateDialog(Activity context, DialogCallback callback);

        /**
         * 该方法在下载开始是回调
         */
        void onDownloadStarted(boolean isBt);

        /**
         * 更新Activity开启后回调
         */

        void onActivityStarted();

        /**
         * 在忽略该版本的时候同时会回调该方法
         */
        void onIgnore();
    }

    /**
     * Set true when a check starts and reset by both result handlers; startUpdateCheck and
     * queryUpdateStatus refuse to start while it is true.
     */
    private boolean checking = false;


    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile UpdateManager instance;

    /**
     * 获取单一实例，提供给客户使用
     *
     * @return UpdateManager
     */
    public static UpdateManager getInstance() {
        // The second null test inside the lock stops two threads that both passed the first test
        // from creating two instances.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private void setCallback(CheckCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Uses the "cached_data" file, which is separate from the package-named file that holds the
     * last response.
     */
    private void putCachedLong(String key, long v) {
        SharedPreferences sp = context.getSharedPreferences("cached_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, v);
        edit.apply();
    }

    private long getCachedLong(String key) {
        SharedPreferences sp = context.getSharedPreferences("cached_data", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a version never counted starts at zero.
        return sp.getLong(key, 0);
    }

    /**
     * With a limit of 3, stored counts 0, 1 and 2 return true and 3 returns false. A null limit
     * returns true without touching storage.
     */
    private boolean isUnderIgnoreLimit(String apk) {
        if (ignoreLimit == null) {
            return true;
        }
        long cachedLong = getCachedLong(apk);
        return cachedLong < ignoreLimit;
    }

    /**
     * 开启下载Activity
     *
     * @param result 获取更新检查接口的返回结果
     */

    private void openUpdateActivity(UpdateAppResult result) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // The context comes from init and may not be an Activity, which requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("update_result", result);
        context.startActivity(intent);
        if (listener != null) {
            listener.onActivityStarted();
        }
    }

    /**
     * The guards run in order: an active download wins over a pending check, and each guard
     * returns before checking is set.
     */
    private void startUpdateCheck(String url) {
        if (downloader.isDownloading()) {
            if (showToast) {
                showToast(context.getString(R.string.downloading));
            }
            return;
        }

        if (checking) {
            if (showToast) {
                showToast(context.getString(R.string.checking_up_tip));
            }
            return;
        }
        if (showToast) {
            showToast(context.getString(R.string.check_up_tip));
        }

        // Set before execute so that a second call made while this fetch is pending takes the
        // checking branch.
        checking = true;
        fetchTask = new FetchTask();
        fetchTask.execute(url);
    }

    private void handleFetchResult(String result) {
        // fetchContent returns null both for a non-200 response and for any exception.
        if (result == null) {
            if (showToast) {
                showToast(context.getString(R.string.connect_error));
            }
            checking = false;
            return;
        }
        UpdateAppResult parseResult = new UpdateAppResult();

        // lastResult and the saved copy change only when parsing succeeds; a parse error is
        // reported like a connection error.
        try {
            parseResult = parseResult(result);
            lastResult = parseResult;
            saveLastInfo(result);
        } catch (Exception e) {
            e.printStackTrace();
            if (showToast) {
                showToast(context.getString(R.string.connect_error));
            }
            checking = false;
            return;
        }

        // A silent check opens the update screen only when an update is needed and it is forced or
        // still under the ignore limit. A check with toasts opens it whenever an update is needed,
        // and otherwise says so.
        if (!showToast) {
            if (parseResult != null && parseResult.needUpdate()) {
                if (parseResult.forceUpdate || isUnderIgnoreLimit(parseResult.versionName)) {
                    openUpdateActivity(parseResult);
                }
            }
        } else {
            if (parseResult.needUpdate()) {
                openUpdateActivity(parseResult);
            } else {
                showToast(context.getString(R.string.no_need_update));
            }
        }
        checking = false;
    }

    private void prepareApkFile(UpdateAppResult result) {
        // With versionName "2.1.0" the name is a random UUID followed by "_2.1.0.apk"; an empty
        // versionName gives just the UUID plus ".apk". Each download therefore gets a new file,
        // and getApkUri follows the latest one.
        String apkName = UUID.randomUUID().toString() + (TextUtils.isEmpty(result.versionName) ? "" : "_" + result.versionName) + ".apk";
        apkFile = new ApkFile(Environment.DIRECTORY_DOWNLOADS, apkName);
    }

    @Nullable
    private CheckCallback getCallback() {
        if (callbackRef == null) {
            return null;
        }
        return callbackRef.get();
    }

    /**
     * The reference is cleared before the call, so each registered callback gets at most one
     * result.
     */
    private void notifyCallback(boolean result) {
        CheckCallback callback = getCallback();
        callbackRef = null;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Keys that are absent leave the defaults of UpdateAppResult. When canUpdate is true and
     * appUrl exists, appUrl replaces url: {"url":"a","canUpdate":true,"appUrl":"b"} gives b, while
     * canUpdate false gives a. Malformed JSON or a value of the wrong type throws JSONException.
     */
    private UpdateAppResult parseResult(String update) throws JSONException {
        UpdateAppResult result = new UpdateAppResult();
        JSONObject object = new JSONObject(update);
        if (object.has("appId")) {
            result.appId = object.getString("appId");
        }
        if (object.has("versionName")) {
            result.versionName = object.getString("versionName");
        }

        if (object.has("versionId")) {
            result.versionName = object.getString("versionId");
        }

        if (object.has("desc")) {
            result.desc = object.getString("desc");
        }


        if (object.has("versionCode")) {
            result.versionCode = object.getLong("versionCode");
        }
        if (object.has("forceUpdate")) {
            result.forceUpdate = object.getBoolean("forceUpdate");
        }

        if (object.has("url")) {
            result.url = object.getString("url");
        }
        if (object.has("canUpdate") && object.getBoolean("canUpdate")) {
            if (object.has("appUrl")) {
                result.url = object.getString("appUrl");
            }
        }
        return result;
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to Integer.MAX_VALUE makes versionCode > getVersionCode() false for any
            // server code up to that value.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Stores the raw JSON so queryUpdateStatus can parse it again after a restart.
     */
    private void saveLastInfo(String result) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("app_lasted_info", result);
        edit.apply();

    }

    @Nullable
    private String fetchContent(String url) {
        // Both FetchTask and CheckTask run through here, and each one's result handler resets the
        // flag.
        checking = true;
        String result = null;
        HttpURLConnection httpUrlConnection = null;
        BufferedReader in = null;
        try {
            URL urlConnection = new URL(url);
            // Proxy.NO_PROXY skips the system proxy, and the connection is passed through the
            // instrumentation helper before use.
            httpUrlConnection = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(urlConnection.openConnection(Proxy.NO_PROXY));
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    String s = headers.get(key);
                    if (!TextUtils.isEmpty(s)) {
                        httpUrlConnection.setRequestProperty(key, s);
                    }
                }
            }
            // Only an HTTP 200 body is returned; any other status leaves result null.
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                StringBuffer content = new StringBuffer();
                String line;
                // readLine drops line terminators, so the lines are joined with no newlines, which
                // does not affect JSON parsing.
                while ((line = in.readLine()) != null) {
                    content.append(line);
                }
                in.close();
                result = content.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader and disconnects on every path, including after an exception.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return result;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 显示文本提示
     *
     * @param str 展示的内容
     */
    void showToast(String str) {
        // Does nothing before init has supplied a context.
        if (context == null) {
            return;
        }
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始下载，通过通知栏显示进度
     *
     * @param result 检查更新接口的返回
     */
    void startDownload(UpdateAppResult result) {
        // Needs init, since downloader is null before it. Each call makes a new DownloadNotifier
        // and a new apkFile, then tells the listener the download started with false, meaning
        // notification mode.
        if (downloader != null) {
            prepareApkFile(result);
            notifier = new DownloadNotifier(context);
            downloader.setListener(notifier);
            downloader.setUrl(result.getDownloadUrl());
            downloader.setApkFile(apkFile);
            downloader.start();
            if (listener != null) {
                listener.onDownloadStarted(false);
            }
        }
    }

    /**
     * 开始下载，通过指定回调获取进度
     *
     * @param result           检查更新接口的返回
     * @param downloadListener 下载进度回调
     */
    void startDownloadWithListener(UpdateAppResult result, Downloader.DownloadListener downloadListener) {
        // Same as startDownload, but progress goes to the caller's listener and onDownloadStarted
        // gets true.
        if (downloader != null) {
            prepareApkFile(result);
            downloader.setUrl(result.getDownloadUrl());
            downloader.setApkFile(apkFile);
            downloader.setListener(downloadListener);
            downloader.start();
            if (listener != null) {
                listener.onDownloadStarted(true);
            }
        }
    }

    /**
     * 检查更新，需要更新时开启更新Activity，需要先调用init进行初始化
     *
     * @param showToast 是否显示toast提示
     */

    public void checkUpdate(boolean showToast) {
        // Uses the identifiers stored by init.
        checkUpdateWith(showToast, marketId, versionCode, versionId);
    }

    /**
     * 进行检查更新
     *
     * @param showToast   显示提示
     * @param marketId    市场ID
     * @param versionCode 版本号
     * @param versionId   版本ID
     */
    public void checkUpdateWith(boolean showToast, int marketId, long versionCode, String versionId) {
        this.showToast = showToast;
        // With an empty checkUrl nothing happens and no toast is shown, although showToast has
        // already been stored.
        if (!TextUtils.isEmpty(checkUrl)) {
            startUpdateCheck(buildCheckUrl(marketId, versionCode, versionId));
        }
    }

    /**
     * 查询是否有可用更新
     *
     * @param callback CheckCallback
     */
    public void queryUpdateStatus(CheckCallback callback) {
        // Answers in order from the in-memory result, then the saved JSON, then the network. A
        // versionCode of 0 counts as unknown and leads to a network check.
        if (context == null) {
            callback.onResult(false);
            return;
        }
        if (lastResult == null) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String value = preferences.getString("app_lasted_info", "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    lastResult = parseResult(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (lastResult != null && lastResult.versionCode != 0) {
            // A cached versionCode of 120 against an installed 118 gives true.
            callback.onResult(lastResult.versionCode > getVersionCode());
        } else {
            if (TextUtils.isEmpty(checkUrl)) {
                callback.onResult(false);
                return;
            }
            // A check already running is not joined or queued; the caller gets false at once.
            if (checking) {
                callback.onResult(false);
                return;
            }
            // Held weakly, so if the caller is collected before the task ends, the result is
            // dropped.
            setCallback(callback);
            String url = buildCheckUrl(marketId, versionCode, versionId);
            CheckTask checkTask = new CheckTask();
            checkTask.execute(url);
        }
    }

    /**
     * 初始化方法
     *
     * @param ctx         应用上下文
     * @param checkUrl    检查更新接口
     * @param marketId    市场ID
     * @param versionCode 版本号
     * @param versionId   版本ID
     */
    public void init(Context ctx, String checkUrl, int marketId, long versionCode, String versionId) {
        this.context = ctx;
        this.checkUrl = checkUrl;
        this.marketId = marketId;
        this.versionCode = versionCode;
        this.versionId = versionId;
        // The download methods check this Downloader, so they do nothing until init has run.
        downloader = new Downloader(context);
    }

    /**
     * 重新检查更新方法
     */
    public void recheckUpdate() {
        // Skips the checking guard; its result goes to any callback registered earlier, and
        // otherwise only lastResult and the saved JSON are updated.
        String url = buildCheckUrl(marketId, versionCode, versionId);
        CheckTask checkTask = new CheckTask();
        checkTask.execute(url);
    }

    /**
     * 获取更新监听回调
     *
     * @return UpdateListener
     */
    public UpdateListener getListener() {
        return listener;
    }

    @Nullable
    Uri getApkUri() {
        if (apkFile != null) {
            return apkFile.getUri();
        }
        return null;
    }

    /**
     * Runs fetchContent off the main thread, and onPostExecute delivers the body, or null, on the
     * main thread.
     */
    private class FetchTask extends AsyncTask<String, Object, String> {


        @Override
        protected String doInBackground(String... value) {
            Log.i("tag", value[0]);
            return fetchContent(value[0]);
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            handleFetchResult(value);
        }
    }

    /**
     * Sends the result to handleCheckResult instead of handleFetchResult, so no toast or activity
     * comes from this path.
     */
    private class CheckTask extends FetchTask {
        @Override
        protected void onPostExecute(String value) {
            handleCheckResult(value);
        }
    }

    private void handleCheckResult(String result) {
        // Reset first so a failure below cannot leave later checks blocked.
        checking = false;

        try {
            if (result == null) {
                notifyCallback(false);
                return;
            }
            lastResult = parseResult(result);
            saveLastInfo(result);
            notifyCallback(lastResult != null && lastResult.versionCode > getVersionCode());
        } catch (Exception e) {
            notifyCallback(false);
        }
    }

    /**
     * 构建检查更新地址
     *
     * @param marketId    市场ID
     * @param versionCode 版本号
     * @param versionId   版本ID
     * @return 拼接的url地址
     */
    private String buildCheckUrl(int marketId, long versionCode, String versionId) {
        // marketId is sent twice, as marketId and marketType, and appendQueryParameter encodes
        // each value. For example, marketId 3, versionCode 42 and versionId v1 add the query
        // marketId=3&versionCode=42&appId=(the fixed appId)&versionId=v1&marketType=3.
        Uri parse = Uri.parse(checkUrl);
        String marketTypeStr = String.valueOf(marketId);
        return parse.buildUpon()
                .appendQueryParameter("marketId", marketTypeStr)
                .appendQueryParameter("versionCode", String.valueOf(versionCode))
                .appendQueryParameter("appId", "YOUR_APP_ID")
                .appendQueryParameter("versionId", versionId)
                .appendQueryParameter("marketType", marketTypeStr)
                .build()
                .toString();
    }


    /**
     * 忽略该版本
     *
     * @param context     上下文
     * @param versionCode 版本号
     */
    void ignoreVersion(Context context, long versionCode) {
        // Saves the version under "ignoreUpdate" in the package-named preferences, then tells the
        // listener.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("ignoreUpdate", versionCode);
        edit.apply();
        if (listener != null) {
            listener.onIgnore();
        }
    }

    /**
     * 设置非强制更新时自动弹出更新的次数上限
     *
     * @param limit 次数
     */
    public void setIgnoreLimit(Integer limit) {
        // Passing null removes the limit.
        this.ignoreLimit = limit;
    }

    void incrementIgnoreCount(String apk) {
        // Counting is skipped when there is no limit or the check showed toasts. With a limit of
        // 2, two increments make isUnderIgnoreLimit false, so silent checks stop opening the
        // screen for that version unless the update is forced.
        if (ignoreLimit == null || showToast) {
            return;
        }
        long cachedLong = getCachedLong(apk);
        putCachedLong(apk, cachedLong + 1);
    }
}
