/*
 * Bottom sheet that offers to pin or unpin a comment and, for the comment's author, opens comment
 * management. The caller sets listener and optionally link, then calls bind with the comment's
 * state. The buttons report back through TopCommentDialogListener using the values bind stored.
 * Only the cancel button and cancel() reach onCancel; dismiss() alone does not.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.setting.CommentSettingActivity
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents

class TopCommentDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {
    /**
     * Cancelling by back press or touching outside notifies onCancel.
     */
    override fun cancel() {
        super.cancel()
        listener?.onCancel()
    }


    var type: String = ""
        private set

    var id: String = ""
        private set
    var link: String? = null
    private var authorId: String? = null

    /**
     * Finds views in the layout set by onCreate, so the dialog must already be created, for
     * example by show(); type and id are kept for the button handlers.
     */
    fun bind(top: Boolean, authorId: String?, type: String, id: String) {
        this.isTop = top
        this.type = type
        this.id = id
        this.authorId = authorId
        findViewById<TextView>(R.id.tv_index_top)?.text = if (top) "取消置顶" else "置顶"

        val canManage = canManageComment()
        findViewById<TextView>(R.id.tv_comment_manager).setVisible(canManage)

    }

    private fun canManageComment(): Boolean {
        val user = UserHelper.getUser()
        // Requires an author account whose userId equals authorId, plus a type that maps to a
        // name. For example, "point" maps to "viewPoint" and shows the entry, while an unknown
        // type maps to "" and hides it.
        return if (user.isAuthor == 1 && user.userId == authorId) {//判断用户是否是作者
            val mappedType = mapTypeToName()
            if (mappedType.isBlank()) {
                false
            } else {
                true
            }
        } else {
            false
        }
    }

    private fun mapTypeToName(): String {
        return when(type){
            "article"-> "article"
            "point"-> "viewPoint"
            "video"-> "video"
            else -> ""
        }
    }

    var listener: TopCommentDialogListener? = null
    var isTop: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_index_top)

        // A transparent background, bottom gravity, full width and wrapped height place the layout
        // as a sheet along the screen bottom.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        bindButtons()
    }


    private fun bindButtons() {
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_index_top).setOnClickListener {
            // The dialog stays open after this click; closing it is left to the listener.
            listener?.onTopClicked(isTop, type, id)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_comment_manager).setOnClickListener {
            //跳转到评论管理
            context.startActivity(CommentSettingActivity.createIntent(context, mapTypeToName(), id))
            // Uses dismiss() rather than cancel(), so opening management does not notify onCancel;
            // the event is tracked only when link is non-blank.
            dismiss()
            val linkUrl = link
            if (!linkUrl.isNullOrBlank()) {
                SensorsCommentEvents.commentSettingsEvent(linkUrl).track()
            }

        }
    }


    /**
     * @param isTop true肯定是点了取消置顶 false肯定是点了置顶
     * */
    interface TopCommentDialogListener {
        fun onCancel()
        fun onTopClicked(isTop: Boolean, type: String, id: String)
    }

}
