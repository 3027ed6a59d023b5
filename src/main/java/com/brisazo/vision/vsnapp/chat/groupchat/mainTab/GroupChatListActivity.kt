/*
 * Shows the chat list screen: onCreate inflates a view-binding layout as the content view and, on
 * first creation only, places a new ChatListFragment into it. Each lifecycle override puts NBS
 * instrumentation calls around its super call, keyed by this class's name. The create, restart,
 * resume and start callbacks also record an end mark after the super call.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.mainTab

import android.os.Bundle
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.view.KeyEvent
import android.view.LayoutInflater

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivityGroupChatListBinding
import com.brisazo.vision.vsnapp.me.noticev2.chat.ChatListFragment

/**
 * 类：<pre>
 *     聊天未读消息列表
 * </pre>
 */
@NBSInstrumented
class GroupChatListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
	/**
	 * Set in onCreate before setContentView. It must not be read before onCreate runs.
	 */
	private lateinit var binding: ActivityGroupChatListBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		// Tracing starts before super.onCreate, so the traced span also covers the base activity's
		// own creation work.
		NBSTraceEngine.startTracing(GroupChatListActivity::class.java.name)
		super.onCreate(savedInstanceState)
		binding = ActivityGroupChatListBinding.inflate(LayoutInflater.from(this))
		setContentView(binding.root)

		// A non-null saved state means the fragment manager restores the earlier fragment. A new
		// fragment is therefore only created on first launch.
		if (null == savedInstanceState) {
			val fragment = ChatListFragment.newInstance()
			replaceFragment(fragment, false)
		}
		// This comes last, so the measured create span includes layout inflation and fragment
		// setup.
		NBSAppInstrumentation.activityCreateEndIns()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		NBSActionInstrumentation.onKeyDownAction(keyCode, GroupChatListActivity::class.java.name)
		return super.onKeyDown(keyCode, event)
	}

	public override fun onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(GroupChatListActivity::class.java.name)
		super.onRestart()
		NBSAppInstrumentation.activityRestartEndIns()
	}

	public override fun onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(GroupChatListActivity::class.java.name)
		super.onResume()
		NBSAppInstrumentation.activityResumeEndIns()
	}

	public override fun onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(GroupChatListActivity::class.java.name)
		super.onStart()
		NBSAppInstrumentation.activityStartEndIns()
	}

	public override fun onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(GroupChatListActivity::class.java.name)
		super.onStop()
	}
}
