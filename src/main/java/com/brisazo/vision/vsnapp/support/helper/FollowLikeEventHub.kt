/*
 * Bridges EventBus follow-author and like-comment events to listeners held through weak
 * references. Once register() has been called, each event is handled on the main thread and passed
 * to every listener whose reference has not been cleared. Cleared references are skipped but stay
 * in the set until release() empties it. unregister() alone keeps the listeners, so a later
 * register() resumes delivery to them.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关注、点赞的状态和数值处理抽取。
 */
class FollowLikeEventHub {
    /**
     * Copy-on-write sets let the handlers iterate over a snapshot while listeners are added, and
     * weak references let a listener be collected without this hub holding it.
     */
    private val likeCommentListeners = CopyOnWriteArraySet<WeakReference<LikeCommentListener>>()
    private val followAuthorListeners = CopyOnWriteArraySet<WeakReference<FollowAuthorListener>>()

    fun addFollowAuthorListener(listener: FollowAuthorListener) {
        // WeakReference does not compare by referent, so the set alone would not prevent
        // duplicates; this check compares the referents to add each listener once.
        if (followAuthorListeners.none { it.get() == listener }) {
            followAuthorListeners += WeakReference(listener)
        }
    }

    fun addLikeCommentListener(listener: LikeCommentListener) {
        if (likeCommentListeners.none { it.get() == listener }) {
            likeCommentListeners += WeakReference(listener)
        }
    }

    fun register() {
        // The guard makes repeated calls harmless, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun release() {
        unregister()
        followAuthorListeners.clear()
        likeCommentListeners.clear()
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorEvent(event: FollowAuthorEvent) {
        for (followAuthorListener in followAuthorListeners) {
            followAuthorListener.get()?.onFollowAuthorChanged(event.followed, event.userId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeCommentEvent(event: LikeCommentEvent) {
        for (likeCommentListener in likeCommentListeners) {
            // The event id is turned into a string because the listener takes the comment id as a
            // String.
            likeCommentListener.get()?.onLikeCommentChanged(event.id.toString(), event.isLiked, event.likeCount)
        }
    }


    interface FollowAuthorListener {
        fun onFollowAuthorChanged(isFollowed: Boolean, followedUserId: String)
    }

    interface LikeCommentListener {
        fun onLikeCommentChanged(commentId: String, isLiked: Boolean, likeCount: Int)
    }
}
