/*
 * Hosts a two-tab picker, with a tag tab and a stock/sector tab, inside a parent dialog fragment,
 * plus an overlay container for tag groups. onViewCreated reads its inputs from saved state or
 * arguments first. It then wires the listeners, the indicator, the pager and the group child
 * fragment, in that order. The pager adapter calls back into findFragment to build each tab's
 * fragment, and the references kept there are later used to read the user's selection. The
 * right-hand button either confirms a group choice back into the tag tab, or validates the
 * selection, posts it as a SelectedNewTagEvent on the EventBus and closes the parent dialog.
 */
package com.brisazo.vision.vsnapp.newtag

import com.belromex.appframework.LazyFragmentPresenter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brisazo.data.tag.NewTag
import com.brisazo.data.tag.TagLimitData
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.ktx.isVisibleNow
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentNewTagHomeBinding
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.newtag.group.NewTagGroupListFragment
import com.brisazo.vision.vsnapp.newtag.stock.NewTagStockSearchFragment
import com.brisazo.vision.vsnapp.newtag.tag.NewTagFragment
import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType
import com.brisazo.vision.vsnapp.support.widget.NewTagPagerTitleView
import com.belromex.appframework.FragmentHelper
import org.greenrobot.eventbus.EventBus
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Implements FragmentCallbacks itself, so the pager adapter asks this fragment for each tab's
 * content.
 */
class NewTagHomeFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
    private lateinit var binding: FragmentNewTagHomeBinding
    private var contentType: NewTagTargetType? = null
    private var tagLimitData: TagLimitData? = null
    private var defaultTag: SelectedNewTagEvent? = null
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    private var tagFragment: NewTagFragment? = null
    private var stockFragment: NewTagStockSearchFragment? = null
    private var groupFragment: NewTagGroupListFragment? = null
    /**
     * List order fixes the pager positions: index 0 is "tag" and index 1 is "stock".
     * onPageSelected looks tabs up by position, and findFragment treats any id other than "tag" as
     * the stock tab.
     */
    private val tabs = listOf(
        SimpleTabItem("tag", "标签"),
        SimpleTabItem("stock", "股票/板块")
    )

    override fun getLayoutId(): Int = R.layout.fragment_new_tag_home

    override fun getPageTitle(): String = "标签选择页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNewTagHomeBinding.bind(view)
        // Must run before setupViews, because findFragment passes contentType, tagLimitData and
        // defaultTag into the tab fragments as they are created.
        restoreArguments(savedInstanceState)
        setupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys that create uses for arguments, so restoreArguments can read
        // either source with one set of keys.
        outState.putSerializable("key_content_type", contentType)
        outState.putParcelable("key_tag_limit_data", tagLimitData)
        outState.putParcelable("key_default_tag", defaultTag)
    }

    override fun attachFragment(position: Int, fragment: Fragment) {
        super.attachFragment(position, fragment)
    }

    /**
     * Each call overwrites the stored reference for that tab, so the selection getters read from
     * the most recently created instance.
     */
    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment {
        return when (tab.id) {
            "tag" -> NewTagFragment.newInstance(contentType, tagLimitData, defaultTag).also {
                tagFragment = it
            }
            else -> NewTagStockSearchFragment.create(contentType, tagLimitData, defaultTag).also {
                stockFragment = it
            }
        }
    }

    fun showTagGroups(tagGroups: List<NewTag>) {
        // Group mode is switched on before the list is passed on, so the container is already
        // visible. If groupFragment is still null, the safe call drops the list.
        setGroupMode(true)
        groupFragment?.showTagGroups(tagGroups)
    }

    // Each value comes from the saved state first and falls back to the arguments.
    private fun restoreArguments(savedInstanceState: Bundle?) {
        contentType = (savedInstanceState?.getSerializable("key_content_type")
            ?: arguments?.getSerializable("key_content_type")) as? NewTagTargetType
        tagLimitData = savedInstanceState?.getParcelable<TagLimitData>("key_tag_limit_data")
            ?: arguments?.getParcelable<TagLimitData>("key_tag_limit_data")
        defaultTag = savedInstanceState?.getParcelable<SelectedNewTagEvent>("key_default_tag")
            ?: arguments?.getParcelable<SelectedNewTagEvent>("key_default_tag")
    }

    private fun setupViews() {
        setupListeners()
        setupIndicator()
        setupPager()
        setupGroupFragment()
    }

    private fun setupGroupFragment() {
        // Reuses an existing group fragment instead of creating a second one. Its class name
        // serves as the fragment tag in the container.
        val fragment = groupFragment ?: NewTagGroupListFragment.newInstance().also {
            groupFragment = it
        }
        FragmentHelper.replaceFragmentWithOptions(
            childFragmentManager,
            binding.groupContainer.id,
            fragment,
            NewTagGroupListFragment::class.java.name,
            false,
            true,
            false
        )
    }

    private fun setupListeners() {
        binding.cancelText.setThrottledClick {
            dismissDialog()
        }
        binding.backClickContainer.setThrottledClick {
            setGroupMode(false)
        }
        binding.rightText.setThrottledClick {
            // While the group overlay is visible, the button acts as a confirm. It leaves group
            // mode and hands the group's selected tag, possibly null, to the tag tab. Otherwise it
            // validates and submits the whole selection.
            if (binding.groupContainer.isVisibleNow()) {
                setGroupMode(false)
                tagFragment?.selectTag(groupFragment?.getSelectedTag())
            } else {
                validateAndSubmit()
            }
        }
    }

    private fun setupPager() {
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        // A limit equal to the tab count keeps both tab fragments alive. Their selections
        // therefore stay readable while the other tab is showing.
        binding.pager.offscreenPageLimit = tabs.size
        binding.pager.adapter = pagerAdapter
        pagerAdapter?.setTabs(tabs)
    }

    private fun setupIndicator() {
        // With no attached activity, the whole indicator setup is skipped, including the
        // page-change listener used for tracking.
        val context = activity ?: return
        val commonNavigator = CommonNavigator(context).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabs.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return NewTagPagerTitleView(context, index, tabs).apply {
                        // Tapping a title jumps the pager straight to that tab's index.
                        onTitleClickListener = { binding.pager.currentItem = index }
                    }
                }

                // No indicator view is supplied; only the title views mark the current tab.
                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        binding.indicator.navigator = commonNavigator
        // Links the indicator to the pager so the titles follow swipes as well as taps.
        ViewPagerHelper.bind(binding.indicator, binding.pager)
        binding.pager.addOnPageChangeListener(
            object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                override fun onPageSelected(position: Int) {
                    // Tracking fires only when the stock tab becomes selected, not when returning
                    // to the tag tab.
                    if (tabs[position].id == "stock") {
                        trackStockPlateClick()
                    }
                }
                override fun onPageScrollStateChanged(state: Int) = Unit
            }
        )
    }

    private fun trackStockPlateClick() {
        TrackHelper.trackNativeAppClick(
            getPageTitle(),
            "点击股票板块",
            mapOf("source" to contentTypeName())
        )
    }

    /**
     * Maps the content type to the tracking source label. Any other type, or null, yields an empty
     * string.
     */
    private fun contentTypeName(): String {
        return when (contentType) {
            NewTagTargetType.VIDEO -> "视频"
            NewTagTargetType.POINT -> "观点"
            else -> ""
        }
    }

    /**
     * Toggles paired views: the group container and group header show in group mode, while the
     * cancel text and center title show otherwise.
     */
    private fun setGroupMode(groupMode: Boolean) {
        binding.groupContainer.setVisibleIf(groupMode)
        binding.cancelText.setVisibleIf(!groupMode)
        binding.group.setVisibleIf(groupMode)
        binding.centerText.setVisibleIf(!groupMode)
        binding.rightText.text = if (groupMode) "确认" else "完成"
    }

    /**
     * When needTagWeb is true, a category is mandatory, so a missing selectedTag shows a toast and
     * stops. In both branches, a required category with null or empty selectedTags also stops with
     * a toast. For example, with needTagWeb false and no category chosen, the check passes and the
     * event is submitted with groupTag null.
     */
    private fun validateAndSubmit() {
        val selectedTag = selectedTag()
        val selectedTags = selectedTags()
        if (tagLimitData?.needTagWeb == true) {
            if (selectedTag == null) {
                appToast("请必选一个分类")
                return
            }
            if (selectedTag.required && selectedTags.isNullOrEmpty()) {
                appToast("请必选一个标签")
                return
            }
            submitSelection()
        } else {
            if (selectedTag?.required == true && selectedTags.isNullOrEmpty()) {
                appToast("请必选一个标签")
                return
            }
            submitSelection()
        }
    }

    private fun submitSelection() {
        // groupTag wraps the single category in a one-element list, or is null when none is
        // chosen. The stock and sector lists are null if the stock tab was never created.
        EventBus.getDefault().post(
            SelectedNewTagEvent(
                groupTag = selectedTag()?.let { listOf(it) },
                tags = selectedTags(),
                bkTags = selectedBkTags(),
                stockTags = selectedStockTags()
            )
        )
        // The dialog is closed only after the event has been posted.
        dismissDialog()
    }

    private fun selectedTag(): NewTag? = tagFragment?.selectedTag

    private fun selectedTags(): List<NewTag>? = tagFragment?.selectedTags

    private fun selectedStockTags(): List<NewTag>? = stockFragment?.getSelectedStockTags()

    private fun selectedBkTags(): List<NewTag>? = stockFragment?.getSelectedBkTags()

    private fun dismissDialog() {
        (parentFragment as? NewTagDialogFragment)?.dismiss()
    }

    companion object {
        /**
         * Stores the inputs as arguments under the keys that restoreArguments reads. Null inputs
         * are stored as null, and restoring them leaves the fields null.
         */
        fun create(
            contentType: NewTagTargetType?,
            tagLimitData: TagLimitData?,
            defaultTag: SelectedNewTagEvent?
        ): NewTagHomeFragment {
            return NewTagHomeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_content_type", contentType)
                    putParcelable("key_tag_limit_data", tagLimitData)
                    putParcelable("key_default_tag", defaultTag)
                }
            }
        }
    }
}
