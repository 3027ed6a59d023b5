/*
 * Shows a chat screen for one ChatUser handed over in the intent extra "key_with_user". onCreate
 * reads that user and finishes at once if it is missing; otherwise it registers for EventBus, sets
 * up the title bar and adds a single ChatFragment. The title shows the user's showRemark and is
 * refreshed when a ChatUserEvent for the same userId arrives. The right title action opens
 * ChatSettingActivity for that user, and the lifecycle overrides surround their super calls with
 * NBS instrumentation calls.
 */
package com.brisazo.vision.vsnapp.chat

import android.content.Context
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.eventbus.ChatUserEvent
import kotlinx.android.synthetic.main.activity_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class ChatActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    companion object {
        /**
         * The extra is read back with getParcelableExtra under the same key in onCreate, so the
         * key string must stay identical in both places.
         */
        fun createIntent(context : Context, withUser : ChatUser ) : Intent{
            var intent =  Intent(context,ChatActivity::class.java)
            intent.putExtra("key_with_user",withUser)
            return intent
        }

    }

    /**
     * Stays null until onCreate reads the extra; every later use with !! depends on onCreate
     * having passed the null check first.
     */
    private var chatUser : ChatUser? = null

    private fun addChatFragment() {
        val tag = ChatFragment::class.java.simpleName
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        // Looking the fragment up by tag first stops a second ChatFragment from being pushed when
        // the fragment manager has already restored one, for example after recreation.
        if (fragment !is ChatFragment) {
            pushFragment(ChatFragment.newInstance(chatUser!!), tag)
        }
    }

    private fun setupTitleBar() {
        updateTitle()
        title_bar.setLeftTextAction(View.OnClickListener {
            handleBack()
        })
        title_bar.setRightText(getString(R.string.lw_setting))
        // The lambda captures chatUser only when clicked, so it launches settings with the current
        // object, including any remark changed by an event.
        title_bar.setRightTextAction(View.OnClickListener { startActivity(ChatSettingActivity.createIntent(this,chatUser!!)) })
    }

    private fun updateTitle() {
        // Does nothing while chatUser is null, so calling it before the extra is read leaves the
        // title unchanged.
        chatUser?.let { title_bar.setTitle(it.showRemark) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ChatActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView( R.layout.activity_chat)
        chatUser = intent.getParcelableExtra("key_with_user")
        // With no user the screen cannot work, so it closes without registering for events or
        // adding the fragment; the create-end instrumentation call still runs so the create trace
        // is closed on this path too.
        if (chatUser == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        registerEventBus()
        setupTitleBar()
        addChatFragment()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread after it has been queued, so updateTitle
     * touches the view on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSaveRemarkSuccess(event: ChatUserEvent) {
        val user = event.withUser
        chatUser?.let {
            // Events for other users are ignored; for example, a save for userId 7 while chatting
            // with userId 9 leaves the title alone.
            if (user.userId != it.userId) {
                return
            }
            // Changes the held ChatUser in place rather than replacing it, so later uses of
            // chatUser see the new remark and nickname.
            it.remark = user.remark
            it.nickName = user.nickName
            updateTitle()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
