/*
 * Hosts one GroupChatFragment for the group id passed in the launch intent. newIntent stores the
 * id under the groupId extra, and initFragment reads it back. A null or blank id finishes the
 * activity straight away. When the activity is recreated, the existing fragment is found by its
 * class-name tag and reused, so a second copy is never added.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Context
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
import android.os.Bundle

import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity

class GroupChatActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object IntentFactory {
        fun newIntent(context: Context, groupId: String?): Intent {
            return Intent(context, GroupChatActivity::class.java).apply {
                putExtra("groupId", groupId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)

        initFragment()
    }

    private fun initFragment() {
        val groupId = intent.getStringExtra("groupId")
        if (groupId.isNullOrBlank()) {
            finish()
            return
        }

        val tag = GroupChatFragment::class.java.simpleName
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        val chatFragment = fragment as? GroupChatFragment
        if (chatFragment == null) {
            val newFragment = GroupChatFragment.newInstance(groupId)
            pushFragment(newFragment, tag)
        }
    }

}
