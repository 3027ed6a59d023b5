/*
 * Shows a full-width report sheet at the bottom of the screen, with three reason options and a
 * cancel button. Tapping a reason passes its label text to the listener and shows a toast. When
 * report data has been set, it also submits that data with the label through TopicDataParser and
 * closes. Cancel passes the cancel button's own text to the listener and closes. Because dismiss
 * clears the listener, call setListener again before each showing.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.brisazo.data.user.IReportData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import kotlinx.android.synthetic.main.dialog_report.*

class ReportDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {

    private var reportData: IReportData? = null    //举报内容包装类
    private var listener: ((String) -> Unit)? = null  //点击选项后的回调函数

    // A null argument is ignored, so earlier report data stays in place.
    public fun setReportData(reportData: IReportData?) {

        if (reportData != null) {
            this.reportData = reportData
        }
    }

    public fun setListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    public fun getListener(): ((String) -> Unit)? {
        return listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_report)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {

        // Tapping outside closes the dialog through dismiss, which clears the listener without
        // invoking it.
        setCanceledOnTouchOutside(true)

        tv_report_marketing_scam.setOnClickListener {
            reportByClick(tv_report_marketing_scam)
        }
        tv_report_pornographic.setOnClickListener {
            reportByClick(tv_report_pornographic)
        }
        tv_report_regional_attack.setOnClickListener {
            reportByClick(tv_report_regional_attack)
        }
        tv_cancel.setOnClickListener {
            listener?.let { listener ->
                cancel(tv_cancel.text.toString())
            }
            dismiss()
        }
    }

    private fun cancel(jubaoContent: String) {
        listener?.let {
            it.invoke(jubaoContent)
        }
    }

    // The toast appears even without report data, but then nothing is submitted and the dialog
    // stays open.
    private fun reportByClick(itemView: TextView) {
        listener?.let {
            it.invoke(itemView.text.toString())
        }
        AppToast.showToast("举报成功")
        reportData?.let {
            TopicDataParser.reportContent(it, itemView.text.toString())
            dismiss()
        }
    }

    // Clearing the listener drops the reference to the caller's lambda once the dialog closes.
    override fun dismiss() {
        super.dismiss()
        listener = null
    }

}
