/*
 * Builds a shareable bill image for a ranking of sales records, laid out like the stock bill but
 * with its own layout and row holder. show stores the share, the tip flag and a list of SalesData
 * in the arguments, under the same list key the stock bill uses. readShareArgument turns those
 * arguments into fields and adds the channelId parameter to the share URL. onBillViewCreated
 * styles the tips and lists salesStocks, so it depends on readShareArgument having run before it.
 * onBitmapReady then places the produced bitmap in the QR_code image.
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

open class DZJYSalesBillShareFragment : BaseBillShareFragment() {

    /**
     * Stays empty until readShareArgument assigns the list from the arguments.
     */
    private var salesStocks: List<DZJYRankingData.SalesData> = emptyList()

    override fun onBillViewCreated(billLayout: View) {
        // Enlarge and darken the first line of the download tips
        val content = "长按下载示例APP\n了解大宗热捧榜单"
        val span = SpannableString(content)

        // Styles characters 0 to 9, which is the nine-character first line ending just before the
        // newline, at a size of 15dp in pixels. Editing that text means moving the end index.
        SpanUtils.setSizeSpan(
            span,
            0,
            9,
            DensityUtils.dp2px(VisionApplication.getInstance(), 15f)
        )

        SpanUtils.setColorSpan(span, 0, 9, Color.parseColor("#333333"))

        requireView().findViewById<TextView>(R.id.tv_download_tips).text = span


        // The layout manager must be attached before rows can be laid out.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(requireActivity())
        }
        // Each view type produces a SalesViewHolder built with an empty block, so the viewType
        // argument has no effect.
        val adapter = RSimpleAdapter({ parent: ViewGroup, _: Int ->
            RViewHolder<DZJYRankingData.SalesData, SalesViewHolder>(SalesViewHolder.create(parent) {})
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
            adapter
        // The adapter receives a fresh mutable copy of salesStocks, and an empty list simply shows
        // no rows.
        adapter.data = salesStocks.toMutableList()
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        getShare()?.let {
            // 追加渠道号参数
            if (getShare()?.url.isNullOrBlank()) return@let
            // Skipped for a null share or a blank URL. Otherwise the URL is parsed, given a
            // channelId from ChannelReader for the application, and written back as a string.
            getShare()?.url = Uri.parse(getShare()?.url)
                .withParam(
                    mapOf("channelId" to ChannelReader.getChannel(VisionApplication.getInstance()))
                ).toString()
        }
        // Defaults to false when the arguments or the flag are absent.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip", false) ?: false
        // The key is shared with the stock bill, but here show stores SalesData under it.
        salesStocks = arguments?.getSerializable("key_dzjy_stocks") as List<DZJYRankingData.SalesData>
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_dzjy_sales
    }

    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        // The base handling runs before the bitmap is copied into the QR_code view.
        super.onBitmapReady(bitmap)
        requireView().findViewById<ImageView>(R.id.QR_code).setImageBitmap(bitmap)
    }

    companion object {
        fun show(
            manager: FragmentManager?,
            share: Share?,
            dzjyStocks: ArrayList<DZJYRankingData.SalesData>,
            callback: ShareCallback? = null,
            isShowTips: Boolean = false
        ) {
            // A null manager or share makes the call a no-op.
            if (manager == null || share == null) return
            // The tag is this class's simple name, which differs from the stock bill's tag. An
            // open stock bill therefore does not block this one, but a second sales bill does.
            if (manager.findFragmentByTag(DZJYSalesBillShareFragment::class.java.simpleName) is DZJYSalesBillShareFragment) return
            val fragment = DZJYSalesBillShareFragment()
            fragment.setShareCallback(callback)
            fragment.arguments = Bundle().also {
                it.putParcelable("share", share)
                it.putBoolean("share_is_show_share_tip", isShowTips)
                it.putSerializable("key_dzjy_stocks", dzjyStocks)
            }
            // Failures while showing are only logged, and the method returns normally either way.
            try {
                fragment.show(manager, DZJYSalesBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            }
        }
    }
}
