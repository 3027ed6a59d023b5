/*
 * Shows a bottom dialog of ranking lists for a live room, with a tab strip bound to a ViewPager
 * whose pages are built on demand. The factory stores the room id, type and user in the arguments.
 * onViewCreated reads them back, taking saved state first, then binds the header, picks a tab
 * list, and builds the indicator and then the pager from that same list. The pager adapter calls
 * back into findFragment to turn each tab id into a list fragment, and each page change sends an
 * analytics event. Child pages can pass a selected rank to the host through dispatchRankSelected,
 * which forwards it to the listener given at creation.
 */
package com.brisazo.vision.vsnapp.live.video.list

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.User
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Serves as its own FragmentCallbacks, so the pager adapter asks this dialog for the fragment
 * behind each tab item.
 */
@NBSInstrumented
class PortraitRankListFragment : DialogFragment(), FragmentCallbacks<SimpleTabItem> {
    /**
     * Empty until onViewCreated fills it, so tracking and findFragment only see the real room id
     * after the view exists.
     */
    private var roomId = ""
    /**
     * Only the exact value "type_user" selects the user tabs, the header and the display event.
     * Any other value, including the "user" fallback, selects the anchor tabs.
     */
    private var type = ""
    /**
     * Restored from arguments or saved state. It may stay null, and the header and the anchor
     * pages allow for that.
     */
    private var user: User? = null
    /**
     * Built in setupViewPager; it is both the ViewPager's adapter and the holder of the tab list.
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * Kept only in memory. newInstance or setListener sets it; it is not written to the arguments
     * or to saved state.
     */
    private var listener: RankListener? = null

    /**
     * Tab ids that findFragment switches on. Each id in the tab lists below must appear there, or
     * its page gets no fragment.
     */
    private val timelyTabId = "timely"
    private val userWeeklyTabId = "user_weekly"
    private val userMonthlyTabId = "user_monthly"
    private val anchorDailyTabId = "anchor_daily"
    private val anchorWeeklyTabId = "anchor_weekly"
    private val giftDailyTabId = "giftDaily"

    /**
     * Three tabs, shown only when type is "type_user"; page order follows list order.
     */
    private val userTabs = listOf(
            SimpleTabItem(timelyTabId, "助力单场榜"),
            SimpleTabItem(userWeeklyTabId, "助力周榜"),
            SimpleTabItem(userMonthlyTabId, "助力月榜")
    )
    /**
     * A single tab, so getIndicator returns null and no underline is drawn.
     */
    private val anchorTabs = listOf(
            SimpleTabItem(anchorDailyTabId, "人气日榜")
    )

    companion object Factory {
        // Room id, type and user go into the arguments so the system can rebuild them; the
        // listener is set directly on the new instance.
        fun newInstance(roomId: String, type: String, user: User?, listener: RankListener? = null): PortraitRankListFragment {
            return PortraitRankListFragment().apply {
                setListener(listener)
                arguments = Bundle().apply {
                    putString("room_id", roomId)
                    putString("type", type)
                    putParcelable("anchor_info", user)
                }
            }
        }
    }

    /**
     * Lets the host react when a child list reports a rank; the rank may be null.
     */
    interface RankListener {
        fun onRankSelected(rank: Int?)
    }

    /**
     * Records a tab switch for this room. The pager callback passes the name of the selected tab
     * as clickName.
     */
    private fun trackNativeClick(clickName: String?) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("竖屏直播页")
            put("livestatus", "直播")
            setEventName("点击行为按钮")
            put("livetype", "竖屏直播")
            put("roomid", roomId)
            put("clickname", clickName)
            track()
        }
    }

    /**
     * Sent once each time the view is created with the user type, marking that the user ranking
     * was shown.
     */
    private fun trackAutoClick() {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setTitle("竖屏直播页")
            setEventName("用户榜显示")
            track()
        }
    }

    /**
     * Builds the tab strip for the given tabs and ties it to the ViewPager in both directions:
     * taps move the pager, and pager moves update the strip.
     */
    private fun initMagicIndicator(tabs: List<SimpleTabItem>) {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles across the full strip width instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size
            override fun getIndicator(context: Context): IPagerIndicator? {
                if (tabs.size <= 1) return null
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the underline at the fixed lineWidth of 24dp rather than the
                // title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = context.dp(3f)
                linePagerIndicator.lineWidth = context.dp(24f)
                linePagerIndicator.roundRadius = context.dp(3f)
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.yOffset = context.dp(3f)
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : ScaleTransitionPagerTitleView(context) {
                    // The selected title uses the default normal face and a deselected one uses
                    // the custom face, so the two states differ in typeface as well as colour.
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                    }
                }
                // A minimum scale of 1 keeps deselected titles at full size.
                simplePagerTitleView.minScale = 1f
                simplePagerTitleView.text = tabs[index].name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#1a1a1a")
                // The pager is looked up again on each tap, so this needs the fragment's view to
                // still exist.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index)
                }
                return simplePagerTitleView
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Passes the pager's scroll and selection events to the indicator so the underline and
        // title colours follow swipes.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.view_pager))
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The position indexes the same tab list that built the titles, so it always matches a
            // tab name.
            override fun onPageSelected(position: Int) {
                trackNativeClick(tabs[position].name)
            }
        })
    }

    /**
     * The header group shows only for the user type. The avatar and name are bound only when a
     * user is present, and a null nickname falls back to the default label.
     */
    private fun bindUserHeader() {
        requireView().findViewById<Group>(R.id.group).setVisible(type == "type_user")
        if (type == "type_user" && user != null) {
            requireView().findViewById<BigVAvatar>(R.id.iv_avatar).bind(user?.avatar, user?.vipType, false)
            requireView().findViewById<TextView>(R.id.tv_name).text = user?.nickname ?: "播主"
        }
    }

    /**
     * Uses offscreenPageLimit equal to the tab count (three for users, one for anchors) so every
     * page stays alive while the dialog is open.
     */
    private fun setupViewPager(tabs: List<SimpleTabItem>) {
        pagerAdapter = TabStatePagerAdapter<SimpleTabItem>(childFragmentManager, this).apply {
            val ts = tabs.map { SimpleTabItem(it.id, it.name) }
            requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = ts.size
            requireView().findViewById<ViewPager>(R.id.view_pager).adapter = this
            setTabs(ts)
        }
    }

    /**
     * A plain dialog with no title bar in the BaseDialog style; onStart then sets its size and
     * position.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.BaseDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_portrait_rank_list, container, false)
    }

    /**
     * Saves the same three values under the argument keys, so onViewCreated prefers them after the
     * fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("room_id", roomId)
        outState.putString("type", type)
        outState.putParcelable("anchor_info", user)
    }

    override fun onStart() {
        super.onStart()
        // Full-width dialog pinned to the bottom, three quarters of the screen high
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Integer maths multiplies first: a 2400-pixel-high screen gives 2400 * 3 / 4 = 1800
        // pixels.
        params?.height = VisionApplication.getInstance().resources.displayMetrics.heightPixels * 3 / 4
        window?.setWindowAnimations(R.style.RankListDialogAnimation)
        // The edited attributes are assigned back so the window applies the new gravity and size.
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order of precedence: saved state, then arguments, then an empty string.
        roomId = savedInstanceState?.getString("room_id") ?: arguments?.getString("room_id").orEmpty()
        type = savedInstanceState?.getString("type") ?: arguments?.getString("type") ?: "user"
        user = savedInstanceState?.getParcelable("anchor_info") ?: arguments?.getParcelable("anchor_info")

        bindUserHeader()

        // The same list feeds both the indicator and the pager, which keeps titles and pages
        // aligned by index.
        val tabs = if (type == "type_user") userTabs else anchorTabs
        initMagicIndicator(tabs)
        setupViewPager(tabs)
        if (type == "type_user") trackAutoClick()
    }

    /**
     * Maps a tab id to a new page fragment and returns null for an unknown id. Anchor-side pages
     * get the user id, or an empty string when there is no user.
     */
    override fun findFragment(item: SimpleTabItem, position: Int): Fragment? {
        return when (item.id) {
            timelyTabId -> ContributionListFragment.newInstance(roomId, "timely")
            userWeeklyTabId -> ContributionListFragment.newInstance(roomId, "weekly")
            userMonthlyTabId -> ContributionListFragment.newInstance(roomId, "monthly")
            anchorDailyTabId -> PopularityListFragment.createInstance(roomId, user?.userId.orEmpty(), "daily")
            anchorWeeklyTabId -> PopularityListFragment.createInstance(roomId, user?.userId.orEmpty(), "weekly")
            giftDailyTabId -> GiftListFragment.create(roomId, user?.userId.orEmpty())
            else -> null
        }
    }

    override fun attachFragment(position: Int, fragment: Fragment) {
        super.attachFragment(position, fragment)
    }

    fun setListener(listener: RankListener?) {
        this.listener = listener
    }

    /**
     * Does nothing when no listener has been set.
     */
    fun dispatchRankSelected(rank: Int?) {
        listener?.onRankSelected(rank)
    }

}
