/*
 * Shows one anchor's video list. The anchor id comes from the fragment arguments, or else from
 * saved state, and serves as the title. The adapter reports long-presses back to this fragment,
 * which opens a dialog for the pressed video. When the dialog's callback fires, the list scrolls
 * to the top and reloads. The dialog is released with the view, and the id is saved to outState so
 * a recreated fragment can restore it.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.anchor.AnchorTopDialog
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTitleView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.AnchorVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoLongClickListener
import com.brisazo.vision.vsnapp.common.videoList.presenter.AnchorVideoPresenter
import com.brisazo.vision.vsnapp.home.HomeFloatObservable

/**
 * 播主主页的视频列表
 */
class AnchorVideoFragment : BaseFlowVideoFragment2<AnchorVideoPresenter>(), ShortVideoTitleView,
    VideoLongClickListener {
    companion object Factory {
        fun newInstance(anchorId: String?): AnchorVideoFragment {
            val fra = AnchorVideoFragment()
            val b = Bundle()
            // The id is stored even when null, so the arguments always contain this key and
            // restoreAnchorId never falls back to the saved bundle for fragments built here.
            b.putString("key_anchor_id", anchorId)
            fra.arguments = b
            return fra
        }
    }

    private var anchorId: String? = null
    private val launcher = AnchorTopDialog()

    override fun onVideoLongClick(video: ShortVideo) {
        activity?.let {
            // A null artificial flag counts as false and a null video id is passed as an empty
            // string.
            launcher.show(it, getPageTitle(),(video.artificial ?: false), video.authorUid, "video", video.id?.toString() ?: "") {
                // 操作完成后回到顶部并重新加载列表
                recyclerView?.scrollToPosition(0)
                loadData(true)
            }
        }
    }

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        restoreAnchorId(bundle)
    }

    override fun getTitle(): String? {
        return anchorId
    }

    override fun createFullScreenParams(shortVideo: ShortVideo): FullScreenParams? {
        return FullScreenVideoFactory.createAnchorParams(shortVideo)
    }

    override fun createAdapter(): AnchorVideoAdapter {
        return AnchorVideoAdapter().apply {
            setVideoListener(this@AnchorVideoFragment)
        }
    }

    override fun createPresenter(): AnchorVideoPresenter {
        return AnchorVideoPresenter(this)
    }

    override fun getPageTitle(): String {
        return "播主主页"
    }

    fun restoreAnchorId(bundle: Bundle?) {
        val args = arguments
        // Arguments win whenever they hold the key, even with a null value; the saved bundle is
        // read only when the key is absent from the arguments.
        val _anchorId = if (args != null && args.containsKey("key_anchor_id")) args.getString("key_anchor_id")
            else bundle?.getString("key_anchor_id")
        anchorId = _anchorId
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is a single field kept for the fragment's lifetime, so it is released on
        // every view teardown.
        launcher.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null id writes nothing, so a later restore gets null from the saved bundle.
        anchorId?.let {
            outState.putString("key_anchor_id", it)
        }
    }
}
