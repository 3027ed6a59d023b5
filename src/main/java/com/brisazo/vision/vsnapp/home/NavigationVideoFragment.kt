/*
 * Shows a paged video list for one HomeNavigation entry, which initData reads together with a page
 * type from the arguments or, failing that, from saved state. The type picks one of two page
 * names, used both as the adapter's page source and as the analytics event name. The entry feeds
 * the presenter query, the tracked category and the fullscreen category, so initData must run
 * before any of these is built.
 */
package com.brisazo.vision.vsnapp.home

import android.os.Bundle
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.main.HomeNavigation
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.ext.PageParamsBuilder
import com.brisazo.vision.vsnapp.home.adapter.NavigationVideoAdapter
import com.brisazo.vision.vsnapp.home.contract.NavigationView
import com.brisazo.vision.vsnapp.home.presenter.NavigationVideoPresenter
import com.belromex.appframework.BaseFragmentPresenter

class NavigationVideoFragment : BaseVideoFragment(), NavigationView {
    companion object {
        fun newInstance(navigation: HomeNavigation, type: String): NavigationVideoFragment {
            val fragment = NavigationVideoFragment()
            val args = Bundle()
            args.putParcelable("key_data", navigation)
            args.putString("key_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    private var type: String = ""
    private var navigation: HomeNavigation? = null

    /**
     * Builds a new presenter on every call and captures navigation as it is at that moment, even
     * when it is null.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setupViews() = NavigationVideoPresenter(this, navigation)

    /**
     * Both the host activity and the fragment view must already exist, because of the non-null
     * assertions. The adapter sends item events back to this fragment.
     */
    override fun createAdapter(): VideoListAdapter =
            NavigationVideoAdapter(activity!!, view!!.findViewById<FCRecyclerView>(R.id.recycler_view), setupRefreshLayout()).apply { itemListener = this@NavigationVideoFragment }

    override fun getPageSource() = setupRefreshLayout()

    /**
     * Only a type of exactly "type_main" gets the first name. The empty default and any other type
     * get the second.
     */
    private fun setupRefreshLayout(): String {
        return if (type == "type_main") "专题页" else "快速导航详情页"
    }

    override fun getPresenter(): BaseFragmentPresenter<out NavigationView> = setupViews()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldShowRetry() = true

    override fun trackPageView() {
        super.trackPageView()
        val params = PageParamsBuilder.build(this)
        // With a null navigation the category becomes the string "null", because toString on a
        // nullable value returns that instead of throwing.
        params.put("category", navigation?.name.toString())
        AnalyticsTracker.track(setupRefreshLayout(), params)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val args = arguments
        // Arguments win whenever they carry the entry, and saved state is only the fallback. In
        // that fallback a missing type becomes the empty string.
        if (args != null && args.containsKey("key_data")) {
            navigation = args.getParcelable("key_data")
            type = args.getString("key_type")
        } else {
            navigation = savedInstanceState?.getParcelable("key_data")
            type = savedInstanceState?.getString("key_type") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navigation?.let { outState.putParcelable("key_data", it) }
    }

    override fun getPlayScene() = "fullscreen_type_navigation"

    override fun getFullscreenArgument(): FullscreenArgument? {
        // Throws if navigation is still null when fullscreen starts.
        return FullscreenArgument(category = navigation!!.id.toString())
    }
}
