/*
 * Invoked as a plain callback, it shows a follow or unfollow toast chosen by a shared flag, then
 * broadcasts the user's follow state.
 */
package com.brisazo.vision.vsnapp.common.comment

import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class FollowToggleAction(private val flag: Ref.BooleanRef, private val user: User) : () -> Unit {
    override fun invoke() {
        notifyFollowChanged()
    }

    private fun notifyFollowChanged() {
        if (flag.element) {
            AppToast.showToast("关注成功")
        } else {
            AppToast.showToast("取消关注")
        }
        // The posted state comes from user.isFollowed, not from flag; a null value is sent as
        // false and a null userId as an empty string.
        EventBus.getDefault().post(FollowAuthorEvent(user.isFollowed ?: false, user.userId
                ?: ""))
    }
}
