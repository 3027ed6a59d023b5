/*
 * Keeps one recommended anchor in a process-wide LiveData for follow screens to observe. refresh
 * clears the value and, only for a logged-in user, requests a recommendation, which
 * FollowAnchorCallback filters and posts back. The singleton also listens on the default EventBus,
 * so following the shown anchor clears the value again.
 */
package com.brisazo.vision.vsnapp.follow

import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object FollowAnchorHolder {
    val anchorInfo = MutableLiveData<FollowAnchorInfo>()

    init {
        EventBus.getDefault().register(this)
    }

    fun refresh() {
        // Set synchronously through value, so refresh must be called on the main thread. Observers
        // see null until the request answers, and the value stays null for a logged-out user.
        anchorInfo.value = null
        // The check is needed because a follow event may have unregistered the holder, and
        // registering an already registered subscriber throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (UserHelper.isLoginUser2()) {
            HttpApiFactory.relationApi
                    .getFollowRecommendAnchors()
                    .subscribe(FollowAnchorCallback())
        }
    }

    fun unregister(){
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onFollowAuthorEvent(followAuthorEvent: FollowAuthorEvent) {
        if (followAuthorEvent.followed) {
            val followedUserId = followAuthorEvent.userId
            if (followedUserId == anchorInfo.value?.userId) {
                // postValue is used because EventBus delivers the event on the poster's thread,
                // which need not be the main thread.
                anchorInfo.postValue(null)
                // After the shown anchor is followed the holder stops listening; a later refresh
                // registers it again.
                unregister()
            }
        }
    }

    class FollowAnchorCallback : ResultSingleObserver<FollowAnchorInfo>() {
        override fun onData(value: Optional<FollowAnchorInfo>) {
            var info = value.orNull()
            // Anchors without a nickname are dropped, as are unfollowed ones lacking a user id
            info = when {
                info?.nickname.isNullOrEmpty() -> {
                    null
                }
                // Example: nickname "A", userId empty and isFollowed true is kept. With isFollowed
                // null it is kept too, since only an explicit false drops it.
                info?.userId.isNullOrEmpty() -> {
                    if (info?.isFollowed == false) {
                        null
                    } else {
                        info
                    }
                }
                else -> {
                    info
                }
            }
            anchorInfo.postValue(info)
        }
    }

}
