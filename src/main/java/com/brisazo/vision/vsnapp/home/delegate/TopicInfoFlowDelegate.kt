/*
 * Hosts a HomeVideoFragment for a selected topic inside an inflated layout with a title view, and
 * sizes that layout to the screen. createView supplies titleView and the container that
 * showTopicFlow fills. showTopicFlow builds a VideoCategory, then either reuses the fragment found
 * by tag or creates one. It places the fragment in the container, updates the title and recomputes
 * the height. The fragmentManager given at construction is dropped on detach, after which
 * showTopicFlow does nothing. resumeVideos and bindRefreshHelper act only once showTopicFlow has
 * set the fragment.
 */
package com.brisazo.vision.vsnapp.home.delegate

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainSelect
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.support.helper.HomeRefreshHelper
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.delegate.LifecycleViewDelegate
import com.belromex.mvpframework.presenter.LifecycleViewDelegatePresenter

class TopicInfoFlowDelegate(private val homeTrackParams:HomeTrackParams, private val hasBottomTab:Boolean, private var fragmentManager: FragmentManager?) :LifecycleViewDelegate<LifecycleViewDelegatePresenter<*>>() {


    /**
     * Read once at construction, so topTabBarHeight does not depend on the delegate's own context.
     */
    private val appContext = VisionApplication.getInstance().applicationContext

    private val topTabBarHeight = appContext.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
    /**
     * Set only by showTopicFlow and null until then.
     */
    private var videoFragment: HomeVideoFragment? = null
    private var titleView:LevelTitleView ?= null

    // Sizes the root view to the real screen height minus the bars around it
    private fun  adjustLayoutHeight(){
        // Without a bottom tab, only the toolbar height is subtracted. With one, the status bar,
        // top tab bar and bottom tab heights are subtracted together, e.g. a real height of 2400
        // minus 80 + 120 + 150 gives 2050.
        var navigationBarH = if(!hasBottomTab){
            context.resources.getDimensionPixelSize(R.dimen.tool_bar_height)
        }else{
            StatusBarHelper.getStatusBarHeight(context) + topTabBarHeight + context.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
        }
        // getRealMetrics, available from API 17, gives the full display height including system
        // bars. Older versions fall back to the resources' display metrics.
        var height = if (Build.VERSION.SDK_INT >=17){
            val metric = DisplayMetrics()
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            manager.defaultDisplay.getRealMetrics(metric)
            metric.heightPixels
        }else{
            context.resources.displayMetrics.heightPixels
        }
        // Replaces the params with full-width LinearLayout ones; this does nothing while rootView
        // is null.
        rootView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - navigationBarH)
    }





    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootLayout = layoutInflater.inflate(R.layout.in_home_topic_info_flow_layout, parent, false) as ViewGroup
        val videoContainer =
            rootLayout.findViewById<FrameLayout>(R.id.fragment_container)
        // Kept for updateTitle. It stays null until createView runs, so earlier title updates are
        // skipped.
        titleView = rootLayout.findViewById(R.id.title_view)
        return rootLayout
    }

    override fun onDetach() {
        super.onDetach()
        // Nulling the manager on detach turns later showTopicFlow calls into no-ops.
        fragmentManager = null
    }

    fun showTopicFlow(mainSelect: MainSelect, categoryId: Int, belongId: Int) {
        fragmentManager?.run {
            // A null category in homeTrackParams becomes an empty string, and a null dynamicSwitch
            // becomes false.
            val category = VideoCategory(categoryId,belongId,
                homeTrackParams.category ?: "", mainSelect.dynamicSwitch ?: false, mainSelect.showPublishTime())
            // Looked up by tag, so a fragment already in the manager is reused and only given the
            // new category and a refresh.
            videoFragment = findFragmentByTag("HomeVideoFragment") as? HomeVideoFragment
            if (videoFragment == null) {
                // Top tab bar height plus 3 dp, e.g. 120 + 9 = 129 px at density 3, passed as the
                // last create argument.
                val scrollYOffset =
                    topTabBarHeight + DensityUtils.dpToPx(
                        VisionApplication.getInstance(),
                        3f
                    )
                videoFragment = HomeVideoFragment.create(
                    category,
                    false,
                    homeTrackParams.copy().apply {
                        // Falls back to subjectId with a _selected suffix when the id is null or
                        // blank, e.g. a blank id and subjectId 12 give 12_selected. It is set on
                        // homeTrackParams.copy() rather than on homeTrackParams itself.
                        componentId = mainSelect.id.takeIf {
                            !it.isNullOrBlank()
                        } ?: "${homeTrackParams.subjectId}_selected"
                        componentTitle = mainSelect.selectTitle
                    }, scrollYOffset
                )
            }else{
                videoFragment?.setCategory(category)
                videoFragment?.onRefreshed()
            }
            // Runs for both new and reused fragments, always under the same tag so the next lookup
            // finds it.
            FragmentHelper.replaceFragmentWithOptions(
                    this, R.id.fragment_container,
                    videoFragment, "HomeVideoFragment", true, true, false
            )
            updateTitle(mainSelect)
            // Recomputed on every call, after the fragment is placed.
            adjustLayoutHeight()
        }
    }

    private fun updateTitle(mainSelect: MainSelect) {
        titleView?.setTitle(mainSelect.selectTitle)
        // Shown only when the title is non-empty and the selection has a categoryId.
        titleView?.setVisible(!mainSelect.selectTitle.isNullOrEmpty() && mainSelect.categoryId != null)
    }

    fun resumeVideos() {
        // Scrolls only once the view exists and a fragment has been set.
        if (rootView != null) videoFragment?.scrollListToTop()
    }

    fun bindRefreshHelper(helper:HomeRefreshHelper){
        // Has no effect before showTopicFlow sets videoFragment, so the helper must be bound after
        // that call.
        videoFragment?.setRefreshHelper(helper)
    }
}
