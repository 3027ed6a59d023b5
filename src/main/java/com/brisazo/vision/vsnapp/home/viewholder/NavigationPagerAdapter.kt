package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.vsnapp.home.adapter.HomeNavigationAdapter
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.tencent.liteav.demo.play.utils.DensityUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

class NavigationPagerAdapter(
        private val pageName: String,
        private val homeTrackParams: HomeTrackParams
) : PagerAdapter() {

    /**
     * Outer list holds pages and inner list holds the entries on one page; getCount is the number
     * of pages.
     */
    private var navigationData: List<List<HomeNavigation>> = listOf()

    /**
     * Builds a new HomeTrackParams instead of passing the shared one, carrying a fixed fromPage
     * label and this adapter's subject name.
     */
    private fun putTrackParams(intent: Intent) {
        intent.putExtra("key_home_track_params", HomeTrackParams().apply {
            fromPage = "专题页"
            fromPageSubject = homeTrackParams.subjectName
        })
    }

    /**
     * Replaces all pages; getItemPosition returning POSITION_NONE makes the pager rebuild every
     * page instead of reusing old ones.
     */
    fun setData(data: List<List<HomeNavigation>>) {
        navigationData = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return navigationData.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val recyclerView = FixedFCRecyclerView(container.context)
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = context.dpToPx(15f)
        recyclerView.apply {
            setPadding(padding, paddingTop, padding, paddingBottom)
            // Five columns per row, matching the divisor used for itemWidth below.
            layoutManager = GridLayoutManager(context, 5)
        }
        val adapter = HomeNavigationAdapter().apply {
            clickListener = {
                HomeTrackReporter.trackNavigationClick(pageName, it, homeTrackParams)
                val ctx = recyclerView.context
                val jumpUrl = it.jumpUrl
                if (jumpUrl != null) {
                    if (jumpUrl.startsWith("brisazo://")) {
                        BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { jumpMessage ->
                            if (jumpMessage.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent().apply {
                                putExtra("JumpMessage", jumpMessage)
                            }
                            // Only CHOICE destinations receive the extra tracking parameters.
                            if (jumpMessage.type == PageType.CHOICE) {
                                putTrackParams(intent)
                            }
                            // The router resolves the JumpMessage into the intents that
                            // NotificationCenter then launches from the recycler's context.
                            NotificationCenter.launchIntents(ctx, VisionNavigator.resolveIntents(ctx, intent))
                        }
                    } else if (jumpUrl.startsWith("http://")
                            || jumpUrl.startsWith("https://")) {
                        // h5 in app
                        val intent = Intent(ctx, WebViewActivity::class.java)
                        val webViewData = WebViewData.Builder(jumpUrl)
                                .canShowH5Title(true)
                                .build()
                        intent.putExtra(WebViewActivity.webDataKey, webViewData)
                        ctx.startActivity(intent)
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(HomeNavigationAdapter.ItemDecoration())

        container.addView(recyclerView, layoutParams)

        // Screen width minus the 15dp horizontal padding on each side, split across five columns;
        // at 1080px wide and density 3, (1080 - 90) / 5 = 198px per item.
        val itemWidth = (DensityUtil.getWidthInPx(context) - DensityUtil.dip2px(context, 30f)) / 5
        // Reads the page by position, so position must be below navigationData.size, as getCount
        // guarantees to the pager.
        adapter.setNavigations(navigationData[position], itemWidth.toFloat())

        return recyclerView
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the recycler returned by instantiateItem, so removing it detaches the
        // whole page.
        container.removeView(`object` as View)
    }
}
