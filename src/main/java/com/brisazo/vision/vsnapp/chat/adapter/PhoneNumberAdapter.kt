/*
 * Keeps one selected number in a phone-number list. Replacing the data marks the first entry
 * checked, binding a checked item remembers its holder, and a tap moves the mark from the
 * remembered holder to the tapped one. The remembered holder is also read back to report the
 * chosen number.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.ViewGroup
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import java.lang.ref.WeakReference

class PhoneNumberAdapter : NBaseRecyclerViewAdapter<ChatPhoneNumber, PhoneNumberViewHolder>() {
    /**
     * Weak, so the adapter does not keep a detached holder alive; every read may return null.
     */
    private var selectedHolder: WeakReference<PhoneNumberViewHolder>? = null

    private fun getSelectedHolder(): PhoneNumberViewHolder? = selectedHolder?.get()

    fun getSelectedPhoneNumber() = getSelectedHolder()?.phoneNumber?.phoneNumber

    override fun replaceData(newData: List<ChatPhoneNumber>) {
        // The first number is checked by default
        if (newData.isNotEmpty()) {
            newData.first().isChecked = true
        }
        super.replaceData(newData)
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        val item = itemList()[position]
        holder.bind(item)
        // Every row but the last shows its bottom line; with three items, positions 0 and 1 show
        // it.
        holder.setBottomLineVisible(position != itemCount - 1)
        // Only checked items record themselves; an unchecked bind into the selected holder clears
        // the reference.
        if (item.isChecked) {
            selectedHolder = WeakReference(holder)
        } else if (getSelectedHolder() == holder) {
            selectedHolder = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val view = parent.inflateLayout(R.layout.item_phone_number, parent, false)
        return PhoneNumberViewHolder(view,this)
    }

    fun selectHolder(holder: PhoneNumberViewHolder) {
        val selected = getSelectedHolder()
        // Tapping the row that is already selected changes nothing.
        if (selected == holder) return

        selected?.setSelected(false)
        holder.setSelected(true)
        selectedHolder = WeakReference(holder)
    }
}
