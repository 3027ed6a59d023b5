package com.brisazo.vision.vsnapp.chat.groupchat.member

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.dialog.GroupChatUserListener
import com.brisazo.vision.vsnapp.dialog.RemoveGroupChatUserDialog
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group_chat_member.*

@NBSInstrumented
class GroupChatMemberViewHolder(

        override val containerView: View,
        private val adapter: GroupChatMemberAdapter
): RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener,GroupChatUserListener {

    private var currentUser: GroupChatUser? = null

    // Null members are ignored, so the holder keeps showing whatever it was bound to before.
    fun bind(member: GroupChatUser?) {

        if (member == null) return

        // Stored first because the nickname, dialog and avatar click all read the user from this
        // field, not from the argument.
        currentUser = member

        bva_avatar.bind(member.avatar, member.vipType, false)
        bindNickname()
        // Only a teacher of the current group sees the remove button, and never for another
        // teacher.
        val canDefriend = adapter.getSelectedUser()?.isTeacher() == true && !member.isTeacher()
        btn_defriend.setVisible(canDefriend)
        btn_defriend.setOnClickListener(this)
        // Avatar clicks are throttled to one per 1000 ms so a double tap opens one target.
        bva_avatar.setThrottledClickListener(1000L) { onClick(it) }

    }

    private fun bindNickname() {
        val user = currentUser ?: return
        val icon = GroupChatUtil.getRoleIcon(user.getUserType())
        if(icon ==  null){
            tv_nickname.text = user.nickname
        } else {
            // Nickname is cut with an ellipsis between offsets 0 and 12, and a null nickname
            // becomes empty text; the trailing space keeps the icon apart from the name.
            val spannableBuilder = SpannableStringBuilder("${user.nickname?.substringWithEllipsis(0, 12) ?: ""} ")
            spannableBuilder.run {
                // The extra space appended here is the placeholder the image span replaces, so the
                // span covers exactly one character.
                val start = length
                append(" ")
                val end = length
                val verticalImageSpan = VerticallyCenteredImageSpan(VisionApplication.from().applicationContext, icon, ImageSpan.ALIGN_BASELINE)
                setSpan(verticalImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tv_nickname.text = spannableBuilder
        }

    }

    // Called back by the dialog once removal is confirmed; the adapter drops the member from its
    // list.
    override fun onRemoveUser(data: GroupChatUser) {
        adapter.removeMember(data)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Enter and exit instrumentation calls bracket the handler and must stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when(v){

            btn_defriend -> showDefriendDialog()
            bva_avatar -> onAvatarClick()

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun showDefriendDialog() {
        val user = currentUser ?: return
        RemoveGroupChatUserDialog(itemView.context).run {
            bindUser(user,this@GroupChatMemberViewHolder)
            show()
        }
    }

    private fun onAvatarClick() {
        adapter.onMemberLongClick(currentUser ?: return)
    }
}
