/*
 * Shows a bottom sheet with save and cancel actions that report to a SaveImageListener and then
 * dismiss. Views and click handlers are wired in the constructor, and the window height is set in
 * onCreate. onClick routes taps by comparing the tapped view with the two buttons.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.R
import java.lang.ref.WeakReference

/**
 *描    述：保存功能底部弹框
 */
class SaveImageDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId), View.OnClickListener {

    /**
     * Held strongly for the life of the dialog, so the listener is not collected before save or
     * cancel.
     */
    private var listenerHolder: SaveImageListener? = null
    private var listenerRef: WeakReference<SaveImageListener>? = null
    /**
     * Reads through the weak reference, which resolves while listenerHolder keeps the same object;
     * setListener replaces both.
     */
    private val listener: SaveImageListener?
        get() = listenerRef?.get()

    /**
     * Theme id 0 lets BottomSheetDialog choose its theme from the context.
     */
    constructor(context: Context) : this(context, 0)

    init {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.dialog_save_image)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        // Save gets a debounced listener with 500 and cancel a plain one; both end in onClick.
        findViewById<TextView>(R.id.tv_save)?.setDebounceClickListener(500, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val height =
            context.resources.displayMetrics.heightPixels - DensityUtils.getNavBarHeight(context)
        // The height is the screen height less the nav bar height, e.g. 2400 − 144 = 2256 px; a
        // result of 0 falls back to MATCH_PARENT.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (height != 0) height else ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun handleCancel() {
        listener?.onCancel()
        dismiss()
    }

    private fun handleSave() {
        listener?.onConfirm()
        dismiss()
    }

    fun setListener(listener: SaveImageListener) {
        listenerHolder = listener
        listenerRef = WeakReference(listener)
    }

    override fun onClick(v: View?) {
        // Matches by view identity, so a tap from any other view does nothing.
        when (v) {
            findViewById<TextView>(R.id.tv_cancel) -> {
                handleCancel()
            }
            findViewById<TextView>(R.id.tv_save) -> {
                handleSave()
            }
        }
    }
}
