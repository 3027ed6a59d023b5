/*
 * Opens the member screen for one chat room. createIntent packs the current user and the room info
 * as Parcelable extras, and onCreate reads them back under the same keys. If either is missing,
 * the screen finishes at once; otherwise, on first creation, it adds a GroupChatMemberFragment
 * built from both. The other lifecycle overrides put NBS instrumentation marks around their super
 * calls, keyed by the class name.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.member

import android.content.Context
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity

/**
 * 类：<pre>聊天室成员界面</pre>
 */
@NBSInstrumented
class GroupChatMemberActivity : VisionBaseActivity<ActivityPresenter<*>>() {
	companion object IntentFactory {
		/**
		 * These key strings must match the ones onCreate reads. If one side is renamed, onCreate
		 * gets null and closes the screen.
		 */
		fun createIntent(context: Context, currentUser: GroupChatUser, roomInfo: GroupChatRoomInfo): Intent {
			return Intent(context, GroupChatMemberActivity::class.java).apply {
				val bundle = Bundle()
				bundle.putParcelable("key_current_user", currentUser)
				bundle.putParcelable("key_chat_room_info", roomInfo)
				putExtras(bundle)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		NBSTraceEngine.startTracing(GroupChatMemberActivity::class.java.name)
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_group_chat_member)
		intent.run {
			val currentUser: GroupChatUser? = getParcelableExtra("key_current_user")
			val chatRoomInfo: GroupChatRoomInfo? = getParcelableExtra("key_chat_room_info")
			// A missing extra closes the activity instead of showing an empty member list. The
			// create end mark is recorded here because the early return skips the final one.
			if (null == currentUser || null == chatRoomInfo) {
				finish()
				NBSAppInstrumentation.activityCreateEndIns()
				// run is inline, so this return leaves onCreate itself, not just the run block.
				return
			}
			// A restored instance skips this step because the fragment manager brings back the
			// existing fragment, which avoids adding a duplicate.
			if (null == savedInstanceState) {
				addFragment(GroupChatMemberFragment.newInstance(currentUser, chatRoomInfo))
			}
		}
		NBSAppInstrumentation.activityCreateEndIns()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		NBSActionInstrumentation.onKeyDownAction(keyCode, GroupChatMemberActivity::class.java.name)
		return super.onKeyDown(keyCode, event)
	}

	public override fun onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(GroupChatMemberActivity::class.java.name)
		super.onRestart()
		NBSAppInstrumentation.activityRestartEndIns()
	}

	public override fun onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(GroupChatMemberActivity::class.java.name)
		super.onResume()
		NBSAppInstrumentation.activityResumeEndIns()
	}

	public override fun onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(GroupChatMemberActivity::class.java.name)
		super.onStart()
		NBSAppInstrumentation.activityStartEndIns()
	}

	public override fun onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(GroupChatMemberActivity::class.java.name)
		super.onStop()
	}
}
