/*
 * Shows a non-cancelable guide for a live anchor the user cannot watch. The title icon, message,
 * author line and confirm label are all chosen from the anchor's paid live type. Callers pass the
 * anchor through setLiveAnchor before show, because show reads the stored type to fill the views.
 * The two buttons report back through LiveGuideListener.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.data.live.LiveType
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.R

/**
 * 直播引导弹窗
 */
class LiveGuideDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    private var liveType: LiveType? = null

    private var liveAnchor: NLiveAnchor? = null

    var listener: LiveGuideListener? = null

    /**
     * Stores the anchor and caches its paidLiveType; a null anchor leaves the type null, so every
     * builder falls to its else branch.
     */
    fun setLiveAnchor(anchor: NLiveAnchor?) {
        this.liveAnchor = anchor
        this.liveType = anchor?.paidLiveType
    }

    private fun buildAuthorName(): String {
        // Both circle types sign with the circle owner's nickname, and every other type signs with
        // the anchor user's nickname, each after a dash prefix.
        return when (liveType) {
            LiveType.CIRCLE_LIVE,
            LiveType.PERMISSION_CIRCLE_LIVE -> {
                "——${liveAnchor?.quanziInfo?.ownerNickname}"
            }
            else -> {
                "——${liveAnchor?.user?.nickname}"
            }
        }
    }


    private fun buildConfirmText() = when (liveType) {
        LiveType.CIRCLE_LIVE,
        LiveType.PERMISSION_CIRCLE_LIVE -> "加入学习班看直播"
        LiveType.PAID_LIVE -> "立即购买"
        else -> "退出直播间"
    }

    private fun buildContentText(): String {
        return when (liveType) {
            LiveType.CIRCLE_LIVE,
            LiveType.PERMISSION_CIRCLE_LIVE -> {
                // A missing invitation gives an empty message.
                liveAnchor?.quanziInfo?.invitation ?: ""
            }
            LiveType.PAID_LIVE -> {
                "您无法观看本直播！\n本场直播为付费内容，您尚未购买。"
            }
            else -> {
                "您无法观看本直播！"
            }
        }
    }

    private fun getTitleIconRes() = when (liveType) {
        LiveType.CIRCLE_LIVE,
        LiveType.PERMISSION_CIRCLE_LIVE -> R.mipmap.icon_live_invitation_title
        else -> R.mipmap.icon_live_sorry_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_live_guide)
        // Neither an outside touch nor the back key closes it, so the two buttons are the only way
        // out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnSafeClickListener {
            // Confirm dismisses before notifying, while cancel notifies first.
            dismiss()
            listener?.onConfirm(liveAnchor)
        }
    }

    override fun show() {
        super.show()
        // Filled after super.show because the first show runs onCreate, and the views only exist
        // once the content view is set; filling here also picks up an anchor changed between
        // shows.
        findViewById<ImageView>(R.id.iv_title).setImageResource(getTitleIconRes())
        findViewById<TextView>(R.id.tv_content).text = buildContentText()
        findViewById<TextView>(R.id.tv_author_name).text = buildAuthorName()
        findViewById<TextView>(R.id.tv_confirm).text = buildConfirmText()
    }


    interface LiveGuideListener {
        fun onCancel()
        fun onConfirm(liveAnchor: NLiveAnchor?)
    }

}
