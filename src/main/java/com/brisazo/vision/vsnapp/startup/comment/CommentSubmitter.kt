/*
 * Sends a comment through one shared CommentPoster while a loading dialog is shown, and receives
 * the result itself as the poster's listener. The dialog and callback are object-wide state, so a
 * new call replaces those of any earlier call that is still waiting for its result.
 */
package com.brisazo.vision.vsnapp.startup.comment

import android.annotation.SuppressLint
import android.content.Context
import com.brisazo.data.user.NewComment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.CommentActionListener
import com.brisazo.vision.vsnapp.utils.CommentPoster
import com.belromex.appframework.dialog.LoadingDialog

/**
 * 统一的评论发送工具类，封装弹窗 + 发送逻辑，供 Fragment/Activity 直接调用。
 */
@SuppressLint("StaticFieldLeak")
object CommentSubmitter : CommentActionListener {

    private val requestHelper = CommentPoster()
    private var progressDialog: LoadingDialog? = null
    private var callback: ((NewComment) -> Unit)? = null

    fun submitComment(
        context: Context,
        targetId: Long,
        parentId: Long,
        commentText: String,
        commentImgUrl: String,
        extraParams: HashMap<String, String>?,
        callback: ((NewComment) -> Unit)?
    ) {
        progressDialog = LoadingDialog(context).apply {
            if (!isShowing) {
                show()
            }
        }
        // Stored before posting so that the listener methods can reach it when the result arrives.
        this.callback = callback
        requestHelper.setListener(this)
        requestHelper.post(
            null,
            targetId,
            parentId,
            commentText,
            commentImgUrl,
            extraParams,
            "posts"
        )
    }

    override fun onCommentSuccess(newComment: NewComment?) {
        progressDialog?.dismiss()
        // A null result is routed through onCommentError, which dismisses the dialog again and
        // shows the failure toast; the callback is not invoked.
        if (newComment == null) {
            onCommentError("发送失败")
        } else {
            callback?.invoke(newComment)
        }
    }

    override fun onCommentError(msg: String) {
        progressDialog?.dismiss()
        AppToast.showToast(msg)
    }


}
