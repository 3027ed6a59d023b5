/*
 * Shows the category tabs and keeps the selected flag on the TagCategory objects themselves.
 * replaceData marks the first category. selectCategory moves the flag, redraws just the two
 * affected rows with a payload, then tells the listener; holders read the flag back in
 * refreshSelected. While attached, the adapter is registered on the default EventBus, and when a
 * TagSelectEvent arrives it asks every category to drop that tag.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.TagCategory
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.TagSelectEvent
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LabelCategoryAdapter : NBaseRecyclerViewAdapter<TagCategory, LabelCategoryViewHolder>() {

    private var listener: OnCategoryTagsListener? = null

    fun setListener(listener: OnCategoryTagsListener?) {
        this.listener = listener
    }

    fun selectCategory(newCategory: TagCategory) {
        // -1 means no category is currently selected; newIndex stays 0 when no id matches, so the
        // first category is chosen in that case.
        var currentIndex = -1
        var newIndex = 0
        data?.run {
            // On duplicate ids or several selected rows, the last match wins.
            this.forEachIndexed { index, category ->
                if (category.id == newCategory.id) {
                    newIndex = index
                }
                if (category.isSelected) {
                    currentIndex = index
                }
            }
        }
        // Clicking the already selected category does nothing, and the listener is not called.
        if (newIndex == currentIndex) {
            return
        }
        if (currentIndex >= 0) {
            getItem(currentIndex)?.isSelected = false
            // This payload string must match the one checked in the payload onBindViewHolder, or
            // the row is not refreshed at all.
            notifyItemChanged(currentIndex, "upload_update_selected")
        }
        getItem(newIndex)?.isSelected = true
        notifyItemChanged(newIndex, "upload_update_selected")
        listener?.onCategoryTagsChanged(newCategory, newIndex)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // EventBus register throws if this subscriber is already registered, so a second attach
        // would fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onRemoveTag(event: TagSelectEvent) {
        data?.run {
            forEach {
                // Asks every category to drop the tag; no rows are redrawn here.
                it.removeSelected(event.tag)
            }
        }
    }

    override fun onBindViewHolder(holder: LabelCategoryViewHolder, position: Int) {
        getItem(position)?.run {
            holder.bind(this)
        }
    }

    override fun replaceData(newData: List<TagCategory>) {
        if (newData.isNotEmpty()) {
            // Marks the incoming first category selected on the caller's own object; flags on the
            // other items are left as they come.
            newData[0].isSelected = true
        }
        super.replaceData(newData)
    }

    override fun onBindViewHolder(holder: LabelCategoryViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload a full bind runs; a payload without the selection key leaves the row as
        // it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains("upload_update_selected")) {
                holder.refreshSelected()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelCategoryViewHolder {
        return LabelCategoryViewHolder(parent.inflateLayout(R.layout.item_label_category, parent, false), this)
    }

    fun isAllRequiredSelected(): Boolean {
        // Each category decides through isSelectRequired; an empty list gives true.
        return data.all { it.isSelectRequired }
    }
}
