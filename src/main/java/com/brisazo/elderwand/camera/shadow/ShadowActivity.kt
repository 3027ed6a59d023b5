/*
 * Performs one action passed in the launching intent: attaching to the camera for recording,
 * showing a guide dialog, or showing a call-confirmation dialog. The action is read only on a
 * fresh launch, and an absent or unhandled action finishes at once. While recording, the activity
 * attaches itself to CameraManager, and the stored action later decides whether onStop follows up
 * on screen recording and whether onDestroy detaches. Every recording listener callback except
 * start closes the activity.
 */
package com.brisazo.elderwand.camera.shadow

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.controller.CaptureMode
import com.brisazo.elderwand.camera.support.utils.PhoneUtils
import com.brisazo.elderwand.camera.support.utils.UiUtils
import com.brisazo.elderwand.camera.widget.dialog.ConfirmActionDialog
import com.brisazo.elderwand.camera.widget.dialog.guide.GuideDialogs
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.screenrecord.ScreenRecordListener

@NBSInstrumented
class ShadowActivity : BaseActivity<ActivityPresenter<*>>() , ScreenRecordListener {

    /**
     * Stays null after recreation from saved state, so the recording branches in onStop and
     * onDestroy are skipped then.
     */
    private var action: ShadowAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ShadowActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Runs only when savedInstanceState is null, so the action is not repeated when the
        // activity is recreated.
        savedInstanceState ?: let {
            action = intent.getSerializableExtra("action") as? ShadowAction
            // A missing extra, or one that is not a ShadowAction, gives null and finishes; any
            // other enum value reaches else and also finishes.
            action?.let {
                when (it) {
                    ShadowAction.START_RECORD -> startRecording()
                    ShadowAction.SHOW_GUIDE_DIALOG -> GuideDialogs.show(this)
                    ShadowAction.PHONE_DIALOG -> showPhoneDialog()
                    else -> finish()
                }
            } ?: finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun showPhoneDialog() {
        // Cancel and close finish the activity, while confirm does not finish here but initializes
        // and resets CameraManager. Cancel and confirm send analytics with the user id, or an
        // empty string when it is null.
        ConfirmActionDialog(this).apply {
            setTitle("联系客服")
            setMessage("拨打电话${PhoneUtils.getServicePhone(context)}")
            setCallback(object : DialogCallback(){
                override fun onCancel() {
                    super.onCancel()
                    finish()
                    trackEvent("取消呼叫",
                        hashMapOf("userId" to (UserModule.getInstance().getUserId() ?: "")))
                }

                override fun onConfirm() {
                    CameraManager.initCamera(context)
                    CameraManager.reset()
                    trackEvent("确认呼叫",
                        hashMapOf("userId" to (UserModule.getInstance().getUserId() ?: "")))
                }

                override fun onClose() {
                    super.onClose()
                    finish()
                }
            })
            UiUtils.DialogManager.show(this)
        }
    }

    private fun startRecording() {
        CameraManager.attach(this)
        // CameraManager.attach runs in every mode, but the normal controller is bound to this
        // activity only outside FESTIVAL mode.
        if (CameraManager.getState().mode != CaptureMode.FESTIVAL) {
            CameraManager.getState().normalController?.attachActivity(this)
        }
    }

    private fun trackEvent(event: String, params: HashMap<String, String>) {
        AnalyticsTracker.track("控制台", event, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches only for START_RECORD, matching the attach done in startRecording.
        if (action == ShadowAction.START_RECORD) {
            CameraManager.detach(this)
        }
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShadowActivity::class.java.name)
        super.onStop()
        if (action == ShadowAction.START_RECORD) {
            val controller = CameraManager.getState().normalController
            // Acts only when the normal controller's presenter reports isPrepareStart. If the
            // recorder reports running, it calls ScreenRecorder.start; otherwise it releases the
            // camera and shows a failure toast. Either way, recording is then disabled.
            controller?.presenter?.let { ct ->
                if (ct.isPrepareStart()) {
                    if (ScreenRecorder.isRunning()) {
                        ScreenRecorder.start(this)
                    } else {
                        CameraManager.release()
                        UiUtils.ToastHelper.show(this@ShadowActivity, "录屏失败，请重新录制")
                    }
                    ScreenRecorder.setEnabled(false)
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Because every close in this class goes through this override, including the listener
        // callbacks, each exit uses the platform fade animations.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    override fun onRecordError() {
        finish()
    }

    override fun onRecordCancel() {
        finish()
    }

    /**
     * Left empty, so the activity stays open while recording runs.
     */
    override fun onRecordStart() {
    }

    override fun onRecordStop(path: String?) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // This and the other lifecycle overrides wrap the super call in instrumentation hooks
        // tagged with the class name.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShadowActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShadowActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShadowActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShadowActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
