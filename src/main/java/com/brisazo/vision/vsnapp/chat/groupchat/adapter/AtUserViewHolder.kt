/*
 * Shows one mentionable user as an avatar plus a nickname, followed by an inline role icon when
 * the user type has one. The click handler is wired once per holder and reports whichever user was
 * bound last.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.AtUser
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.databinding.ItemAtUserBinding
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan

class AtUserViewHolder(itemView: View, private val listener: OnAtUserSelectListener?) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemAtUserBinding.bind(itemView)
    /**
     * Null until the first bind, so a tap before that does nothing.
     */
    private var user: AtUser? = null

    init {
        // Reads user at tap time, so a recycled holder reports its current item and not the one it
        // first showed.
        itemView.setOnDelayClickListenerLambda {
            user?.let {
                listener?.onAtUserSelected(it)
            }
        }
    }
    fun bind(atUser: AtUser) {
        this.user = atUser
        binding.avatar.bind(atUser.atAvatar, atUser.atVipType, false)
        bindNickname(atUser)
    }

    private fun bindNickname(user: AtUser) {
        // When the user type has no role icon, the nickname is shown in full, with no cut and no
        // trailing space.
        val iconResId = GroupChatUtil.getRoleIcon(user.atUserType)
        if (iconResId == null) {
            binding.nameText.text = user.atNickname
            return
        }
        // The nickname is shortened with substringWithEllipsis(0, 12), and a null nickname becomes
        // "". The trailing space separates the name from the icon.
        val name = (user.atNickname?.let { it.substringWithEllipsis(0, 12) } ?: "") + " "
        val ssb = SpannableStringBuilder(name)
        // The span covers exactly one appended placeholder space. For "Ann " the length is 4, so
        // start is 4 and end is 5, and the icon replaces that single character.
        val start = ssb.length
        ssb.append(" ")
        val end = ssb.length
        ssb.setSpan(
            VerticallyCenteredImageSpan(
                VisionApplication.from().applicationContext,
                iconResId,
                ImageSpan.ALIGN_BASELINE
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.nameText.text = ssb
    }
}
