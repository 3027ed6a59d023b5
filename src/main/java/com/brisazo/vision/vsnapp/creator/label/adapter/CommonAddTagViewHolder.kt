/*
 * Shows one non-stock category as a page: its tags in a nested vertical list, plus a required
 * marker. A click on a tag's add button reaches onTagSelected through CommonTagsAdapter. The
 * shared TagLimitChecker is consulted first; then the tag is added to the bound category, and a
 * TagUpdateEvent is posted only when addSelected reports a change. bindCategory must run before
 * clicks count, since onTagSelected does nothing without a category.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.TagCategory
import com.brisazo.data.user.Tag
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.ItemLabelPageCommonBinding
import com.brisazo.vision.vsnapp.eventbus.TagUpdateEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import org.greenrobot.eventbus.EventBus

class CommonAddTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), EventSubscriber, OnTagSelectedListener {

    private val binding = ItemLabelPageCommonBinding.bind(itemView)
    private val tagsAdapter = CommonTagsAdapter()
    private var selectedCategory: TagCategory? = null
    /**
     * Set by LabelPageAdapter when the holder is created; when it is null, no limit is enforced.
     */
    private var limitListener: TagLimitChecker? = null

    init {
        binding.tagContainer.apply {
            layoutManager = LinearLayoutManager(itemView.context)
            addItemDecoration(CommonTagsViewHolder.CommonTagsItemDecoration())
            adapter = tagsAdapter
        }
        // The holder itself receives tag clicks from the nested adapter.
        tagsAdapter.setListener(this)
    }

    fun bindCategory(category: TagCategory) {
        this.selectedCategory = category
        binding.tvMustSelect.setVisible(category.isRequired())
        tagsAdapter.setTags(category.tags ?: emptyList())
    }

    fun setLimitListener(listener: TagLimitChecker?) {
        this.limitListener = listener
    }

    override fun onPageShown() {

    }

    override fun onPageHidden() {
    }

    override fun onTagSelected(tag: Tag) {
        selectedCategory?.run {
            // Only an explicit true blocks the add; a null checker lets it go ahead. return@run
            // leaves just this block.
            if (limitListener?.isTagLimitReached() == true) {
                AppToast.showToast("最多添加8个标签")
                return@run
            }
            if (addSelected(tag)) {
                EventBus.getDefault().post(TagUpdateEvent(tag))
            }
        }
    }
}
