/*
 * Starts a helper activity that runs a caller's callback with itself as the context. buildIntent
 * stores the callback in a static map under a random UUID and puts that key in the intent.
 * onCreate or onNewIntent looks the key up and runs the callback. The activity tracks the UUIDs it
 * has dispatched and finishes once releaseTask empties that list, or after a delay when
 * auto-finish was requested. onDestroy drops its remaining callbacks from the map.
 */
package com.belromex.appframework.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.belromex.appframework.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 共享ShadowActivity进行相应的操作
 * <p/>
 * 需要ShadowActivity操作能用UuidCallback，用户完成后记得releaseTask
 * 否则走ActivityCallback
 */
@NBSInstrumented
public class ShadowActivity extends BaseActivity {
    private static String actionUuidKey = "action_uuid";
    private static String autoFinishKey = "is_auto_finish";
    /**
     * Static and shared by every instance, so a callback survives the intent round trip; entries
     * stay until releaseTask or onDestroy removes them.
     */
    private static HashMap<String, ShadowCallback> pendingCallbacks = new HashMap<>();
    /**
     * UUIDs this instance has dispatched; the activity finishes when releaseTask leaves this list
     * empty.
     */
    private ArrayList<String> activeUuids = new ArrayList<>();

    public static Intent createIntent(final Context context, boolean animated, UuidCallback uuidCallback) {
        return createIntentWithFlags(context, animated, false, uuidCallback);
    }

    public static Intent createIntentWithFlags(final Context context, boolean animated, boolean finish, UuidCallback uuidCallback) {
        return buildIntent(context, animated, finish, uuidCallback);
    }

    private static Intent buildIntent(Context context, boolean animated, boolean finish, ShadowCallback callback) {
        Intent intent = new Intent(context, ShadowActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!animated) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // The random key lets the intent refer to a callback object that cannot be put in extras,
        // through the static map.
        String uuid = UUID.randomUUID().toString();
        pendingCallbacks.put(uuid, callback);
        intent.putExtra(ShadowActivity.actionUuidKey, uuid);
        intent.putExtra(autoFinishKey, finish);
        return intent;
    }

    /**
     * Returns false when the intent has no UUID, the map no longer holds its callback, or the
     * callback is neither kind. The UUID is recorded before the callback runs, so a releaseTask
     * call made inside execute finds it.
     */
    private boolean dispatchIntent(Intent intent) {
        ShadowCallback callback;
        String uuid = intent.getStringExtra(ShadowActivity.actionUuidKey);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        } else if ((callback = pendingCallbacks.get(uuid)) == null) {
            return false;
        } else if (!activeUuids.contains(uuid)) {
            activeUuids.add(uuid);
        }
        if (callback instanceof UuidCallback) {
            ((UuidCallback) callback).execute(this, uuid);
        } else if (callback instanceof ActivityCallback) {
            ((ActivityCallback) callback).run(this);
        } else {
            return false;
        }
        return true;
    }

    private void finishIfIdle() {
        if (activeUuids.isEmpty()) {
            this.finish();
        }
    }

    /**
     * An unknown UUID changes neither collection, but the activity still finishes if no UUID is
     * active.
     */
    public void releaseTask(String uuid) {
        activeUuids.remove(uuid);
        pendingCallbacks.remove(uuid);
        finishIfIdle();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing transition with a fade; it follows super.finish so that it applies
        // to this exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Log.i("ShadowActivity", "onCreate");
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        // A failed dispatch closes the activity at once. With auto-finish, the activity closes
        // 1500 ms later even if tasks are still active.
        if (!dispatchIntent(getIntent())) {
            finish();
        } else if (getIntent().getBooleanExtra(autoFinishKey, false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ShadowActivity", "onDestroy");
        // Drops map entries for UUIDs that were never released, so their callbacks do not stay in
        // the static map after this instance is gone.
        for (String uuid : activeUuids) {
            pendingCallbacks.remove(uuid);
        }
        activeUuids.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("ShadowActivity", "onNewIntent");
        // A new intent reaching an existing instance dispatches its callback too; a false result
        // is ignored here, so the activity stays open.
        dispatchIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
