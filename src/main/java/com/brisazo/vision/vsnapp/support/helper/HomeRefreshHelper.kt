/*
 * Tracks how far the user has scrolled in home-page lists and posts EnabledStateEvent to show or
 * hide a refresh control once that distance crosses a threshold. It listens to both RecyclerView
 * and FCNestedScrollView scrolling: recycler deltas are summed, while nested-scroll positions
 * replace the total. totalDy and refreshUiShown are shared across every attached view and
 * fragment. Events are posted only when the state changes, except that onFragmentResume and
 * onJumpMessage post directly. Only fragments hosted by MainActivity are tracked.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.videoList.fragment.FollowVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeFlowVideoFragment
import com.brisazo.vision.vsnapp.eventbus.EnabledStateEvent
import com.brisazo.vision.vsnapp.follow.FollowPopularAuthorsFragment
import com.brisazo.vision.vsnapp.home.AlmightyTopicFragment
import com.brisazo.vision.vsnapp.home.HomeTopicFragment
import com.brisazo.vision.vsnapp.news.marketnews.MarketNewsListFragment
import com.brisazo.vision.vsnapp.square.SquarePointFragment
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.belromex.appframework.BaseFragment
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus

class HomeRefreshHelper : RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

    private val TAG = "HomeRefreshHelper"
    private var currentFragment: Fragment? = null
    /**
     * The running scroll distance in pixels; reset() zeroes it along with the shown flag.
     */
    private var totalDy = 0
    private var refreshUiShown = false

    //屏幕高度
    private val screenHeight = if (Build.VERSION.SDK_INT >= 17) {
        val dm = DisplayMetrics()
        (VisionApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(dm)
        dm.heightPixels
    } else {
        VisionApplication.getInstance().resources.displayMetrics.heightPixels
    }

    //标题栏高度
    private val titleBarHeight = DensityUtils.dip2px(VisionApplication.getInstance(), 80F)

    //底部标签栏高度
    private val bottomBarHeight = DensityUtils.dip2px(VisionApplication.getInstance(), 49F)

    //状态栏高度
    private val statusBarHeight = StatusBarHelper.getStatusBarHeight(VisionApplication.getInstance())

    //需要滚出内容区域多少高度才显示刷新UI
    //内容区域高度 = 屏幕高度 - 状态栏高度 - 标题栏高度 - 底部TAB导航栏高度，滚动距离达到其3倍时显示刷新UI
    private var showRefreshHeight = (screenHeight - statusBarHeight - titleBarHeight - bottomBarHeight) * 3

    fun bindFragment(fragment: BaseFragment<*>, scrollView: FCNestedScrollView?, recyclerView: RecyclerView?) {
        attach(fragment, scrollView)
        // Uses the default subtractHeight of 0, so the threshold is not changed.
        attachRecyclerView(fragment, recyclerView)
    }

    fun attach(fragment: Fragment, scrollView: FCNestedScrollView?) {
        currentFragment = fragment
        // Removing before adding stops a repeated attach from registering the listener twice.
        scrollView?.removeOnScrollChangeListener(this)
        scrollView?.addOnScrollChangeListener(this)
    }

    /**
     * recyclerView   RecyclerView实例
     * subtractHeight  需要减去的高度   例如顶部banner区域的高度
     */
    fun attachRecyclerView(fragment: Fragment, recyclerView: RecyclerView?, subtractHeight: Int? = 0) {
        currentFragment = fragment
        // The subtraction adds up across calls: two calls with 300 lower the threshold by 600, and
        // reset() does not restore it.
        showRefreshHeight -= (subtractHeight ?: 0)
        recyclerView?.removeOnScrollListener(this)
        return recyclerView?.addOnScrollListener(this) ?: Unit
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        updateScrollDistance(currentFragment, dy)
    }

    override fun onScrollChange(scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Passes the absolute scrollY with isSum false, so the total becomes the current scroll
        // position rather than a running sum.
        updateScrollDistance(currentFragment, scrollY, false)
    }

    /**
     * 跳转各种Fragment页面
     */
    fun onJumpMessage(msg: JumpMessage?) {
        var addRefreshPage = false
        // Only CHOICE pages with type 5 or 6 and the listed page types keep the refresh control.
        // Any other jump, including a null message, posts a hide event.
        if (msg?.type == PageType.CHOICE) {
            val index = msg.param["type"]?.toInt() ?: 0
            addRefreshPage = index == 5 || index == 6  //添加这里两个类型到滚动处理
        } else if (msg?.type == PageType.MARKET_NEWS ||
                msg?.type == PageType.MINI_VIDEO3 ||
                msg?.type == PageType.SQUARE ||
                msg?.type == PageType.HOT ||
                msg?.type == PageType.FOLLOW) {
            addRefreshPage = true
        }
        if (!addRefreshPage) {
            //此处进行刷新按钮UI的隐藏
            EventBus.getDefault().post(EnabledStateEvent(false))
        }
    }

    fun reset() {
        totalDy = 0
        refreshUiShown = false
    }

    private fun updateScrollDistance(fragment: Fragment?, dy: Int, isSum: Boolean = true) {
        val host = fragment?.activity
        // Scrolling in fragments outside MainActivity, or with no fragment bound, changes nothing.
        if (host !is MainActivity) return  //只处理主页内的
        totalDy = if (isSum) {
            totalDy + dy
        } else {
            dy
        }

        // Posts only when the total crosses the threshold in either direction, so steady scrolling
        // does not flood the bus. With a threshold of 5619, a total moving from 5600 to 5650 shows
        // the control, and a fall back to 5500 hides it.
        if (totalDy >= showRefreshHeight) {
            if (!refreshUiShown) {
                refreshUiShown = true
                showRefreshUi()
            }
        } else {
            if (refreshUiShown) {
                refreshUiShown = false
                hideRefreshUi()
            }
        }
    }

    private fun showRefreshUi() {
        LogUtil.info(TAG, "显示刷新UI totalDy = $totalDy    showRefreshHeight = $showRefreshHeight")
        EventBus.getDefault().post(EnabledStateEvent(true))
    }

    private fun hideRefreshUi() {
        LogUtil.info(TAG, "隐藏刷新UI totalDy = $totalDy    showRefreshHeight = $showRefreshHeight")
        EventBus.getDefault().post(EnabledStateEvent(false))
    }

    fun onFragmentResume(fragment: Fragment) {
        val host = fragment.activity
        if (host !is MainActivity) return  //只处理主页内的
        // For the listed home fragments, the current shown flag is posted again, so the control
        // matches the shared scroll state when switching back. Other fragments post nothing.
        if (fragment is FollowVideoFragment
                || fragment is FollowPopularAuthorsFragment
                || fragment is MarketNewsListFragment
                || fragment is SquarePointFragment
                || fragment is AlmightyTopicFragment
                || fragment is HomeTopicFragment
                || fragment is HomeFlowVideoFragment) {

            LogUtil.info(TAG, "$fragment  onFragmentResume   恢复页面当前刷新状态:是否显示刷新UI $refreshUiShown")
            //恢复该fragment 需要根据当前滚动记录值刷新一下刷新UI
            EventBus.getDefault().post(EnabledStateEvent(refreshUiShown))
        }
    }

}
