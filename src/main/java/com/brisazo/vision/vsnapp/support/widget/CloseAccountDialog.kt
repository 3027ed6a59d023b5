/*
 * Presents a non-cancellable account-closing confirmation whose agree button is gated by an
 * acknowledgement checkbox and by the user's coin balance. onCreate inflates the layout and wires
 * every handler through bindViews, and show resets the checkbox each time the dialog appears. The
 * caller learns the choice through listener, which dismiss clears, so it must be reassigned after
 * each dismissal. Continue clicks and checkbox toggles are reported to TrackHelper under the fixed
 * page name from getPageName.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.CheckBox
import android.widget.TextView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper

class CloseAccountDialog(context: Context) : Dialog(context, R.style.close_account_dialog) {

    private fun bindViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener {
            // The listener is invoked before dismiss because dismiss sets it to null.
            listener?.onDisagree()
            dismiss()

        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            trackContinue()
            // Closing proceeds only when the balance is zero or less. A positive coin count shows
            // a toast and leaves the dialog open, though the continue click has already been
            // tracked.
            if (UserHelper.getUser().coin > 0) {
                AppToast.showToast("账户内还有余额，请消费完毕继续操作")
            } else {
                listener?.onAgree()
                dismiss()
            }
        }
        // The agree button's enabled state follows the checkbox, so it can be pressed only while
        // the box is checked, and each toggle is tracked.
        findViewById<CheckBox>(R.id.agreement_check_box).setOnCheckedChangeListener { _, isChecked ->
            val isAgree = isChecked
            findViewById<TextView>(R.id.tv_agree).isEnabled = isAgree
            trackAgreementClick(isAgree)
        }
        findViewById<TextView>(R.id.agreement_hint).setOnClickListener {
            // Tapping the hint toggles the box through performClick, so the same change listener
            // runs.
            findViewById<CheckBox>(R.id.agreement_check_box).performClick()
        }
        val reason2 = context.resources.getString(R.string.close_account_content_2)
        val ssb = SpannableStringBuilder(reason2)
        val redText = context.getString(R.string.close_account_content_2_red_text)
        // The red span covers only the first occurrence of the highlighted substring within the
        // full content string.
        val startIndex = reason2.indexOf(redText,0, ignoreCase = false);
        applyRedSpan(ssb,startIndex, startIndex+redText.length)
        findViewById<TextView>(R.id.tv_content2).text = ssb

    }

    /**
     * The third argument is used as the exclusive end offset, not as a length.
     */
    private fun applyRedSpan(ssb: SpannableStringBuilder, start: Int, length:Int){
        val redText = context.resources.getColor(R.color.red)
        ssb.setSpan(ForegroundColorSpan(redText),start,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    private fun trackContinue() {
        TrackHelper.trackNativeAppClick(
            title = getPageName(),
            eventName = "继续"
        )
    }

    override fun show() {
        super.show()
        // Unchecking on every show makes a reopened dialog start unacknowledged. If the box was
        // checked, the change listener fires, disables the agree button and records an uncheck
        // tracking event.
        findViewById<CheckBox>(R.id.agreement_check_box).isChecked = false
    }

    private fun trackAgreementClick(isAgree:Boolean){
        val pageName = getPageName()
        val resultString= if (isAgree) "勾选" else "取消"
        val elementId = "我已知晓继续操作"
        TrackHelper.trackNativeAppClick(
            title =pageName,
            eventName =elementId,
            m = hashMapOf("clickresult" to resultString)
        )
    }

    /**
     * 销户操作的监听
     */
    var listener: CloseAccountListener? =
        null

    override fun dismiss() {
        listener = null
        if (isShowing) {
            super.dismiss()
        }
    }

    interface CloseAccountListener {
        fun onDisagree()
        fun onAgree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_close_account)
        bindViews()
    }

    private fun getPageName():String {
        return "设置页"
    }

}
