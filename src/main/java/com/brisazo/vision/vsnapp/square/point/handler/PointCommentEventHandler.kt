/*
 * Keeps one comment row's view holder in step with follow, like and program-order events from the
 * EventBus, with every handler running on the main thread. Each handler first checks that the
 * holder and its Activity still exist and unregisters itself from the default bus if not, so a
 * dead row stops getting events. After that, it changes the bound comment only when the event's id
 * matches, then asks the holder to rebind just the affected part of the row.
 */
package com.brisazo.vision.vsnapp.square.point.handler

import android.app.Activity
import com.brisazo.data.user.ProgramOrderStatus
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointCommentEventHandler(viewHolder: PointViewHolder) {

    /**
     * Held weakly so a subscription that outlives the row doesn't keep the holder, and through its
     * itemView the Activity, in memory.
     */
    private val viewHolder = WeakReference(viewHolder)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        val holder = viewHolder.get()
        // The safe cast gives null when the context is not an Activity, which also leads to
        // unregistering.
        val activity = holder?.itemView?.context as? Activity
        // Stop listening once the view holder or its activity is gone
        if (holder == null || activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        // A holder with no adapter only skips this event; unlike a dead holder, the handler stays
        // registered.
        if (holder.adapter == null) {
            return
        }
        val comment = holder.comment ?: return
        if (!holder.isFollowEnabled()) {
            return
        }
        LogUtil.log("===onFollowAuthorSuccess: $holder")
        val adapter = holder.adapter
        // An adapter that implements FollowUpdateListener receives the user id and flag and the
        // row only rebinds if it matches; otherwise the comment's own user is patched in place
        // before the rebind.
        if (adapter is FollowUpdateListener) {
            adapter.updateFollowed(event.userId, event.followed)
            if (comment.user?.userId == event.userId) {
                holder.bindFollow(comment)
            }
        } else {
            if (comment.user?.userId == event.userId) {
                comment.user?.isFollowed = event.followed
                comment.user?.isLocal = true
                holder.bindFollow(comment)
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeCommentEvent(event: LikeCommentEvent) {
        val holder = viewHolder.get()
        val activity = holder?.itemView?.context as? Activity
        // Stop listening once the view holder or its activity is gone
        if (holder == null || activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        if (holder.adapter == null) {
            return
        }
        val comment = holder.comment ?: return
        LogUtil.log("===onLikeCommentEvent: $holder")
        // Only the row whose comment id equals the event id takes the new liked flag and count;
        // every other row keeps its values.
        if (comment.id == event.id) {
            comment.isLiked = event.isLiked
            comment.likeCount = event.likeCount
            holder.bindLike(comment)
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderProgramEvent(event: OrderProgramEvent) {
        val holder = viewHolder.get()
        val activity = holder?.itemView?.context as? Activity
        // Stop listening once the view holder or its activity is gone
        if (holder == null || activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        if (holder.adapter == null) {
            return
        }
        val comment = holder.comment ?: return
        LogUtil.log("===onLikeCommentEvent: $holder")
        if (comment.relationTarget?.targetId == event.targetId) {
            // An order of true maps to ORDER and false to NOT_ORDER, and the holder rebinds from
            // the status just stored.
            comment.relationTarget?.status = if (event.order) ProgramOrderStatus.ORDER else ProgramOrderStatus.NOT_ORDER
            holder.bindOrderStatus(comment.relationTarget?.status)
        }
    }

    /**
     * Optional hook an adapter may implement to receive follow changes by user id.
     */
    interface FollowUpdateListener {
        fun updateFollowed(userId: String, isFollowed: Boolean)
    }
}
