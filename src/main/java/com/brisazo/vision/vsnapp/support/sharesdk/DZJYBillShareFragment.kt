/*
 * Builds a shareable bill image for a ranking of stocks. The static show helper packs the share,
 * the tip flag and the stock list into the fragment's arguments and shows it under its class-name
 * tag. readShareArgument unpacks those arguments into fields and adds a channelId to the share
 * URL. onBillViewCreated styles the download tips and lists the stocks, so it relies on
 * readShareArgument having filled them first. onBitmapReady puts the bitmap it receives into the
 * QR_code image.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder
import fc.multi.channel.library.ChannelReader

open class DZJYBillShareFragment : BaseBillShareFragment() {

    override fun onBillViewCreated(billLayout: View) {
        // Enlarge and darken the first line of the download tips
        val content = "长按下载示例APP\n了解大宗热捧榜单"
        val span = SpannableString(content)

        // Indices 0 to 9 cover the nine characters before the newline at index 9, so these bounds
        // must change if the first line's wording changes. The size is 15dp converted to pixels.
        SpanUtils.setSizeSpan(span, 0, 9, DensityUtils.dp2px(VisionApplication.getInstance(), 15f))

        SpanUtils.setColorSpan(span, 0, 9, Color.parseColor("#333333"))

        requireView().findViewById<TextView>(R.id.tv_download_tips).text = span


        // The layout manager is set before the adapter, because a RecyclerView without one lays
        // out no rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireActivity())
        }
        // Every view type gets a StockViewHolder created with an empty block, so the viewType
        // argument is ignored.
        val adapter = RSimpleAdapter({ parent: ViewGroup, _: Int ->
            RViewHolder<DZJYRankingData.StockData, StockViewHolder>(StockViewHolder.create(parent) {})
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // toMutableList copies stocks, so the adapter gets its own list rather than the field's
        // list. An empty stocks list gives a bill with no rows.
        adapter.data = stocks.toMutableList()
    }

    /**
     * Empty until readShareArgument assigns it, so onBillViewCreated shows whatever it holds when
     * it runs.
     */
    private var stocks: List<DZJYRankingData.StockData> = emptyList()

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        getShare()?.let {
            // 追加渠道号参数
            if (getShare()?.url.isNullOrBlank()) return@let
            // Only a non-blank URL is rewritten, adding channelId with the value ChannelReader
            // reads for the application. A null share or a blank URL is left as it is.
            getShare()?.url = Uri.parse(getShare()?.url).withParam(mapOf("channelId" to ChannelReader.getChannel(VisionApplication.getInstance()))).toString()
        }
        // Missing arguments or a missing key both leave share tips off.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip", false) ?: false
        // Reads back the ArrayList of StockData that show stored under this key.
        stocks = arguments?.getSerializable("key_dzjy_stocks") as List<DZJYRankingData.StockData>
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_dzjy
    }

    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        // Runs the base handling first, then shows the same bitmap in this bill's QR_code view.
        super.onBitmapReady(bitmap)
        requireView().findViewById<ImageView>(R.id.QR_code).setImageBitmap(bitmap)
    }

    companion object {
        fun show(
            manager: FragmentManager?,
            share: Share?,
            dzjyStocks: ArrayList<DZJYRankingData.StockData>,
            callback: ShareCallback? = null,
            isShowTips: Boolean = false
        ) {
            // Without a manager or a share, nothing is shown and the callback is never attached.
            if (manager == null || share == null) return
            // The tag is the simple class name, so a call made while one of these is already added
            // returns early instead of stacking a duplicate.
            if (manager.findFragmentByTag(DZJYBillShareFragment::class.java.simpleName) is DZJYBillShareFragment) return
            val fragment = DZJYBillShareFragment()
            fragment.setShareCallback(callback)
            fragment.arguments = Bundle().also {
                it.putParcelable("share", share)
                it.putBoolean("share_is_show_share_tip", isShowTips)
                it.putSerializable("key_dzjy_stocks", dzjyStocks)
            }
            // Any exception from showing is logged and swallowed, so the caller gets no sign that
            // the bill did not appear.
            try {
                fragment.show(manager, DZJYBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            }
        }
    }
}
