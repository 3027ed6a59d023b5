/*
 * Builds a bottom-sheet style dialog of actions for a comment: pin or unpin, report, open comment
 * settings, and cancel. The caller sets `reportData` through `setData` and assigns `listener`
 * before the dialog is first shown. `onCreate` inflates the layout and positions the window, then
 * `initViews` reads `reportData` to decide which rows appear and what each one does. Clicks are
 * passed to `listener` and then close the dialog.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brisazo.data.user.ICommentSettingData
import com.brisazo.data.user.IReportData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.setting.CommentSettingActivity
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents

/**
 * `targetId` is used only as the key for the settings tracking event, and only when it is not
 * blank.
 */
class CommentMoreOptionDialog(context: Context, internal var targetId: String?) : Dialog(context, R.style.CommonDialogTheme) {
    /**
     * `initViews` reads this during `onCreate`, so `setData` must run before the first `show`.
     */
    private var reportData: IReportData? = null
    var listener: ReportCallback? = null

    fun setData(data: IReportData) {
        reportData = data
    }

    private fun initViews() {
        setCanceledOnTouchOutside(true)

        // The pin row and its divider share one visibility, and both stay hidden when `reportData`
        // is null.
        val hasTopFlag = reportData?.hasTopFlag(UserHelper.getUser().userId ?: "") ?: false
        findViewById<TextView>(R.id.tv_index_top).setVisible(hasTopFlag)
        findViewById<View>(R.id.line_index_top).setVisible(hasTopFlag)
        // The label depends on `indexTopStatus()`, and a null `reportData` gets the plain pin
        // text.
        if (reportData != null && reportData?.indexTopStatus() == true) {
            findViewById<TextView>(R.id.tv_index_top).text = "取消置顶"
        } else {
            findViewById<TextView>(R.id.tv_index_top).text = "置顶"
        }
        // The listener hears "举报" before the dialog closes, and then the follow-up report dialog
        // opens.
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            listener?.onReportContent("举报")
            dismiss()
            //举报
            showReportDialog()
        }
        // The settings row appears only when `reportData` also implements `ICommentSettingData`,
        // the user has `isAuthor == 1`, and `hasCommentManager` returns true.
        val commentSettingData = reportData as? ICommentSettingData
        if (commentSettingData != null) {
            var managerState = false
            if (UserHelper.getUser().isAuthor == 1) {
                managerState = commentSettingData.hasCommentManager(UserHelper.getUser().userId ?: "")
            }
            findViewById<TextView>(R.id.tv_comment_manager).setVisible(managerState)
            findViewById<View>(R.id.line_comment_manager).setVisible(managerState)
            findViewById<TextView>(R.id.tv_comment_manager).setOnClickListener {
                context?.apply {
                    startActivity(CommentSettingActivity.createIntent(this,
                            commentSettingData.commentSettingType, commentSettingData.commentSettingId))
                }
                dismiss()
                targetId?.apply {
                    if (!isNullOrBlank())
                        SensorsCommentEvents.commentSettingsEvent(this).track()
                }

            }
        } else {
            findViewById<TextView>(R.id.tv_comment_manager).hide()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // The pin row passes `reportData` to `onReportSubmit`. The dialog still closes when
        // `reportData` is null, though no callback runs.
        findViewById<TextView>(R.id.tv_index_top).setOnClickListener {
            reportData?.apply {
                listener?.onReportSubmit(this)
            }
            dismiss()
        }
    }

    private fun showReportDialog() {
        reportData?.apply {
            // Text chosen in the report dialog is forwarded to `onReportTarget`, and nothing opens
            // if `reportData` is null.
            DialogHelper.showReport(context, this) { content: String ->
                listener?.onReportTarget(content)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before `initViews` so that `findViewById` can find the rows.
        setContentView(R.layout.dialog_comment_more_option)
        val window = window
        window?.apply {
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Together these steps give a transparent, full-width window pinned to the bottom that is
        // only as tall as its content.
        window?.apply {
            setGravity(Gravity.BOTTOM)
        }
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        initViews()
    }
}
