/*
 * Holds one add-panel tool and shows its icon code and label. The last bound item is kept so the
 * adapter's click handler can read it.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.databinding.ItemCommonChatAddItemBinding

class ChatKeyboardAddItemViewHolder(
    containerView: View
) : RecyclerView.ViewHolder(containerView) {

    private val binding = ItemCommonChatAddItemBinding.bind(containerView)
    /**
     * Set only by bind and null until then. The adapter reads it when a tap arrives.
     */
    var item: ChatToolItem? = null
        private set

    fun bind(data: ChatToolItem) {
        item = data
        // The icon is set as text from iconCode rather than loaded from an image.
        binding.iconImage.text = data.iconCode
        binding.iconText.text = data.label
    }
}
