/*
 * Shows one phone-number row and passes taps to the adapter, which decides the selection. The
 * checked flag lives on the bound item, and the check icon and text selected state are redrawn
 * from it.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.databinding.ItemPhoneNumberBinding

class PhoneNumberViewHolder(view: View, private val adapter: PhoneNumberAdapter) : RecyclerView.ViewHolder(view) {
    init {
        itemView.setOnClickListener {
            adapter.selectHolder(this)
        }
    }

    private val binding = ItemPhoneNumberBinding.bind(view)

    var phoneNumber: ChatPhoneNumber? = null
        private set

    private fun updateSelection() {
        phoneNumber?.run {
            binding.iconSelect.setVisible(isChecked)
            binding.tvPhoneNumber.isSelected = isChecked
        }
    }

    fun bind(item: ChatPhoneNumber) {
        phoneNumber = item
        binding.tvPhoneNumber.text = item.phoneNumber
        updateSelection()
    }

    fun setSelected(selected: Boolean) {
        // Does nothing until an item is bound; otherwise the flag is written into the item, so a
        // later rebind shows the same state.
        phoneNumber?.run {
            isChecked = selected
            updateSelection()
        }
    }

    fun setBottomLineVisible(visible: Boolean) {
        binding.selectView.setVisible(visible)
    }
}
