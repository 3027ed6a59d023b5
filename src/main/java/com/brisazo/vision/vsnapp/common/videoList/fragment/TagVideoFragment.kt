/*
 * Lists the videos for one tag, identified by anchorId. The id is read in onBundleReady, with
 * arguments taking precedence over saved state. It is then used to build the presenter and the
 * full-screen params. Clicking the tag this page already shows is ignored, and other tag clicks go
 * to the base handling.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import com.brisazo.data.user.Tag
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoSearchView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.TagVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.TagVideoPresenter
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView

class TagVideoFragment : BaseVideoFragment<TagVideoPresenter>(), ShortVideoSearchView {

    companion object {
        fun newInstance(anchorId: String?): TagVideoFragment {
            val fragment = TagVideoFragment()
            val bundle = Bundle()
            bundle.putString(KEY_ANCHOR_ID, anchorId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The one key used for arguments and saved state alike.
         */
        private const val KEY_ANCHOR_ID = "key_anchor_id"
    }

    private var anchorId: String? = null

    override fun createVideoAdapter(): BaseVideoAdapter {
        // `activity!!` throws if the fragment is not attached.
        return TagVideoAdapter(activity!!, requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)).apply {
            setListener(this@TagVideoFragment)
        }
    }

    override fun createFullScreenParams(item: ShortVideo): FullScreenParams? {
        // With no anchor id, no full-screen params are built.
        val anchorId = anchorId ?: return null
        return FullScreenVideoFactory.createTagParams(item, anchorId)
    }

    override fun getPageTitle(): String {
        return "标签主页"
    }

    override fun createPresenter(): TagVideoPresenter {
        return TagVideoPresenter(this, anchorId)
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        val args = arguments
        // newInstance always writes the key, even with a null value. In that case the key is
        // present, anchorId becomes null, and saved state is never consulted.
        anchorId = if (args != null && args.containsKey(KEY_ANCHOR_ID)) {
            args.getString(KEY_ANCHOR_ID)
        } else {
            savedInstanceState?.getString(KEY_ANCHOR_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null anchor id is not saved.
        anchorId?.let { outState.putString(KEY_ANCHOR_ID, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTagClick(tag: Tag, shortVideo: ShortVideo) {
        // If anchorId is null, any tag with a non-null tagId differs and is handled by the base
        // class.
        if (tag.tagId != anchorId) {
            super.onTagClick(tag, shortVideo)
        }
    }
}
