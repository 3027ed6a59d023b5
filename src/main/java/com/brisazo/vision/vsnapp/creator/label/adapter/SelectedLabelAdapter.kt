/*
 * Holds the ordered list of chosen tags for a RecyclerView and caps additions at eight. It also
 * posts a TagSelectEvent on the default EventBus for each removal made through a holder's remove
 * button.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Tag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.TagSelectEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import org.greenrobot.eventbus.EventBus

class SelectedLabelAdapter : RecyclerView.Adapter<SelectedLabelViewHolder>() {
    private val tags = mutableListOf<Tag>()

    val data: List<Tag>
        get() = tags

    /**
     * Appends with no duplicate check; at eight tags it only shows a toast.
     */
    fun addTag(tag: Tag) {
        if (isFull()) {
            AppToast.showToast("最多添加8个标签")
            return
        }
        val position = tags.size
        tags.add(tag)
        notifyItemInserted(position)
    }

    fun isFull(): Boolean{
        return itemCount >= 8
    }

    override fun onBindViewHolder(holder: SelectedLabelViewHolder, position: Int) {
        holder.bind(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedLabelViewHolder {
        val view = parent.inflateLayout(R.layout.item_selected_label, parent, false)
        return SelectedLabelViewHolder(view, this)
    }

    /**
     * Matches by tagId and removes only the first match; unknown ids are ignored and post nothing.
     * The event carries the stored instance, not the argument.
     */
    fun removeTag(item: Tag) {
        val position = tags.indexOfFirst { it.tagId == item.tagId }
        if (position < 0) {
            return
        }
        val tag = tags.removeAt(position);
        notifyItemRemoved(position)
        EventBus.getDefault().post(TagSelectEvent(tag))
    }

    /**
     * Null keeps the current tags; any other list, even an empty one, replaces them.
     */
    fun setTags(data: List<Tag>?) {
        if (data != null) {
            tags.clear()
            tags.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }
}
