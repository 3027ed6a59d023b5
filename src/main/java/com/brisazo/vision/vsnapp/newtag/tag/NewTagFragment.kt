/*
 * Shows tag groups for one content type and lets the user pick a group and then tags inside it.
 * Each time the page is about to show, reloadTags asks the view model for the groups of
 * contentType. The group observer preselects the first group of the incoming event and calls
 * selectTag, which updates the header and requests that group's details. The details observer
 * marks earlier choices and passes the list to the adapter. selectedTag and selectedTags are
 * readable from outside. selectedTags is rewritten by both updateSelectedList and the adapter's
 * selection listener.
 */
package com.brisazo.vision.vsnapp.newtag.tag

import com.belromex.appframework.LazyFragmentPresenter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.tag.NewTag
import com.brisazo.data.tag.TagLimitData
import com.brisazo.roboadvisor.repository.DimensionUtils
import com.brisazo.elderwand.quote.support.widget.FlowLayoutManager
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentNewTagBinding
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import com.brisazo.vision.vsnapp.newtag.NewTagHomeFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.PageView

class NewTagFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() , PageView {


    private lateinit var binding: FragmentNewTagBinding

    companion object {
        private const val KEY_CONTENT_TYPE = "key_content_type"
        private const val KEY_TAG_LIMIT_DATA = "key_tag_limit_data"
        private const val KEY_DEFAULT_TAG = "key_default_tag"

        /**
         * Any argument may be null; each is still stored under its key, and restoreArguments then
         * reads it back as null.
         */
        fun newInstance(
            targetType: NewTagTargetType?,
            tagLimitData: TagLimitData?,
            selectedEvent: SelectedNewTagEvent?
        ): NewTagFragment {
            val args = Bundle()
            args.putSerializable(KEY_CONTENT_TYPE, targetType)
            args.putParcelable(KEY_TAG_LIMIT_DATA, tagLimitData)
            args.putParcelable(KEY_DEFAULT_TAG, selectedEvent)
            val fragment = NewTagFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        reloadTags()
    }

    /**
     * Uses the same keys as newInstance, so restoreArguments reads either bundle with one set of
     * keys and prefers the saved one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_CONTENT_TYPE, contentType)
        outState.putParcelable(KEY_TAG_LIMIT_DATA, tagLimitData)
        outState.putParcelable(KEY_DEFAULT_TAG, selectedEvent)
    }


    /**
     * First touched in observeViewModel during onViewCreated, so observeLifecycle is tied to the
     * view lifecycle; the lazy keeps one instance, so it runs only once.
     */
    private val viewModel: NewTagViewModel by lazy {
        createViewModelLazy(NewTagViewModel::class, { viewModelStore }).value.also {
            it.observeLifecycle(viewLifecycleOwner)
        }
    }

    private var contentType: NewTagTargetType? = null
    private var tagLimitData: TagLimitData? = null
    private var selectedEvent: SelectedNewTagEvent? = null
    var selectedTag: NewTag? = null
        private set
    var selectedTags : List<NewTag>? = null
        private set
    private var tags: List<NewTag>? = null
    private var tagAdapter: NewTagListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNewTagBinding.bind(view)
        // Must run before observeViewModel, because the observers read selectedEvent to preselect
        // the group and its tags.
        restoreArguments(savedInstanceState)
        observeViewModel()
        initListeners()
        initView()
    }

    override fun showLoading() {
        binding.contentView.showError()
    }

    override fun hideLoading() {
        binding.contentView.showEmpty()
    }

    override fun showEmpty() {
        binding.contentView.showContent()
    }

    override fun onPageHidden() {
       binding.contentView.showError()
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_tag

    override fun getPageTitle(): String = "标签选择页"

    private fun getContentTypeName() : String {
        return when(contentType) {
            NewTagTargetType.VIDEO -> "视频"
            NewTagTargetType.POINT -> "观点"
            else -> ""
        }
    }

    private fun initListeners() {
        binding.contentView.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onProgressItemClick() {
                // reloadTags shows progress again itself, so the retry path shows it twice in a
                // row.
                binding.contentView.showProgress()
                reloadTags()
            }
        })
        // Besides tracking, does something only when the parent is NewTagHomeFragment and groups
        // have loaded; otherwise the tap only records the click.
        binding.shapeContainer.setOnDebounceClickListener {
            trackTagClick()
            val parent = parentFragment
            if (parent is NewTagHomeFragment) {
                tags?.let { parent.showTagGroups(it) }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getNewTagGroup.observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                hideLoading()
            } else {
                tags = result
                // Only the first group tag of the event is used. For example, with groupTag [A, B]
                // and loaded groups [A, X], A is flagged and X cleared, and selectTag gets the
                // event's A, not the loaded one.
                val targetItem = selectedEvent?.groupTag?.firstOrNull()
                if (targetItem != null) {
                    tags?.forEach { item -> item.isSelected = item.id == targetItem.id }
                    selectTag(tag = targetItem)
                }
                showEmpty()
            }
        }
        viewModel.getNewTagGroupError.observe(viewLifecycleOwner){
            showLoading()
        }
        viewModel.getNewTagGroupDetails.observe(viewLifecycleOwner) { result : List<NewTag>? ->
            val groupDetails = selectedEvent?.tags
            if (groupDetails != null && result != null) {
                result.forEach { item ->
                    // mark the tags that were already chosen before
                    item.isSelected = groupDetails.any { detailItem ->
                        detailItem.tagId  == item.tagId
                    }
                }
            }
            // Rebuilds selectedTags from the isSelected flags just set, replacing any earlier
            // list.
            updateSelectedList(result)
        }
        viewModel.getNewTagGroupDetailsError.observe(viewLifecycleOwner){
            it.message?.let { message ->
                AppToast.showToast(message)
            }
        }
    }

    private fun initView() {
        val adapter = NewTagListAdapter()
        this.tagAdapter = adapter
        // Any selection change in the adapter replaces selectedTags with the adapter's list.
        adapter.selectionListener = { selectionList ->
            selectedTags = selectionList
        }
        binding.recyclerView.run {
            layoutManager = FlowLayoutManager()

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // 10dp is converted to pixels once per decoration and reused for every item.
                private val offsetPx = DimensionUtils.dipToPx(10f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the bottom and right sides get spacing, so items are spaced from each
                    // other but not inset at the top or left edge.
                    outRect.bottom = offsetPx
                    outRect.right = offsetPx
                }
            })
            this.adapter = tagAdapter
        }
    }

    /**
     * 重新加载标签分类
     */
    private fun reloadTags() {
        binding.contentView.showProgress()
        viewModel.getNewTagGroup(contentType)
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        contentType = (savedInstanceState?.getSerializable(KEY_CONTENT_TYPE)
            ?: arguments?.getSerializable(KEY_CONTENT_TYPE)) as? NewTagTargetType
        tagLimitData = savedInstanceState?.getParcelable(KEY_TAG_LIMIT_DATA)
            ?: arguments?.getParcelable(KEY_TAG_LIMIT_DATA)
        selectedEvent  = savedInstanceState?.getParcelable(KEY_DEFAULT_TAG)
            ?: arguments?.getParcelable(KEY_DEFAULT_TAG)
        // Starts as the event's tags, so the earlier choice is still reported if no group details
        // ever load.
        selectedTags  = selectedEvent?.tags
    }

    private fun showSelectedTag(tag: NewTag?) {
        this.selectedTag = tag
        val tagName = tag?.name ?: "请选择分类"
        binding.tagTitleView.setText(tagName)

        // -1 means no limit and is also what the adapter gets when tag is null. Example: required
        // true and max 3 give "必选，最多可添加3个标签"; required false and max -1 give empty text, which
        // hides the view.
        val maxNum = tag?.max ?: -1
        val isRequired = tag?.required ?: false
        val text = buildString {
            if (isRequired){
                append("必选")
            }
            if (maxNum > -1) {
                if (isRequired){
                    append("，")
                }
                append("最多可添加${maxNum}个标签")
            }
        }
        binding.selectCountText.setText(text)
        binding.selectCountText.setVisible(text.isNotBlank())
        tagAdapter?.maxSelectable = maxNum
    }


    /**
     * Public so the parent can switch groups. A null tag clears the list at once; otherwise the
     * list arrives later through the details observer.
     */
    fun selectTag(tag: NewTag?) {
        showSelectedTag(tag)
        if (tag == null) {
            updateSelectedList(null)
        } else {
            viewModel.getNewTagGroupDetails(tag.id)
        }
    }

    private fun updateSelectedList(list: List<NewTag>?) {
        selectedTags =  list?.filter { it.isSelected }
        // The tag group stays hidden for a null or empty list, and the adapter still gets that
        // list.
        binding.tagGroup.setVisible(!(list == null || list.isEmpty()))
        tagAdapter?.setTags(list)
    }

    private fun trackTagClick() {
        // The source is an empty string when contentType is null or is neither VIDEO nor POINT.
        TrackHelper.trackNativeAppClick(pageTitle, "点击选择标签分类", mapOf("source" to getContentTypeName()))
    }

}
