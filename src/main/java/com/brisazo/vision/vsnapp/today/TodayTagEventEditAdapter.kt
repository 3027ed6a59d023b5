/*
 * Shows a list of TodayTagEventData in a RecyclerView either as multi-select tags or as
 * single-select events, depending on the MarkerKind passed in. The layout is picked from that type
 * in onCreateViewHolder, never from viewType, so every row in one adapter has the same kind. Each
 * click changes the shared selectedTagIds list and then rebinds every row, and each holder reads
 * its selected state from that same list. setItems replaces the data, and getSelectedTagIds reads
 * back the current choice.
 */
package com.brisazo.vision.vsnapp.today

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemTodayEventEditBinding
import com.brisazo.vision.vsnapp.databinding.ItemTodayTagEditBinding

class TodayTagEventEditAdapter constructor(private val type: MarkerKind) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<TodayTagEventData> = emptyList()

    fun setItems(items: List<TodayTagEventData>) {
        this.items = items
        notifyDataSetChanged()
    }

    private var selectedTagIds: MutableList<String> = mutableListOf()

    /**
     * The caller's list is kept as is, not copied, so later clicks add to and remove from the
     * caller's own list.
     */
    fun setSelectedTagIds(selectedTagIds: MutableList<String>) {
        this.selectedTagIds = selectedTagIds
    }

    /**
     * Returns the same mutable list the clicks change, seen only through the read-only List type.
     */
    fun getSelectedTagIds(): List<String> {
        return selectedTagIds
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the end of items are skipped and the holder is left as it was.
        val data = items.getOrNull(position) ?: return
        if (holder is TodayTagViewHolder) {
            holder.bind(data, selectedTagIds)
        } else if (holder is TodayEventViewHolder) {
            holder.bind(data, selectedTagIds)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any kind other than TAG falls through to the event layout below.
        if (type == MarkerKind.TAG) {
            val view = parent.inflateLayout(R.layout.item_today_tag_edit)
            return TodayTagViewHolder(view).apply {
                binding.tagText.setDebounceClickListener {
                    val data = data ?: return@setDebounceClickListener
                    if (selectedTagIds.contains(data.tagId)) {
                        selectedTagIds.remove(data.tagId)
                    } else {
                        // A null tagId is never added, so tapping such a tag changes nothing.
                        data.tagId?.let { selectedTagIds.add(it) }
                    }
                    // All rows are rebound, not just the tapped one, so every highlight matches
                    // the list; the two-argument onBindViewHolder ignores the payload and binds
                    // the whole row.
                    notifyItemRangeChanged(0, itemCount, "payload")
                }
            }
        }
        val view = parent.inflateLayout(R.layout.item_today_event_edit)
        return TodayEventViewHolder(view).apply {
            // 互斥
            this.binding.contentText.setDebounceClickListener {
                val data = data ?: return@setDebounceClickListener
                if (selectedTagIds.contains(data.tagId)) {
                    selectedTagIds.remove(data.tagId)
                } else {
                    // Clearing first keeps at most one event selected: with [a] selected, tapping
                    // b gives [b], and tapping b again gives [].
                    selectedTagIds.clear()
                    data.tagId?.let { selectedTagIds.add(it) }
                }
                notifyItemRangeChanged(0, itemCount, "payload")
            }
        }
    }

    class TodayTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var data: TodayTagEventData? = null
            private set
        val binding: ItemTodayTagEditBinding = ItemTodayTagEditBinding.bind(view)

        fun bind(data: TodayTagEventData, selectedTagIds: MutableList<String>?) {
            this.data = data
            binding.tagText.text = data.tagName
            // A null or empty list shows the row as unselected.
            if (selectedTagIds.isNullOrEmpty()) {
                binding.tagText.isSelected = false
            } else {
                binding.tagText.isSelected = selectedTagIds.contains(data.tagId)
            }
        }
    }

    class TodayEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var data: TodayTagEventData? = null
            private set
        val binding: ItemTodayEventEditBinding = ItemTodayEventEditBinding.bind(view)

        fun bind(data: TodayTagEventData, selectedTagIds: MutableList<String>?) {
            this.data = data
            // Event rows show the name after a middle-dot prefix.
            binding.contentText.text = "· ${data.tagName}"
            if (selectedTagIds.isNullOrEmpty()) {
                binding.contentText.isSelected = false
            } else {
                binding.contentText.isSelected = selectedTagIds.contains(data.tagId)
            }
        }
    }
}
