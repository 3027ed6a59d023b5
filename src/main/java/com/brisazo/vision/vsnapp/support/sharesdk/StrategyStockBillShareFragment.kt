/*
 * Builds a shareable bill card for a stock-picking strategy list and shows it through the base
 * bill-share fragment. The companion show() packs the share, tip flag, stock list and strategy
 * type into the fragment's arguments. readShareArgument() unpacks them into fields and tags the
 * share URL with a channel id. onBillViewCreated() then picks the texts by strategy type and fills
 * a recycler with the stocks, and onBitmapReady() puts the received bitmap into the QR image view.
 * The strategy type and the stock list are the state that argument reading hands on to view
 * building.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class StrategyStockBillShareFragment : BaseBillShareFragment() {
    /**
     * Strategy key from the arguments. "zlzz" and "dyjx" select their own texts, and an empty or
     * any other value gets the same texts as "zlzz".
     */
    private var strategyType: String = ""
    /**
     * Stocks listed on the card. The list stays empty until readShareArgument() replaces it with
     * the list from the arguments.
     */
    private var strategyStocks: List<StrategyStock> = emptyList()


    companion object {
        fun show(
            fm: FragmentManager?,
            share: com.brisazo.vision.vsnapp.support.webview.data.Share?,
            strategyStocks: ArrayList<StrategyStock>,
            shareCallback: ShareCallback? = null,
            isShowShareTip: Boolean = false,
            strategyType: String = ""
        ) {
            // Without a fragment manager or a share payload, nothing is shown and the call returns
            // silently.
            if (fm == null || share == null) {
                return
            }

            val tag = StrategyStockBillShareFragment::class.java.simpleName
            // If a fragment with this tag is already attached, the run block is skipped, so
            // repeated calls never stack a second card.
            val fragment = fm.findFragmentByTag(tag) as? StrategyStockBillShareFragment
            fragment ?: run {
                val strategyStockBillShareFragment = StrategyStockBillShareFragment()
                strategyStockBillShareFragment.setShareCallback(shareCallback)
                val bundle = Bundle()
                bundle.putParcelable("share", share)
                bundle.putBoolean("share_is_show_share_tip", isShowShareTip)
                // The parameter is an ArrayList because putSerializable needs a Serializable
                // value. readShareArgument() reads it back under the same key.
                bundle.putSerializable("key_strategy_stocks", strategyStocks)
                bundle.putString("strategy_type", strategyType)
                strategyStockBillShareFragment.arguments = bundle
                // Any exception from show() is logged and swallowed, so the caller gets no signal
                // when the card does not appear.
                try {
                    strategyStockBillShareFragment.show(
                        fm,
                        StrategyStockBillShareFragment::class.java.simpleName
                    )
                } catch (e: Exception) {
                    LogUtil.logException(e.message, e)
                }
            }
        }
    }

    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_strategy_stock
    }

    override fun onBillViewCreated(billLayout: View) {
        when (strategyType) {
            "zlzz" -> {
                // Indices 0 to 9 cover the first line, the nine characters before the line break.
                // That line gets a 15dp size and a #333333 colour, while the second line keeps the
                // TextView's own style.
                val strSpannable =
                    SpannableString("长按下载股拍APP\n了解主力资金追踪榜单")
                SpanUtils.setSizeSpan(
                    strSpannable,
                    0,
                    9,
                    DensityUtils.dpToPx(VisionApplication.getAppContext(), 15f)
                )
                SpanUtils.setColorSpan(
                    strSpannable,
                    0,
                    9,
                    Color.parseColor("#333333")
                )
                requireView().findViewById<TextView>(R.id.tv_download_tips)
                    .setText(strSpannable)
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setText("主力资金追踪")
                requireView().findViewById<TextView>(R.id.tv_desc)
                    .setText("扫描主力资金大幅买入个股")
            }
            "dyjx" -> {
                val strSpannable =
                    SpannableString("长按下载股拍APP\n了解调研精选榜单")
                SpanUtils.setSizeSpan(
                    strSpannable,
                    0,
                    9,
                    DensityUtils.dpToPx(VisionApplication.getAppContext(), 15f)
                )
                SpanUtils.setColorSpan(
                    strSpannable,
                    0,
                    9,
                    Color.parseColor("#333333")
                )

                requireView().findViewById<TextView>(R.id.tv_download_tips)
                    .setText(strSpannable)
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setText("调研精选")
                requireView().findViewById<TextView>(R.id.tv_desc)
                    .setText("实时掌握机构动向，掘金牛股")
            }
            else -> {
                // This branch uses the same texts as "zlzz", so an unknown or empty strategy type
                // still gives a complete card.
                val strSpannable =
                    SpannableString("长按下载股拍APP\n了解主力资金追踪榜单")
                SpanUtils.setSizeSpan(
                    strSpannable,
                    0,
                    9,
                    DensityUtils.dpToPx(VisionApplication.getAppContext(), 15f)
                )
                SpanUtils.setColorSpan(
                    strSpannable,
                    0,
                    9,
                    Color.parseColor("#333333")
                )
                requireView().findViewById<TextView>(R.id.tv_download_tips)
                    .setText(strSpannable)
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setText("主力资金追踪")
                requireView().findViewById<TextView>(R.id.tv_desc)
                    .setText("扫描主力资金大幅买入个股")
            }
        }


        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(requireActivity())
        // Each row is made by StrategyStockViewHolder.create, with an empty lambda as its trailing
        // argument, and is wrapped in an RViewHolder.
        val adapter = RSimpleAdapter<StrategyStock, RViewHolder<StrategyStock, StrategyStockViewHolder>>(
            { parent, _ ->
                StrategyStockViewHolder.create(parent) { }.let {
                    RViewHolder(it)
                }
            }
        )
        recycler.adapter = adapter
        // The adapter receives a new mutable copy made by toMutableList, so later reassignments of
        // strategyStocks do not reach it.
        adapter.data = strategyStocks.toMutableList()
    }

    override fun readShareArgument() {
        // A missing type is read as empty, which onBillViewCreated() sends to the default texts.
        strategyType = arguments?.getString("strategy_type") ?: ""
        setShare(arguments?.getParcelable("share"))
        // 补充渠道id
        if (!getShare()?.url.isNullOrBlank()) {
            val uriParse = Uri.parse(getShare()?.url)
            val param = mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getAppContext()))
            getShare()?.url = uriParse.withParam(param).toString()
        }
        // A missing tip flag defaults to false.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip") ?: false
        // The non-null cast expects the list that show() stored under this key.
        strategyStocks = arguments?.getSerializable("key_strategy_stocks") as List<StrategyStock>
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        // The view is looked up through requireView(), so this must run while the fragment's view
        // exists.
        requireView().findViewById<ImageView>(R.id.QR_code)
            .setImageBitmap(bitmap)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
