/*
 * Drives the stock search page of the tag picker. A throttled button tap runs searchStocks, which
 * trims the keyword, disposes any earlier request and queries relationApi with results observed on
 * the main thread. buildStockTags flattens the reply into at most three StockTags, which are
 * stored in the bound TagCategory and shown by StockTagsAdapter. Picking a result returns through
 * onTagSelected, which checks the optional TagLimitChecker, adds the tag to the category and posts
 * a TagUpdateEvent. bindCategory must run first, or selection does nothing.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.StockSearchTag
import com.brisazo.data.StockTag
import com.brisazo.data.TagCategory
import com.brisazo.data.user.Tag
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.ItemLabelPageStockBinding
import com.brisazo.vision.vsnapp.eventbus.TagUpdateEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.support.widget.AppToast
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class StockAddTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, EventSubscriber,
    OnTagSelectedListener {
    private val binding: ItemLabelPageStockBinding = ItemLabelPageStockBinding.bind(itemView)
    private val stockTagsAdapter: StockTagsAdapter = StockTagsAdapter()
    private var tagCategory: TagCategory? = null
    /**
     * The in-flight search, kept so a newer search or onPageShown can dispose it.
     */
    private var pendingRequest: Disposable? = null
    /**
     * When null, selection enforces no limit.
     */
    private var tagLimitChecker: TagLimitChecker? = null

    init {
        binding.stockTagContainer.layoutManager = LinearLayoutManager(itemView.context)
        binding.stockTagContainer.addItemDecoration(StockTagsViewHolder.StockTagsItemDecoration())
        binding.stockTagContainer.adapter = stockTagsAdapter
        stockTagsAdapter.setListener(this)
    }

    /**
     * The order is fixed: sector HY, sector GN, then stock tag, each skipped if absent or if its
     * tagId is blank. Example: a blank sectorHYTag id plus a valid stockTag yields one entry.
     */
    private fun buildStockTags(data: StockSearchTag?): List<StockTag> {
        val stockTags = mutableListOf<StockTag>()
        // A null reply gives an empty list, which is reported as no match.
        data ?: return stockTags

        if (data.sectorHYTag != null && !(data.sectorHYTag?.tagId.isNullOrBlank())) {
            val tag = data.sectorHYTag
            stockTags.add(StockTag(tag?.name, tag?.tagId, "行业类"))
        }
        if (data.sectorGNTag != null && !(data.sectorGNTag?.tagId.isNullOrBlank())) {
            val tag = data.sectorGNTag
            stockTags.add(StockTag(tag?.name, tag?.tagId, "概念类"))
        }
        if (data.stockTag != null && !(data.stockTag?.tagId.isNullOrBlank())) {
            val tag = data.stockTag
            stockTags.add(StockTag(tag?.name, tag?.tagId, "股票类"))
        }
        return stockTags
    }

    private fun getSearchKeyword(): String {
        return binding.searchInput.text.toString().trim()
    }

    private fun searchStocks() {
        val keyword = getSearchKeyword()
        // Blank input after trimming sends no request.
        if (keyword.isBlank()) {
            AppToast.showToast("搜索内容不能为空")
            return
        }
        // Disposing first keeps a slow earlier reply from replacing the latest keyword's results.
        pendingRequest?.dispose()
        pendingRequest = ApiManager.relationApi.searchStockAndSector(keyword).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<StockSearchTag>() {
            override fun onData(data: Optional<StockSearchTag>) {
                val stockTags = buildStockTags(data.orNull())
                applyStockTags(stockTags)
            }

            override fun onFailure(code: Int, msg: String?) {
                // Falls back to a default message when the server gives none.
                showToast(msg ?: "无匹配内容")
            }
        })

    }

    private fun showToast(title: String) {
        itemView.context.showErrorToast(title)
    }

    /**
     * Results go into both the category and the adapter; an empty list still clears the shown rows
     * before the toast.
     */
    private fun applyStockTags(stockTags: List<StockTag>) {
        tagCategory?.tags = stockTags
        stockTagsAdapter.setTags(stockTags)
        if (stockTags.isEmpty()) {
            AppToast.showToast("无匹配内容")
        }
    }

    fun bindCategory(item: TagCategory) {
        tagCategory = item
        // Returning false lets the EditText handle the touch as usual; ACTION_DOWN only restores
        // the cursor.
        binding.searchInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.searchInput.isCursorVisible = true
            }
            false
        }
        binding.searchInput.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                // When visible, the icon is shown with 30dp padding on both sides; when hidden,
                // the icon is hidden and only the left 30dp is kept.
                if (visible) {
                    binding.iconView.show()
                    binding.searchInput.setPadding(
                        DensityUtils.dp2px(VisionApplication.from(), 30f),
                        0,
                        DensityUtils.dp2px(VisionApplication.from(), 30f),
                        0
                    )
                } else {
                    binding.iconView.hide()
                    binding.searchInput.setPadding(
                        DensityUtils.dp2px(VisionApplication.from(), 30f),
                        0,
                        0,
                        0
                    )
                }
            }
        })
        // Routed through throttleClick with a 2000 ms window into onClick, which starts the
        // search.
        binding.btnCreateLabel.throttleClick(2000L) { onClick(it) }
    }


    /**
     * Showing the page cancels any search still in flight, so its reply is never applied.
     */
    override fun onPageShown() {
        pendingRequest?.dispose()
    }

    override fun onPageHidden() {
    }

    fun setTagLimitChecker(checker: TagLimitChecker?) {
        tagLimitChecker = checker
    }

    override fun onClick(v: View?) {
        if (v == binding.btnCreateLabel) {
            searchStocks()
        }
    }

    /**
     * Example: if the checker reports the limit, a toast shows and nothing is added; otherwise
     * TagUpdateEvent is posted only when addSelected returns true.
     */
    override fun onTagSelected(tag: Tag) {
        val category = tagCategory ?: return
        if (tagLimitChecker?.isTagLimitReached() == true) {
            AppToast.showToast("最多添加8个标签")
            return
        }
        if (category.addSelected(tag)) {
            EventBus.getDefault().post(TagUpdateEvent(tag))
        }
    }


}
