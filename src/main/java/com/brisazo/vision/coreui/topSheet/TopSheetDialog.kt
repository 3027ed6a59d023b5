package com.brisazo.vision.coreui.topSheet

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A dialog whose content is a sheet hanging from the top of the window; [behavior] sets how much
 * of it shows. A tap outside the sheet cancels the dialog when it is cancelable on touch outside.
 */
open class TopSheetDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    private val container = CoordinatorLayout(context)
    private val sheet = FrameLayout(context)
    private var cancelOnTouchOutside = true
    private var dialogCancelable = true

    val behavior: TopSheetBehavior<FrameLayout> = TopSheetBehavior()

    init {
        container.addView(sheet, CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.TOP
            it.behavior = behavior
        })
        container.setOnClickListener {
            if (isShowing && dialogCancelable && cancelOnTouchOutside) cancel()
        }
        sheet.isClickable = true
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(LayoutInflater.from(context).inflate(layoutResID, sheet, false))
    }

    override fun setContentView(view: View) {
        sheet.removeAllViews()
        sheet.addView(view)
        super.setContentView(container)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        dialogCancelable = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        if (cancel) dialogCancelable = true
        cancelOnTouchOutside = cancel
    }
}
