/*
 * Shows a tag's short video feed on top of the shared flow video fragment, supplying the tag
 * adapter, the tag presenter and tag full-screen parameters. The id passed to newInstance travels
 * in the arguments bundle. When the arguments lack it, the id is restored from saved state, and it
 * is written again on every state save. createPresenter reads the id that initData set, so
 * initData must run first or the presenter gets null and loads nothing.
 */
package com.brisazo.vision.vsnapp.tag.video

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.callback.ShortVideoDetailView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.fragment.BaseFlowVideoFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast

class TagFlowVideoFragment: BaseFlowVideoFragment<TagFlowVideoPresenter>(), ShortVideoDetailView {

    companion object Factory {
        fun newInstance(anchorId: String?): TagFlowVideoFragment {
            return TagFlowVideoFragment().also {
                val bundle = Bundle()
                bundle.putString(KEY_CATEGORY, anchorId)
                it.arguments = bundle
            }
        }

        /**
         * One key serves both the arguments bundle and the saved instance state.
         */
        private const val KEY_CATEGORY = "key_anchor_id"
    }

    private var anchorId: String? = null

    override fun createAdapter(recyclerView: RecyclerView): BaseFlowVideoAdapter {
        return TagFlowVideoAdapter(recyclerView)
    }

    /**
     * Without an id, no full-screen parameters are built and null is returned.
     */
    override fun buildFullScreenParams(item: ShortVideo): FullScreenParams? {
        return anchorId?.let {
            FullScreenVideoFactory.createTagParams(item, it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The arguments take precedence whenever they contain the key, even if the value stored
        // under it is null.
        if (arguments?.containsKey(KEY_CATEGORY) == true) {
            anchorId = arguments!!.getString(KEY_CATEGORY)
        }else {
            anchorId = savedInstanceState?.getString(KEY_CATEGORY)
        }
    }

    override fun createPresenter(): TagFlowVideoPresenter {
        return TagFlowVideoPresenter(this, anchorId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null id is not written, so a later restore without arguments also yields null.
        anchorId?.let {
            outState.putString(KEY_CATEGORY, it)
        }
    }

    override fun getPageTitle(): String {
        return "标签主页"
    }

    override fun shouldShowTopBg(): Boolean {
        return false
    }

    fun isFooterVisible(): Boolean {
        return true
    }

    override fun showErrorToast(msg: String?) {
        context?.let {
            it.showErrorToast(msg)
        }
    }

    override fun showStockDetail(stock: Stock) {
    }

    override fun onFollowStateChanged() {
        // The adapter reports from its background loop, so the rows are redrawn on the main thread.
        activity?.runOnUiThread { adapter?.notifyDataSetChanged() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
