/*
 * Adapts the shared BaseVideoFragment list to the follow page. The presenter is a
 * FollowVideoPresenter, the adapter is a FollowVideoAdapter bound to the recycler view with this
 * fragment as item listener, and the list footer is swapped for a follow-specific "loaded all"
 * layout. Scrolling to the top triggers a presenter refresh, and no fullscreen argument is
 * offered.
 */
package com.brisazo.vision.vsnapp.follow.video

import android.os.Bundle
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.a.VideoListAdapter
import com.belromex.appframework.BaseFragmentPresenter
import fc.recycleview.LoadMoreCombinationAdapter

class FollowVideoFragment : BaseVideoFragment(), FollowVideoView {

    companion object Factory {

        fun create(): FollowVideoFragment {
            return FollowVideoFragment()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_follow_video

    /**
     * Each call builds a new FollowVideoPresenter through setupViews, which touches no views.
     */
    override fun getBasePresenter(): BaseFragmentPresenter = setupViews()

    override fun getPageSource(): String = "关注首页"

    override fun getPlayScene(): String = "fullscreen_type_follow"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(): VideoListAdapter {
        // activity!! and requireView() both throw unless the fragment is attached and its view
        // exists, so the base must call createAdapter only after the view is created.
        return FollowVideoAdapter(activity!!, requireView().findViewById(R.id.recycler_view))
                .also { it.setItemListener(this) }
    }

    fun setupViews(): FollowVideoPresenter {
        return FollowVideoPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs the recycler's adapter to be a non-null LoadMoreCombinationAdapter once
        // super.onViewCreated returns; otherwise it throws.
        val rv = requireView().findViewById<FCRecyclerView>(R.id.recycler_view)
        (rv.adapter as LoadMoreCombinationAdapter<*>)
                .setLoadedAllLayout(R.layout.widget_follow_loaded_all)
    }

    /**
     * Scrolling to top is handled as a reload of the list; the nullable cast skips the call while
     * no presenter is set.
     */
    override fun scrollToTop() {
        (presenter as FollowVideoPresenter?)?.refresh()
    }

    /**
     * Returning null supplies no FullscreenArgument for videos opened from this list.
     */
    override fun getFullscreenArgument(): FullscreenArgument? {
        return null
    }
}
