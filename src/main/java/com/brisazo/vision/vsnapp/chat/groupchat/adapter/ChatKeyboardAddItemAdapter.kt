/*
 * Holds the tools shown in the chat keyboard's add panel and sends taps to listener. Items can be
 * replaced as a whole or updated one at a time by id.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.R

class ChatKeyboardAddItemAdapter : RecyclerView.Adapter<ChatKeyboardAddItemViewHolder>() {
    /**
     * The adapter keeps its own copy, so changes to a caller's list do not show until setItems is
     * called again.
     */
    private val items = mutableListOf<ChatToolItem>()
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatKeyboardAddItemViewHolder {
        val view = parent.inflateLayout(R.layout.item_common_chat_add_item, parent, false)
        val holder = ChatKeyboardAddItemViewHolder(view)
        // Wired once per holder with 2000L. Both listener and holder.item are read at tap time, so
        // a listener set later still works and a tap on an unbound holder is ignored.
        holder.itemView.setOnDelayClickListenerLambda(2000L) {
            listener?.let {
                val item = holder.item ?: return@setOnDelayClickListenerLambda
                it.onItemClick(item)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ChatKeyboardAddItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Replaces every item and redraws the whole list. An empty list clears the panel.
     */
    fun setItems(data: List<ChatToolItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Matches the first item whose id equals the record's id. An unknown id is ignored, and only
     * the matching row is redrawn.
     */
    fun updateItem(record: ChatToolItem) {
        val index = items.indexOfFirst { it.id == record.id }
        if (index == -1) {
            return
        }
        items[index] = record
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
