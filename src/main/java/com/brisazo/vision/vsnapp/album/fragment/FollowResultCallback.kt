/*
 * Reports a follow or unfollow result with a toast and posts a FollowAuthorEvent on the default
 * EventBus.
 */
package com.brisazo.vision.vsnapp.album.fragment

import com.brisazo.data.follow.FollowResponse
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import org.greenrobot.eventbus.EventBus

/**
 * The response is ignored; the toast and event depend only on the followed flag and user id given
 * at construction.
 */
internal class FollowResultCallback(private val followed: Boolean, private val followedUserId: String) : (FollowResponse?) -> Unit {
    override fun invoke(data: FollowResponse?) {
        if (followed) {
            AppToast.showToast("关注成功")
        } else {
            AppToast.showToast("取消关注")
        }
        EventBus.getDefault().post(FollowAuthorEvent(followed, followedUserId))
    }

}
