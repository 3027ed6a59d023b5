/*
 * Asks the user for the runtime permissions named in the launching intent, hands the answer to
 * PermissionResultDispatcher and then closes itself. A fresh launch or a new intent sends the
 * request, and the result callback dispatches it and finishes. The process id from first creation
 * is saved with the instance state, so a restore that lands in a different process finishes at
 * once. The remaining lifecycle overrides call the framework with tracing hooks around them.
 */
package com.brisazo.vision.vsnapp.support.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@TargetApi(Build.VERSION_CODES.M)
@NBSInstrumented
public class ShadowActivity extends Activity {
    /**
     * Set from Process.myPid() on a fresh launch and carried through onSaveInstanceState; it stays
     * 0 until then.
     */
    private int originalPid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh launch, so only this path sends the request; a restored
        // activity does not ask again.
        if (null == savedInstanceState) {
            requestPermissionsFromIntent(getIntent());
            originalPid = Process.myPid();
        } else {
            // If the key is missing, the fallback is the field's current value, 0. That never
            // matches a real pid, so the activity finishes.
            originalPid = savedInstanceState.getInt("key_original_pid", originalPid);
            //恢复时进程已变化则直接关闭
            boolean isKilledByGear = originalPid != Process.myPid();
            if (isKilledByGear) {
                finish();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A second launch that reaches this existing instance asks again with the new intent's
        // permission list.
        requestPermissionsFromIntent(intent);
    }

    private void requestPermissionsFromIntent(Intent intent) {
        // A null or empty array sends no request; request code 42 comes back unchanged in
        // onRequestPermissionsResult.
        final String[] needPermissions = intent.getStringArrayExtra("permissions");
        if (needPermissions != null && needPermissions.length > 0) {
            requestPermissions(needPermissions, 42);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Every result is forwarded whatever its request code, and the activity then closes.
        PermissionResultDispatcher.getInstance(this).dispatchResult(requestCode, permissions, grantResults);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save, so a later restore can compare it against the pid of the process
        // that restores it.
        outState.putInt("key_original_pid", originalPid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
