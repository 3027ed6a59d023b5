/*
 * Shows a tip with notice text, an optional action label and the anchor avatar. It is filled from
 * the stored LiveNoticeData on show and again whenever new data arrives while it is visible.
 * Tapping the action passes the data to clickListener and closes the dialog; the close label only
 * closes it.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StyleRes
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.synthetic.main.dialog_live_notice_tip.*

/**
 * @ Dialog_ 直播页公告提示
 */
class LiveNoticeTipDialog(
    context: Context,
    @StyleRes themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId) {
    private var tipData: LiveNoticeData? = null

    var clickListener: ((LiveNoticeData) -> Unit)? = null

    private fun bindTip() {
        tipData?.let { data ->
            tv_notice_tip.text = data.text
            tv_action.text = data.jumpText
            tv_action.setVisible(!data.jumpText.isNullOrBlank())
            (iv_avatar as BigVAvatar).bind(data._anchorImage,null,false)
        }
    }

    fun setTipData(tipData: LiveNoticeData) {
        this.tipData = tipData
        // Data set while the dialog is hidden is bound later by show(), so the views are touched
        // only after onCreate has set the layout.
        if (isShowing) {
            bindTip()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_notice_tip)
        this.setCanceledOnTouchOutside(false)
        tv_action.setOnClickListener {
            tipData?.let {
                clickListener?.invoke(it)
            }
            dismiss()
        }
        tv_close.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        bindTip()
    }
}
