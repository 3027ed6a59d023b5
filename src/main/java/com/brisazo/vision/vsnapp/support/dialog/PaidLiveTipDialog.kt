/*
 * Tells the user a live stream is paid content they have not bought, and offers cancel or a detail
 * action, both reported through PaidLiveTipListener. setTexts may replace both strings before
 * show, which writes them into the views after the content is created.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.R

/**
 * 付费直播提示弹窗
 */
class PaidLiveTipDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    var listener: PaidLiveTipListener? = null

    private var contentText: String = "本次直播内容为付费内容，您尚未购买。"

    private var detailText: String = "查看详情"


    /**
     * Must run before show to take effect; an empty string keeps the layout's own text for that
     * view.
     */
    fun setTexts(content: String, detailString: String) {
        contentText = content
        detailText = detailString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_paid_live_tip)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        // Dismisses before calling onDetail, whereas cancel calls the listener first.
        findViewById<TextView>(R.id.tv_detail).setOnSafeClickListener {
            dismiss()
            listener?.onDetail()
        }
    }

    override fun show() {
        super.show()
        if (!contentText.isEmpty()) {
            findViewById<TextView>(R.id.tv_content).text = contentText
        }
        if (!detailText.isEmpty()) {
            findViewById<TextView>(R.id.tv_detail).text = detailText
        }
    }


    interface PaidLiveTipListener {
        fun onCancel()
        fun onDetail()
    }
}
