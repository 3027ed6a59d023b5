/*
 * Lets the user edit and save a remark name for one chat user passed in through the intent. The
 * editor starts with the user's showRemark, the save action stays disabled until the editor gains
 * focus, and saving hands the text to RemarkSettingPresenter. When the presenter calls
 * onRemarkSaved, the sent remark is written onto the ChatUser, a ChatUserEvent is posted on the
 * default EventBus, and the screen closes. Cancelling with unchanged text closes at once;
 * otherwise a dialog offers to save or discard. Lifecycle methods surround their super calls with
 * NBS instrumentation calls.
 */
package com.brisazo.vision.vsnapp.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivityRemarkSettingBinding
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.eventbus.ChatUserEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class RemarkSettingActivity : VisionBaseActivity<RemarkSettingPresenter>(), RemarkView {

    /**
     * Set from the intent in onCreate; if it is null there, the activity finishes before any view
     * is set up.
     */
    private var chatUser: ChatUser? = null

    /**
     * Remark sent with the latest save request; each submit overwrites it, and it stays null until
     * the first request.
     */
    private var pendingRemark: String? = null

    /**
     * Initialized in onCreate only after a user is found, before any click listener that reads it
     * is registered.
     */
    private lateinit var binding: ActivityRemarkSettingBinding

    companion object {
        /**
         * The extra key must match the one read in onCreate, otherwise the launched activity
         * finishes immediately.
         */
        fun createIntent(context: Context, withUser: ChatUser): Intent {
            return Intent(context, RemarkSettingActivity::class.java).apply {
                putExtra("key_with_user", withUser)
            }
        }
    }

    override fun createPresenter(): RemarkSettingPresenter = RemarkSettingPresenter(this)

    private fun setRightActionEnabled(enabled: Boolean) {
        binding.btnRightAction.isEnabled = enabled
    }

    /**
     * Reads the editor text, then returns silently if there is no user or the user has no userId,
     * so no request is made in those cases.
     */
    private fun submitRemark() {
        val currentRemark = binding.ceEditor.editText.text.toString()
        val user = chatUser ?: return
        val userId = user.userId ?: return
        // Nothing changed, so there is nothing to save
        if (currentRemark == chatUser?.remark) {
            finish()
        } else {
            // Recorded before the request starts so the success callback does not depend on what
            // the editor holds when the reply arrives.
            pendingRemark = currentRemark
            presenter.saveUserRemark(userId, currentRemark)
        }
    }

    override fun showError(message: String?) {
        showErrorToast(message)
    }

    /**
     * The remark that was sent with the save request is what gets stored and posted here.
     */
    override fun onRemarkSaved() {
        val user = chatUser ?: return
        // Falls back to the current editor text only if no request text was recorded.
        user.remark = pendingRemark ?: binding.ceEditor.editText.text.toString()
        // The same ChatUser instance held by this activity is mutated and then posted, so
        // subscribers read the new remark from it.
        EventBus.getDefault().post(ChatUserEvent(user))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(RemarkSettingActivity::class.java.name)
        super.onCreate(savedInstanceState)

        chatUser = intent.getParcelableExtra("key_with_user")
        val user = chatUser
        // Finishing here still calls activityCreateEndIns because the early return skips the call
        // at the end of onCreate.
        if (user == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        binding = ActivityRemarkSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ceEditor.editText.apply {
            // Passes 15 as the editor's maximum length.
            binding.ceEditor.setMaxLength(15)
            setHint("添加备注名")
            clearFocus()
            setText(user.showRemark)
        }

        // Save starts disabled; the focus listener below only ever enables it, so once the editor
        // has been focused it stays enabled.
        setRightActionEnabled(false)

        binding.ceEditor.editorFocusChangeListener = (object : android.view.View.OnFocusChangeListener {
            override fun onFocusChange(v: android.view.View?, hasFocus: Boolean) {
                if (hasFocus) setRightActionEnabled(true)
            }
        })

        // Both buttons use the throttled listener with 2000 as its interval argument.
        binding.btnRightAction.setThrottleClickListener(2000) { submitRemark() }
        binding.tvCancel.setThrottleClickListener(2000) {
            val user = chatUser
            val remark = binding.ceEditor.editText.text.toString()
            // Text equal to showRemark counts as unedited, so the screen closes without asking;
            // with a null user this never matches, since user?.showRemark is null while remark is
            // a String.
            if (user?.showRemark == remark) {
                finish()
                return@setThrottleClickListener
            }

            // Unsaved edits: ask whether to keep them before leaving
            SimpleHintDialog(this).apply {
                setTitleText("保存本次编辑？")
                setLeftTextOnly("不保存")
                setRightTextOnly("保存")
                setRightClickListener(object : android.view.View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: android.view.View) {
                        // Instrumentation enter and exit calls surround the action, and the click
                        // is tracked after the action runs.
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        submitRemark()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                setLeftClickListener(object : android.view.View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: android.view.View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        finish()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                show()
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to instrumentation, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RemarkSettingActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override surrounds or precedes its super call with instrumentation calls;
     * onStop only reports the stop.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RemarkSettingActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RemarkSettingActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RemarkSettingActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RemarkSettingActivity::class.java.name)
        super.onStop()
    }

}
