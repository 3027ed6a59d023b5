/*
 * Shows a non-cancelable announcement dialog whose title, body and confirm label are stored by
 * chained setters and applied to the view-bound layout only when show() runs. Click listeners are
 * wired in onCreate. Confirming hands the stored program status to the listener and closes the
 * dialog. Every dismiss drops the listener, so it must be set again before the next show.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.StyleRes
import com.brisazo.data.live.LiveProgram
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogLiveAnnouncementBinding

/**
 * @ Dialog_ 直播页公告
 */
class LiveAnnouncementDialog(
    context: Context,
    @StyleRes themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId) {
    /**
     * Synchronized lazy: the first access inflates the layout and installs it as the content view,
     * so every later access sees the same attached views.
     */
    private val binding: DialogLiveAnnouncementBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DialogLiveAnnouncementBinding.inflate(layoutInflater)
            .apply {
                setContentView(this.root)
            }
    }

    private var rightText: String? = null
    private var showClose = false
    private var programStatus: LiveProgram.ProgramStatus? = null
    private var titleText: String? = null
    private var contentText: String? = null
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm(programStatus: LiveProgram.ProgramStatus?)
    }

    private fun setupClickListeners() {
        this.setCanceledOnTouchOutside(false)
        // With both cancel paths off, the back key and outside taps do nothing, leaving the
        // confirm button, the close icon or a direct dismiss() call.
        setCancelable(false)
        binding.tvConfirm.setOnClickListener {
            // The listener is called before dismiss() because dismiss() sets it to null.
            listener?.onConfirm(programStatus)
            dismiss()
        }

        binding.iconFont.setOnClickListener {
            dismiss()
        }
    }

    fun setProgramStatus(programStatus: LiveProgram.ProgramStatus): LiveAnnouncementDialog {
        this.programStatus = programStatus
        return this
    }


    fun setClickListener(clickListener: OnConfirmListener): LiveAnnouncementDialog {
        this.listener = clickListener
        return this
    }

    fun setTitleText(titleText: String): LiveAnnouncementDialog {
        this.titleText = titleText
        return this
    }

    fun setContentText(contentText: String): LiveAnnouncementDialog {
        this.contentText = contentText
        return this
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so the click handlers exist before the
        // texts below are applied.
        super.show()
        updateTitle()
        updateContent()
        updateConfirmButton()
        binding.iconFont.setVisible(showClose)
    }

    override fun dismiss() {
        super.dismiss()
        listener = null
    }

    private fun updateTitle() {
        if (titleText.isNullOrBlank()) {
            binding.title.hide()
        } else {
            binding.title.text = titleText
        }
    }

    private fun updateContent() {
        binding.tvContent.text = contentText
        if (contentText.isNullOrBlank()) {
            binding.tvContent.hide()
        }
    }

    fun setRightText(rightText: String): LiveAnnouncementDialog {
        this.rightText = rightText
        return this
    }

    private fun updateConfirmButton() {
        // TextUtils.isEmpty hides the button only for null or empty text, so a label of spaces
        // still shows, unlike the blank checks used for title and content.
        if (TextUtils.isEmpty(rightText)) {
            binding.tvConfirm.visibility = View.GONE
        } else {
            binding.tvConfirm.visibility = View.VISIBLE
            binding.tvConfirm.text = rightText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupClickListeners()
    }


}
