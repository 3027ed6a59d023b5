/*
 * Shows an anchor's videos in a list and passes the anchor id from arguments or saved state to
 * AnchorVideoPresenter. When its view is created it resets the top line alpha and disables
 * pull-to-refresh. It keeps its own view cache, emptied when the view is destroyed, and supplies
 * no fullscreen argument.
 */
package com.brisazo.vision.vsnapp.anchor.video

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.belromex.appframework.BaseFragmentPresenter

class AnchorVideoFragment : BaseVideoFragment(), AnchorVideoView {

    companion object {
        fun newInstance(anchorId: String?): AnchorVideoFragment {
            return AnchorVideoFragment().apply {
                val args = Bundle().apply {
                    putString("key_anchor_id", anchorId)
                }
                arguments = args
            }
        }
    }

    /**
     * Is null when neither the arguments nor the saved state carry the key.
     */
    private var anchorId: String? = null
    private var viewCache3: SparseArray<View>? = null

    override fun initData(savedInstanceState: Bundle?) {
        // get arguments data
        val args = arguments
        // The arguments' key wins even when its value is null, as newInstance(null) produces.
        if (args != null && args.containsKey("key_anchor_id")) {
            anchorId = args.getString("key_anchor_id")
        } else {
            anchorId = savedInstanceState?.getString("key_anchor_id")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (anchorId != null) {
            outState.putString("key_anchor_id", anchorId)
        }
    }

    override fun getPresenter(): BaseFragmentPresenter = setupViews() as BaseFragmentPresenter

    /**
     * The presenter receives anchorId as its categoryId and keeps that value from construction.
     */
    fun setupViews(): AnchorVideoPresenter {
        return AnchorVideoPresenter(this, anchorId)
    }

    override fun createAdapter(): VideoListAdapter {
        // This needs an attached activity and an inflated view, or the non-null assertion or the
        // cast throws.
        val adapter = AnchorVideoAdapter(activity!!, findCachedView(R.id.recycler_view) as FCRecyclerView)
        adapter.setItemListener(this)
        return adapter
    }

    /**
     * This runs after super so that the base setup comes first and these settings are applied over
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetTopLineAlpha()
        setRefreshEnabled(false)
    }

    override fun findCachedView(resId: Int): View? {
        // The lookup fills the cache lazily, and a null root view returns null without caching
        // anything.
        val cache = (viewCache3 ?: SparseArray<View>().also { viewCache3 = it })
        var cachedView = cache.get(resId)
        if (cachedView == null) {
            // if this view is null, means the root view has not been inflated yet
            val rootView = view ?: return null

            cachedView = rootView.findViewById<View>(resId)
            cache.put(resId, cachedView)
            return cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache3?.clear()
    }

    /**
     * Clearing after super drops references to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getPageSource(): String = "播主主页"

    override fun getPlayScene(): String = "fullscreen_type_anchor"

    override fun getFullscreenArgument(): FullscreenArgument? = null

    /**
     * Author changes are accepted and ignored.
     */
    override fun onAuthorChanged(author: User) {

    }
}
