/*
 * Binds live columns to grid cells that show a title and a cover image, and forwards taps to
 * itemClickListener. The fragment replaces the data with setItems and extends it with appendItems,
 * and each is followed by a full refresh.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveColumn
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.live_column_rv_item.*

class LiveColumnAdapter : RecyclerView.Adapter<LiveColumnAdapter.LiveColumnHolder>() {

    private var items: ArrayList<LiveColumn> = arrayListOf()

    /** click listener **/
    var itemClickListener: ((LiveColumn) -> Unit)? = null


    /** 设置数据 + 添加数据 **/
    fun setItems(list: ArrayList<LiveColumn>) {
        // Keeps the caller's list itself rather than a copy, so a later appendItems adds into that
        // same list.
        items = list
        notifyDataSetChanged()
    }

    fun appendItems(list: ArrayList<LiveColumn>) {
        items.addAll(list)
        notifyDataSetChanged()
    }


    /** rv callbacks **/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveColumnHolder {
        return LiveColumnHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.live_column_rv_item, parent, false))
    }

    override fun onBindViewHolder(holder: LiveColumnHolder, position: Int) {
        holder.itemView.run {
            setOnClickListener {
                // Nothing happens when no listener is set. The item is looked up by the position
                // captured at bind time, and every data change rebinds all holders through
                // notifyDataSetChanged.
                itemClickListener?.invoke(items[position])
            }
        }
        holder.bindItem(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** view holder **/
    class LiveColumnHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(liveColumn: LiveColumn) {
            live_column_rv_tv.text = liveColumn.title
            // The cover is cropped to fill the image view, with a placeholder drawn until it
            // loads.
            GlideApp.with(containerView.context)
                    .load(liveColumn.cover)
                    .centerCrop()
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .into(live_column_rv_img)
        }
    }
}
