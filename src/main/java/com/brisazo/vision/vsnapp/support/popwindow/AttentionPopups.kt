/*
 * Shows a follow prompt at the bottom of the screen for a comment author, at most once per author
 * for the life of the process, and performs the follow when its button is tapped. The popup is
 * tied to the activity's content view: it is dismissed when that view detaches, and the detach
 * listener is removed when the popup is dismissed.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.brisazo.data.user.CommentUser
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

object AttentionPopups {
    private val shownUsers = LinkedHashMap<String, Boolean>()

    fun showAttentionPopup(
        activity: Activity,
        author: CommentUser,
        sourceId: String?,
        trackProps: Map<String, Any>?
    ): PopupWindow? {
        // The author is marked as shown before the content view lookup. An author whose lookup
        // returns null is therefore not prompted again.
        if (shownUsers[author.userId] == true) return null
        shownUsers[author.userId!!] = true

        val decorView = activity.window.decorView
        val rootView = decorView.findViewById<View>(android.R.id.content) ?: return null
        val popwindow = UserAttentionPopupWindow(activity)
        popwindow.setUser(author)
        popwindow.sourceId = sourceId
        popwindow.trackProps = trackProps

        popwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(view: View?) {
                runCatching {
                    popwindow.dismiss()
                }
            }

            override fun onViewAttachedToWindow(v: View?) {
            }

        }
        rootView.addOnAttachStateChangeListener(attachListener)
        popwindow.setOnDismissListener {
            rootView.removeOnAttachStateChangeListener(attachListener)
        }
        return popwindow
    }

    fun followUser(popwindow: UserAttentionPopupWindow, user: CommentUser) {
        // The follow callback holds the popup only weakly, so a popup that is gone when the call
        // succeeds is skipped. The toast and FollowAuthorEvent are still posted in that case.
        val view = WeakReference<UserAttentionPopupWindow>(popwindow)
        SocialActions.followUser(user.userId ?: "", true, onSuccess = {
            AppToast.showToast("关注成功")
            EventBus.getDefault().post(FollowAuthorEvent(true, user.userId ?: ""))
            val win = view.get()
            win?.let {
                it.setFollowState(true)
                it.dismiss()
            }
        })


    }
}
