/*
 * Shows the short-video list for a single stock inside the quote detail screen. The stock travels
 * as a parcelable under "key_stock": newInstance puts it in the arguments, onBundleReady reads it
 * back, and onSaveInstanceState writes it again. The presenter, the adapter, the full-screen
 * params and both trace hooks all use the stock read at that point, and each copes with it being
 * null. Pull-to-refresh is turned off. If the first data delivery leaves the list empty, the host
 * activity is asked to change its fragment mode.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import android.view.View
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoUserView
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.StockVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.StockVideoPresenter
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView

class StockVideoFragment : BaseVideoFragment<StockVideoPresenter>(), ShortVideoUserView {
    companion object {
        /**
         * Uses the same "key_stock" key that onBundleReady and onSaveInstanceState use, so all
         * three must stay in step.
         */
        fun newInstance(stock: VideoStock): StockVideoFragment {
            val fragment = StockVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_stock", stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var stock: VideoStock? = null

    override fun createVideoAdapter(): BaseVideoAdapter {
        // requireView throws unless the view exists, and the stock passed to the adapter may be
        // null.
        return StockVideoAdapter(requireActivity(), requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view), stock).apply {
            setListener(this@StockVideoFragment)
        }
    }

    override fun buildTraceMap(): HashMap<String, Any?> {
        val map = super.buildTraceMap()
        // Both values are null when no stock was read, so the keys are still present in the map.
        map["market"] = stock?.market
        map["stockcode"] = stock?.code
        return map
    }

    override fun createFullScreenParams(item: ShortVideo): FullScreenParams? {
        // Without a stock there is no full-screen target, so null is returned.
        val stock = stock ?: return null
        return FullScreenVideoFactory.createStockParams(item, stock)
    }

    override fun attachTraceId(builder: EventBuilder?): EventBuilder? {
        super.attachTraceId(builder)
        // Adds the same two fields as buildTraceMap. A null builder gets nothing and null is
        // returned.
        builder?.put("market", stock?.market)
        builder?.put("stockcode", stock?.code)
        return builder
    }

    override fun getPageTitle(): String {
        return "行情详情页"
    }

    override fun createPresenter(): StockVideoPresenter {
        return StockVideoPresenter(this, stock)
    }

    override fun onStockClick(stock: VisionStock, item: ShortVideo) {
        // empty
    }

    override fun isTopListenerEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        // Saved state takes precedence over arguments, so a restored fragment keeps the stock it
        // saved. If both are null, stock stays null.
        val bundle = savedInstanceState ?: arguments
        stock = bundle?.getParcelable("key_stock")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null stock is written, so a fragment that started without one also restores
        // without one.
        stock?.let {
            outState.putParcelable("key_stock", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshEnabled(false)
    }

    /**
     * Stays true until the first showVideoData call finishes and is never set back.
     */
    private var firstLoad = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Resets playback only when the fragment is hidden. Becoming visible does nothing here.
        if (!isVisibleToUser) {
            videoAdapter?.resetPlayManager()
        }
    }

    override fun showVideoData(videoData: VideoData<IVideoItem>?) {
        super.showVideoData(videoData)
        // The `!= true` check also covers a null adapter. For example, if the first delivery is
        // empty, the host is switched. Any later delivery is ignored, whatever it holds.
        if (firstLoad && videoAdapter?.hasItems() != true) {
            // Under any other host activity the cast yields null and the mode stays unchanged.
            val activity = (requireActivity() as? QotationDetailActivity)
            activity?.applyFragmentMode(1)
        }
        firstLoad = false
    }

}
