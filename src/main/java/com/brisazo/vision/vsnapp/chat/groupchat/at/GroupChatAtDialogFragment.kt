/*
 * Shows a bottom-anchored dialog, 83.5% of the screen tall, that hosts a GroupChatAtFragment for
 * one room and user. Callers go through show(), which stores both values before the view is
 * created. onViewCreated then builds or reuses the child fragment and registers for EventBus. An
 * AtUserEvent records the chosen user and dismisses the dialog, and that user is posted to
 * AtGroupMemberLiveData only in onDestroy, so closing without a choice posts nothing.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.at

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brisazo.data.AtUser
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.groupchat.AtGroupMemberLiveData
import com.brisazo.vision.vsnapp.eventbus.AtUserEvent
import com.belromex.appframework.FragmentHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupChatAtDialogFragment : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, roomInfo: GroupChatRoomInfo, currentUser: GroupChatUser) {
            // A dialog already under this tag is reused rather than shown twice. It gets the new
            // room and user, and its pending selection is cleared so an earlier pick is not posted
            // when it is destroyed.
            when (val oldFragment = fragmentManager.findFragmentByTag(GroupChatAtDialogFragment::class.java.simpleName)) {
                is GroupChatAtDialogFragment -> {
                    oldFragment.setRoomInfo(roomInfo)
                    oldFragment.setCurrentUser(currentUser)
                    oldFragment.selectedUser = null
                }
                else -> {
                    val fragment = GroupChatAtDialogFragment()
                    fragment.setRoomInfo(roomInfo)
                    fragment.setCurrentUser(currentUser)
                    // showNow commits at once, so the values set above are already in place when
                    // onViewCreated runs. Any exception it throws is swallowed, and then no dialog
                    // appears.
                    try {
                        fragment.showNow(fragmentManager, GroupChatAtDialogFragment::class.java.simpleName)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    private var atFragment: GroupChatAtFragment? = null
    private var roomInfo: GroupChatRoomInfo? = null
    private var currentUser: GroupChatUser? = null
    private var selectedUser: AtUser? = null

    private fun initChildFragment() {
        // A child still held under this tag, as after recreation, is refreshed with the current
        // values instead of being replaced. The !! assertions rely on the null check in
        // onViewCreated.
        val atFragment = when (val oldFragment = childFragmentManager.findFragmentByTag(GroupChatAtFragment::class.java.simpleName)) {
            is GroupChatAtFragment -> {
                oldFragment.setRoomInfo(roomInfo!!)
                oldFragment.setCurrentUser(currentUser!!)
                oldFragment
            }
            else -> GroupChatAtFragment.newInstance(roomInfo!!, currentUser!!)
        }
        this.atFragment = atFragment
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, atFragment, GroupChatAtFragment::class.java.simpleName)
    }

    private fun setCurrentUser(user: GroupChatUser?) {
        currentUser = user
        user?.let {
            atFragment?.setCurrentUser(it)
        }
    }

    private fun setRoomInfo(info: GroupChatRoomInfo?) {
        roomInfo = info
        info?.let {
            atFragment?.setRoomInfo(it)
        }
    }

    /**
     * Receives events only while registered, which runs from onViewCreated until onDestroyView.
     */
    @Subscribe
    fun onCloseDialog(event: AtUserEvent) {
        selectedUser = event.atUser
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_at_group_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (roomInfo == null || currentUser == null) {
            // Recreated by the system without the values from show(); there is nothing to list.
            dismissAllowingStateLoss()
            return
        }
        initChildFragment()
        // The isRegistered check keeps a repeated onViewCreated from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this@GroupChatAtDialogFragment)) {
            EventBus.getDefault().register(this@GroupChatAtDialogFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let { context ->
            val dialogWindow = dialog?.window
            dialogWindow?.run {
                setGravity(Gravity.BOTTOM)
                val dm = context.resources.displayMetrics
                // The dialog is full width and 83.5% of the screen height, so a 2000 px tall
                // display gives a 1670 px dialog. The flags let the content extend under the
                // system bars, and the soft input mode keeps the keyboard from resizing the
                // window.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (dm.heightPixels * 0.835f).toInt())
                dialogWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedUser?.let {
            AtGroupMemberLiveData.postUser(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this@GroupChatAtDialogFragment)) {
            EventBus.getDefault().unregister(this@GroupChatAtDialogFragment)
        }
    }

}
