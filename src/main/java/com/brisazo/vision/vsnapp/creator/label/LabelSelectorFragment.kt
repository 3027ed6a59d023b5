/*
 * Lets the user pick tags by category: a category list switches a pager of per-category tag pages,
 * and picked tags collect in a four-column grid. The presenter delivers categories to
 * showTagCategories, which fills both the list and the pager and then marks the incoming tags as
 * already selected. Tags reach the grid through TagUpdateEvent on the event bus, which is
 * registered once the views exist and unregistered when they are destroyed. Confirming returns the
 * grid's tags as an OK result only when the category adapter reports that every required category
 * is covered.
 */
package com.brisazo.vision.vsnapp.creator.label

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.TagCategory
import com.brisazo.data.user.Tag
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.creator.label.adapter.LabelCategoryAdapter
import com.brisazo.vision.vsnapp.creator.label.adapter.LabelPageAdapter
import com.brisazo.vision.vsnapp.creator.label.adapter.OnCategoryTagsListener
import com.brisazo.vision.vsnapp.creator.label.adapter.SelectedLabelAdapter
import com.brisazo.vision.vsnapp.creator.label.adapter.TagLimitChecker
import com.brisazo.vision.vsnapp.databinding.FragmentLabelSelectorBinding
import com.brisazo.vision.vsnapp.eventbus.TagUpdateEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import org.greenrobot.eventbus.Subscribe

/**
 * 选择标签
 */
class LabelSelectorFragment : VisionBaseFragment<LabelSelectorPresenter>(),
    OnCategoryTagsListener, LabelSelectorView, TagLimitChecker {

    companion object Factory {
        /**
         * Stores the initial selection under the same key that onViewCreated reads back; a null
         * list is stored as null.
         */
        fun newInstance(tags: ArrayList<Tag>?): LabelSelectorFragment {
            return LabelSelectorFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("key_selected_tags", tags)
                }
            }
        }
    }

    private var binding: FragmentLabelSelectorBinding? = null
    /**
     * Throws if read before onCreateView has bound the layout.
     */
    private val viewBinding get() = binding!!
    private var selectedTags: ArrayList<Tag>? = null
    private val categoryAdapter = LabelCategoryAdapter()
    private var pageAdapter = LabelPageAdapter()
    private val selectedAdapter = SelectedLabelAdapter()

    override fun createPresenter() = LabelSelectorPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_label_selector, container, false).apply {
            binding = FragmentLabelSelectorBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerEventBus in onViewCreated, so tag events no longer reach the adapters
        // of a destroyed view.
        unregisterEventBus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onViewCreated checks first, so a recreated fragment
        // restores from here ahead of its arguments.
        outState.putParcelableArrayList("key_selected_tags", selectedTags)
    }

    override fun showError() {
        viewBinding.progressContent.showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.titleBar.setLeftTextAction {
            onBackClick()
        }
        viewBinding.titleBar.setRightTextAction {
            confirmSelection()
        }
        // Saved state wins over arguments; if both are absent, the grid adapter receives null.
        selectedTags = savedInstanceState?.getParcelableArrayList("key_selected_tags")
            ?: arguments?.getParcelableArrayList("key_selected_tags")
        selectedAdapter.setTags(selectedTags)
        viewBinding.labelCategory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = categoryAdapter
            categoryAdapter.setListener(this@LabelSelectorFragment)
        }
        pageAdapter.setListener(this)
        viewBinding.labelPager.apply {
            adapter = pageAdapter
            // Swiping is off, so the pager changes page only through onCategoryTagsChanged.
            isUserInputEnabled = false
        }
        viewBinding.selectedLabels.apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = selectedAdapter
        }
        // Registered after the grid holds its initial tags, so each TagUpdateEvent adds to that
        // list.
        registerEventBus()
    }

    private fun confirmSelection() {
        val intent = Intent()
        // When this check fails, no result is set and the screen stays open.
        if (categoryAdapter.isAllRequiredSelected()) {
            intent.putExtras(Bundle().apply {
                // Copies the grid's current data into a new ArrayList, which the bundle needs for
                // a parcelable list.
                val list = ArrayList(selectedAdapter.data)
                putParcelableArrayList("key_selected_tags", list)
            })
            activity?.setResult(Activity.RESULT_OK, intent)
            onBackClick()
        } else {
            AppToast.showToast("提示请至少选择一个必选标签")
        }
    }

    override fun showTagCategories(categories: List<TagCategory>?) {
        val ls = categories ?: emptyList()
        // A null or empty list shows the empty state and leaves both adapters untouched.
        if (ls.isEmpty()) {
            showEmpty()
            return
        }
        showContent()
        categoryAdapter.replaceData(ls)
        pageAdapter.setCategories(ls)
        // Keeps every category page alive offscreen; for example, five categories give a limit of
        // 5, and coerceAtLeast keeps the value at 1 or more.
        viewBinding.labelPager.offscreenPageLimit = ls.size.coerceAtLeast(1)
        // Runs only after both adapters hold the categories, and only for a non-empty initial
        // selection; each category is handed the whole list through addDefaultSelected.
        selectedTags?.let {
            if (it.isNotEmpty()) {
                categories?.forEach { c ->
                    c.addDefaultSelected(it)
                }
            }
        }
    }

    /**
     * Lets the tag pages ask whether the grid is at capacity, which SelectedLabelAdapter.isFull
     * decides.
     */
    override fun isTagLimitReached(): Boolean {
        return selectedAdapter.isFull()
    }

    override fun onCategoryTagsChanged(item: TagCategory, position: Int) {
        // Jumps to the page without animation; positions line up because both adapters received
        // the same list in showTagCategories.
        viewBinding.labelPager.setCurrentItem(position, false)
    }

    override fun showLoading() {
        viewBinding.progressContent.showLoading()
    }

    override fun showEmpty() {
        viewBinding.progressContent.showEmpty()
    }

    override fun showContent() {
        viewBinding.progressContent.showContent()
    }

    @Subscribe
    fun onAddTag(event: TagUpdateEvent) {
        // Each TagUpdateEvent passes its tag to the grid adapter's addTag.
        selectedAdapter.addTag(event.tag)
    }
}
