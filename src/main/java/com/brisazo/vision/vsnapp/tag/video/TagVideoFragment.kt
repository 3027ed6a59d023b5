/*
 * Shows the video list for one tag, identified by an anchor id that comes from the fragment
 * arguments or, failing that, from saved state. The id is handed to the presenter when it is
 * built, and is also used to ignore clicks on the same tag and to fill the fullscreen argument.
 * initData has to run before getPresenter, because the presenter keeps whatever value anchorId
 * holds when it is created.
 */
package com.brisazo.vision.vsnapp.tag.video

import android.os.Bundle
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.user.Tag
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.belromex.appframework.BaseFragmentPresenter

class TagVideoFragment : BaseVideoFragment(), TagVideoView {
    companion object {
        /**
         * The key is written even when anchorId is null, so initData still finds the key in the
         * arguments and never falls back to saved state.
         */
        fun newInstance(anchorId: String?): TagVideoFragment {
            val fragment = TagVideoFragment()
            val args = Bundle()
            args.putString("key_anchor_id", anchorId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until initData runs; a null value makes the presenter skip loading.
     */
    private var anchorId: String? = null

    override fun getPresenter(): BaseFragmentPresenter {
        // The presenter is created here with the current anchorId; if this runs before initData,
        // the presenter gets null and loads nothing.
        return setupViews()
    }

    override fun initData(bundle: Bundle?) {
        val arguments = arguments
        // Arguments win over saved state; the saved bundle is read only when the arguments lack
        // the key.
        if (arguments != null && arguments.containsKey("key_anchor_id")) {
            anchorId = arguments.getString("key_anchor_id")
            return
        } else {
            anchorId = bundle?.getString("key_anchor_id")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null id is saved, so a restore with a null id reads null from the bundle.
        anchorId?.let { outState.putString("key_anchor_id", it) }
    }


    fun setupViews(): TagVideoPresenter {
        return TagVideoPresenter(this, anchorId)
    }

    override fun createAdapter(): VideoListAdapter {
        // Needs an attached activity and an inflated view; the non-null assertions throw if either
        // is missing.
        return TagVideoAdapter(activity!!, view!!.findViewById<FCRecyclerView>(R.id.recycler_view)).apply {
            itemListener = this@TagVideoFragment
        }
    }

    override fun onVideoClicked(tag: Tag, shortVideo: ShortVideo) {
        // clicks on the tag this page already shows are ignored
        if (tag.tagId != anchorId) {
            super.onVideoClicked(tag, shortVideo)
        }
    }

    override fun getPageSource(): String {
        return "标签主页"
    }

    override fun getFullscreenArgument(): FullscreenArgument? {
        return FullscreenArgument(tagId = anchorId)
    }

    override fun getPlayScene(): String  = "fullscreen_type_tag"
}
