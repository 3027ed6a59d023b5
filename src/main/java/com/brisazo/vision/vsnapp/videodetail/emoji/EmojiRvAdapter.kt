/*
 * Shows an array of emoji in a RecyclerView: each cell is inflated from emojicon_item and bound by
 * the nested holder, and the final position is drawn as a delete key instead of its emoji.
 * updateEmojicons replaces the whole array and redraws every cell. Taps on an emoji or on the
 * delete key go to the two optional lambdas set by the owner, each wrapped in tracing and
 * analytics hooks that record the click.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.videodetail.emoji.data.Emojicon

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.emojicon_item.*

class EmojiRvAdapter : RecyclerView.Adapter<EmojiRvAdapter.EmojiRvHolder>() {
    // Empty until updateEmojicons is called, so the grid shows no cells and no delete key before
    // then.
    private var emojicons: Array<Emojicon> = arrayOf()

    // When null, emoji taps are ignored; otherwise it receives the emoji stored at the tapped
    // position.
    var emojiconClickListener: ((Emojicon) -> Unit)? = null
    var deleteClickListener: (() -> Unit)? = null

    // Keeps a reference to the given array and rebinds every visible cell; an empty array leaves
    // the grid blank.
    fun updateEmojicons(list: Array<Emojicon>) {
        emojicons = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EmojiRvHolder, position: Int) {
        holder.bindEmojicon(emojicons[position])
        // Size and position together pick the cell's role: with 5 items, positions 0 to 3 show
        // emoji and position 4 shows delete, while its own emoji is bound but hidden.
        holder.updateDeleteVisibility(emojicons.size, position)

        // Listeners are set on every bind because holders are recycled, so each one replaces the
        // listener left from the holder's previous position.
        holder.icon_emoji_delete.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                deleteClickListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        holder.emojicon_icon.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Looks up the array at tap time using the position captured when this cell was
                // bound.
                emojiconClickListener?.invoke(emojicons[position])
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiRvHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.emojicon_item, parent, false).let {
            EmojiRvHolder(it)
        }
    }

    // The count includes the delete cell, since it takes the last slot of the array.
    override fun getItemCount() = emojicons.size

    class EmojiRvHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindEmojicon(emoji: Emojicon) {
            emojicon_icon.text = emoji.emoji
        }

        // The last cell of the grid shows the delete key instead of an emoji
        fun updateDeleteVisibility(count: Int, position: Int) {
            // With a single item, position 0 is the delete key and no emoji is visible.
            if (position == count - 1) {
                icon_emoji_delete.visibility = View.VISIBLE
                emojicon_icon.visibility = View.GONE
            } else {
                icon_emoji_delete.visibility = View.GONE
                emojicon_icon.visibility = View.VISIBLE
            }
        }
    }
}
