/*
 * Shows two result lists, stocks and sectors, filled from the view model's search result. It also
 * keeps two picked lists, stockTags and bkTags, which start from the caller's earlier picks and
 * are saved with the instance state and restored from it. Tapping a result adds it to the list of
 * its own kind, under that kind's own limit from TagLimitData. Tapping a tag in the selected
 * layout removes it again, and each change redraws the count and the selected layout. The host
 * reads the picks through the two getters, which return copies.
 */
package com.brisazo.vision.vsnapp.newtag.stock

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.belromex.appframework.LazyFragmentPresenter
import com.brisazo.data.tag.NewTag
import com.brisazo.data.tag.TagLimitData
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentNewTagStockSearchBinding
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.data.video.LabelTag
import com.brisazo.vision.vsnapp.support.widget.LabelTagListener

/**
 * The "股票/板块" tab of the tag picker: searches stocks and sectors by keyword and keeps the
 * picked ones, up to the limits of [TagLimitData], for NewTagHomeFragment to read.
 */
class NewTagStockSearchFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    companion object {
        private const val KEY_CONTENT_TYPE = "key_content_type"
        private const val KEY_TAG_LIMIT_DATA = "key_tag_limit_data"
        private const val KEY_DEFAULT_TAG = "key_default_tag"

        /**
         * Any of the three values may be null; the fragment then starts with no limits and no
         * preselected tags.
         */
        fun create(
            targetType: NewTagTargetType?,
            tagLimitData: TagLimitData?,
            selectedEvent: SelectedNewTagEvent?
        ): NewTagStockSearchFragment {
            val args = Bundle()
            args.putSerializable(KEY_CONTENT_TYPE, targetType)
            args.putParcelable(KEY_TAG_LIMIT_DATA, tagLimitData)
            args.putParcelable(KEY_DEFAULT_TAG, selectedEvent)
            return NewTagStockSearchFragment().also { it.arguments = args }
        }
    }

    private lateinit var binding: FragmentNewTagStockSearchBinding

    /**
     * The view model is created on first access, and viewLifecycleOwner is read at that moment, so
     * the first access has to come after the view exists; observeViewModel in onViewCreated is
     * that first access.
     */
    private val viewModel: NewTagStockSearchViewModel by lazy {
        createViewModelLazy(NewTagStockSearchViewModel::class, { viewModelStore }).value.also {
            it.observeLifecycle(viewLifecycleOwner)
        }
    }

    private var tagLimitData: TagLimitData? = null
    private val stockTags = ArrayList<NewTag>()
    private val bkTags = ArrayList<NewTag>()
    private val stockAdapter = StockTagAdapter()
    private val bkAdapter = StockTagAdapter()

    /**
     * toList hands out a copy, so the host cannot change the picks held here.
     */
    fun getSelectedStockTags(): List<NewTag>? = stockTags.toList()

    fun getSelectedBkTags(): List<NewTag>? = bkTags.toList()

    override fun getLayoutId(): Int = R.layout.fragment_new_tag_stock_search

    override fun getPageTitle(): String = "标签选择页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNewTagStockSearchBinding.bind(view)
        // After a restore, the saved state holds the current limits and picks in place of the
        // original arguments.
        val source = savedInstanceState ?: arguments
        tagLimitData = source?.getParcelable(KEY_TAG_LIMIT_DATA)
        // The tags picked before the picker opened are shown as already selected.
        if (stockTags.isEmpty() && bkTags.isEmpty()) {
            // The lists are filled only while both are empty, so a view recreated while the
            // instance is kept does not add the defaults a second time.
            val selected = source?.getParcelable<SelectedNewTagEvent>(KEY_DEFAULT_TAG)
            selected?.stockTags?.let { stockTags.addAll(it) }
            selected?.bkTags?.let { bkTags.addAll(it) }
        }
        binding.stockRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.stockRecyclerView.adapter = stockAdapter
        binding.bkRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.bkRecyclerView.adapter = bkAdapter
        // Stocks are capped by stockNum and sectors by plateNum; a null TagLimitData or a null
        // limit means no cap.
        stockAdapter.onItemClickListener = { addTag(it, stockTags, tagLimitData?.stockNum) }
        bkAdapter.onItemClickListener = { addTag(it, bkTags, tagLimitData?.plateNum) }
        binding.searchButton.setOnClickListener { search() }
        observeViewModel()
        // Called with no results, so both result groups start hidden until the first search
        // answers.
        showResult(null, null)
        refreshSelected()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_TAG_LIMIT_DATA, tagLimitData)
        // Both lists are stored as copies, to be read back through KEY_DEFAULT_TAG in
        // onViewCreated.
        outState.putParcelable(KEY_DEFAULT_TAG, SelectedNewTagEvent(bkTags = bkTags.toList(), stockTags = stockTags.toList()))
    }

    private fun search() {
        // A null or whitespace-only input trims to empty, and no search is sent.
        val keyword = binding.searchInput.text?.toString()?.trim().orEmpty()
        if (keyword.isEmpty()) return
        viewModel.search(keyword)
    }

    private fun observeViewModel() {
        viewModel.searchResultLiveData.observe(viewLifecycleOwner) { result ->
            showResult(result?.stockList, result?.sectorList)
        }
        viewModel.searchErrorLiveData.observe(viewLifecycleOwner) {
            AppToast.showToast(it.message ?: "搜索失败")
        }
    }

    /**
     * A null or empty list hides its group, so a search that finds only stocks shows the stock
     * group alone.
     */
    private fun showResult(stocks: List<NewTag>?, sectors: List<NewTag>?) {
        stockAdapter.setTags(stocks)
        bkAdapter.setTags(sectors)
        setVisible(binding.stockTagGroup, !stocks.isNullOrEmpty())
        setVisible(binding.bkTagGroup, !sectors.isNullOrEmpty())
    }

    /** A tag is added once; past the limit of its kind (when one is set) a hint is shown instead. */
    private fun addTag(tag: NewTag, target: MutableList<NewTag>, limit: Int?) {
        // Tags are matched by tagId, so tapping an already picked result does nothing and shows no
        // hint.
        if (target.any { it.tagId == tag.tagId }) return
        // With a limit of 3 and three tags already picked, a fourth tap shows "最多选择3个" and leaves
        // the list as it is.
        if (limit != null && target.size >= limit) {
            AppToast.showToast("最多选择${limit}个")
            return
        }
        target.add(tag)
        refreshSelected()
    }

    private fun refreshSelected() {
        // Stocks come first, then sectors; two stocks and one sector show "已选3个".
        val selected = stockTags + bkTags
        binding.selectedNumTip.text = "已选${selected.size}个"
        // Tapping a selected tag removes it again.
        binding.tagLayout.setTags(selected, object : LabelTagListener {
            override fun onLabelTagSelected(labelTag: LabelTag) {
                stockTags.remove(labelTag)
                bkTags.remove(labelTag)
                refreshSelected()
            }
        })
    }
}
