/*
 * Shows a rating-prompt dialog with three buttons whose clicks are reported to an EstimateListener
 * and to analytics through EventBuilder. Title and body text come from the AppEstimate given to
 * setEstimate and are applied in show(), after onCreate has inflated the layout and bound the
 * views. The trackDismiss flag, reset to true on every show, decides whether dismiss() also
 * records a close event: the rate button and other dismissals leave it true, while the praise and
 * complain buttons clear it and record their own event instead.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import com.brisazo.data.AppEstimate
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.belromex.expression.R as ExpressionR

/**
 * 好评引导弹窗
 */
class EstimateDialog(context: Context, @StyleRes themeResId: Int = R.style.BaseDialog) : Dialog(context, themeResId), DialogInterface.OnDismissListener {

    /**
     * Views stay null until onCreate runs bindViews, so every access goes through a safe call.
     */
    private var btnComplain: TextView? = null
    private var btnPraise: TextView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var btnRate: TextView? = null
    private var listener: EstimateListener? = null
    private var estimate: AppEstimate? = null
    private var trackDismiss = true

    interface EstimateListener {
        fun onPraise()
        fun onComplain()
        fun onRate()
    }

    private fun bindViews() {
        // btnRate is bound to tv_praise and btnPraise to tv_good_comment, and the body text id
        // comes from ExpressionR rather than this module's R.
        btnRate = findViewById(R.id.tv_praise)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(ExpressionR.id.tv_content)
        btnComplain = findViewById(R.id.tv_feedback)
        btnPraise = findViewById(R.id.tv_good_comment)
    }

    private fun bindClickListeners() {
        // Each handler notifies the listener before dismiss(), so the callback runs while the
        // dialog is still showing and before any close event is tracked.
        btnRate?.setOnClickListener(View.OnClickListener {
            trackDismiss = true
            listener?.onRate()
            dismiss()
        })

        btnComplain?.setOnClickListener(View.OnClickListener {
            trackDismiss = false
            trackComplainEvent()
            listener?.onComplain()
            dismiss()
        })

        btnPraise?.setOnClickListener(View.OnClickListener {
            trackDismiss = false
            trackPraiseEvent()
            listener?.onPraise()
            dismiss()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_estimate)
        bindViews()
        bindClickListeners()
        // Outside touches do not close the dialog, but the back key can still cancel it, and
        // cancel goes through dismiss(), so that path records a close event.
        setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dismiss: DialogInterface?) {
        listener = null
    }

    override fun show() {
        // Reset before showing so that an earlier praise or complain click does not suppress the
        // close event for this showing.
        trackDismiss = true
        super.show()
        // Set after super.show() because on the first show the views are only bound during
        // onCreate, which show triggers; without setEstimate both texts are set to null.
        tvTitle?.text = estimate?.title
        tvContent?.text = estimate?.content
        trackShownEvent()
    }

    /**
     * All four tracking methods share the NativeAppClick type and the same title and differ only
     * in event name.
     */
    private fun trackCloseEvent() {
        val eventTriple = EventBuilder("NativeAppClick").apply {
            setTitle("好评弹窗")
            setEventName("关闭好评弹窗")
        }
        eventTriple.track()
    }

    private fun trackComplainEvent() {
        val eventTriple = EventBuilder("NativeAppClick").apply {
            setTitle("好评弹窗")
            setEventName("我要吐槽")
        }
        eventTriple.track()
    }

    private fun trackPraiseEvent() {
        val eventTriple = EventBuilder("NativeAppClick").apply {
            setTitle("好评弹窗")
            setEventName("我要好评")
        }
        eventTriple.track()
    }

    private fun trackShownEvent() {
        val eventTriple = EventBuilder("NativeAppClick").apply {
            setTitle("好评弹窗")
            setEventName("好评显示在屏幕上")

        }
        eventTriple.track()
    }

    override fun dismiss() {
        // The close event is tracked after the window closes; a rate click leaves the flag true,
        // so onRate is followed by a close event, whereas a praise click records only its praise
        // event.
        super.dismiss()
        if (trackDismiss) {
            trackCloseEvent()
        }
    }

    fun setListener(listener: EstimateListener) {
        this.listener = listener
    }

    /**
     * Call before show(), because show() is the only place the title and content are applied.
     */
    fun setEstimate(data: AppEstimate) {
        estimate = data
    }
}
