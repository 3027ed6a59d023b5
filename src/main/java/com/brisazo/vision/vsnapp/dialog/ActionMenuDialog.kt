/*
 * Builds a bottom sheet entirely in code. onCreate stacks the title view, a red action row and a
 * cancel row in a white vertical LinearLayout, then pins the window to the bottom at full width.
 * title can be set at any time, because its view exists from construction. actionText is read when
 * the row is built, and the click listener when the row is tapped.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brisazo.vision.vsnapp.R

/**
 * A bottom sheet with a title, one action ("退出群聊" unless set otherwise) and a cancel row. The
 * action closes the sheet and calls the item click listener.
 */
class ActionMenuDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    /**
     * Created with the dialog rather than in onCreate, so the title setter has a view to write to
     * before the sheet is first shown; long titles stay on one line and end in an ellipsis.
     */
    val titleView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        setTextColor(Color.parseColor("#999999"))
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The text above the action, e.g. the group's name.
     */
    var title: String? = null
        set(value) {
            field = value
            titleView.text = value
        }

    /**
     * Read only in onCreate, so a value set after the sheet was first created does not change the
     * row.
     */
    var actionText: String = "退出群聊"

    private var itemClickListener: (() -> Unit)? = null

    fun setOnItemClickListener(listener: () -> Unit) {
        itemClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        // 52dp in pixels, truncated by toInt: at density 2.75 this is 143.
        val rowHeight = (52 * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        (titleView.parent as? ViewGroup)?.removeView(titleView)
        // addView throws for a child that already has a parent, which is why the title view is
        // first detached from any earlier one.
        content.addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * density).toInt()))
        content.addView(row(actionText, Color.parseColor("#FF3333")) {
            // The sheet closes before the listener runs.
            dismiss()
            itemClickListener?.invoke()
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        content.addView(row("取消", Color.parseColor("#333333")) { dismiss() },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight).apply {
                topMargin = (8 * density).toInt()
            })
        setContentView(content)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun row(text: String, color: Int, onClick: () -> Unit): TextView =
        TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(color)
            setBackgroundColor(Color.WHITE)
            setOnClickListener { onClick() }
        }
}
