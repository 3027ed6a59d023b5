/*
 * Shows the circle rules text from AppConfigPrefs in a dialog that only its agree button can
 * close. That button tells the AgreeListener before dismissing.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs

class RulesDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rules)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // The text is read once, in onCreate, when this dialog instance is first shown.
        findViewById<TextView>(R.id.tv_rules).text = AppConfigPrefs.circleRuleMsg

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            listener?.onAgree()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        window?.attributes?.apply {
            // The width is the screen width less 104dp. For example, a 1080px screen at density 3
            // gives 1080 - 312 = 768px.
            width = context.run { resources.displayMetrics.widthPixels - DensityUtils.dpToPx(context, 104f) }
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { window?.attributes = it }
    }

    interface AgreeListener {
        fun onAgree()
    }

    var listener: AgreeListener? = null
}
