/*
 * Builds each ready-made comment chip in code, without a layout file, and hands the text of a
 * tapped chip to the listener set with setListener. replaceData swaps the whole list and redraws
 * every row, and ItemDecoration adds the gap to the left of each chip.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of ready-made comments above the live room's input: each is a chip, and a tap hands its
 * text to the listener.
 */
class CommentShortcutAdapter : RecyclerView.Adapter<CommentShortcutAdapter.ShortcutHolder>() {

    interface OnCommentClickListener {
        fun onCommentClick(comment: String)
    }

    /**
     * The adapter's own list: replaceData copies the given strings into it, so later changes to
     * the caller's list are not seen here.
     */
    private val items = ArrayList<String>()
    private var listener: OnCommentClickListener? = null

    fun setListener(listener: OnCommentClickListener?) {
        this.listener = listener
    }

    /**
     * Clears, refills, then notifyDataSetChanged rebinds every row; an empty list leaves no chips.
     */
    fun replaceData(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Sizes are dp times density. At a density of 3 the chip is 84 px tall with 36 px side padding
     * and a 42 px corner radius, which is half the height, so both ends are fully round.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutHolder {
        val density = parent.resources.displayMetrics.density
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (28 * density).toInt()
            )
            gravity = Gravity.CENTER
            setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Color.parseColor("#333333"))
            maxLines = 1
            background = GradientDrawable().apply {
                cornerRadius = 14 * density
                setColor(Color.parseColor("#F3F3F3"))
            }
        }
        return ShortcutHolder(view)
    }

    override fun onBindViewHolder(holder: ShortcutHolder, position: Int) {
        val comment = items[position]
        holder.text.text = comment
        // The listener is read when the tap happens, so one set after binding still gets the
        // click; the text passed is the comment bound here.
        holder.text.setOnClickListener { listener?.onCommentClick(comment) }
    }

    class ShortcutHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * 8 dp between chips and 12 dp before the first one.
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val density = view.resources.displayMetrics.density
            // getChildAdapterPosition gives -1 (NO_POSITION) for a view being removed, and such a
            // view gets the 8 dp gap like every chip after the first.
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position == 0) (12 * density).toInt() else (8 * density).toInt()
        }
    }
}
