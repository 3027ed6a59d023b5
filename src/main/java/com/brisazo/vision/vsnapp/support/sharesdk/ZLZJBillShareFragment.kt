/*
 * Shows a list of ZLZJStock items as a shareable bill. The companion's show packs the share, tip
 * flag and stock list into the arguments and opens one instance per tag. readShareArgument unpacks
 * them and appends a channelId to the share URL. onBillViewCreated fills the download tip and a
 * RecyclerView with the stocks. onBitmapReady puts the received bitmap into the QR_code view.
 * stocks stays empty until readShareArgument runs, so the list is empty if the bill view is built
 * first.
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
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import fc.multi.channel.library.ChannelReader

class ZLZJBillShareFragment : BaseBillShareFragment() {

    companion object {
        /**
         * The literal keys written here must match those read in readShareArgument. The tag is the
         * class simple name, so an already attached instance blocks a new one.
         */
        fun show(
            manager: FragmentManager?, share: Share?,
            zlzjStocks: ArrayList<ZLZJStock>,
            shareCallback: ShareCallback? = null,
            showShareTip: Boolean = false
        ) {
            // A null manager or share shows nothing and gives no error.
            if (manager == null || share == null) return

            val fragment = manager.findFragmentByTag(ZLZJBillShareFragment::class.java.simpleName)
            if (fragment !is ZLZJBillShareFragment) {
                val billShareFragment = ZLZJBillShareFragment()
                billShareFragment.setShareCallback(shareCallback)
                billShareFragment.arguments = Bundle().apply {
                    putParcelable("share", share)
                    putBoolean("share_is_show_share_tip", showShareTip)
                    // The list travels as a Serializable, so the parameter is an ArrayList rather
                    // than a List.
                    putSerializable(KEY_ZLZJ_STOCKS, zlzjStocks)
                }
                // Exceptions from show are logged instead of being thrown to the caller.
                try {
                    billShareFragment.show(manager, ZLZJBillShareFragment::class.java.simpleName)
                } catch (e: Exception) {
                    LogUtil.e(e.message, e)
                }
            }
        }

        private const val KEY_ZLZJ_STOCKS = "key_zlzj_stocks"
    }

    override fun isBillLayoutEnabled(): Boolean = false

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_zlzj
    }

    private var stocks: List<ZLZJStock> = emptyList()

    /**
     * Reads every argument back; it must run before onBillViewCreated for the list to have data.
     */
    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))

        val share = getShare()

        // The URL is rewritten only when it is non-blank. The result of withParam, given a
        // one-entry map holding the channel read by ChannelReader, replaces url on the stored
        // Share object.
        if (!share?.url.isNullOrBlank()) {
            this@ZLZJBillShareFragment.getShare()?.apply {
                val urlBuilder = Uri.parse(share?.url)
                url = urlBuilder.withParam(mutableMapOf<String, String>().apply {
                    put("channelId", ChannelReader.getChannel(VisionApplication.getInstance()))
                }).toString()
            }
        }

        // The tip flag falls back to false when arguments or the key are missing, and is stored
        // into isShareEnabled.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip", false) ?: false
        stocks = arguments?.getSerializable(KEY_ZLZJ_STOCKS) as List<ZLZJStock>
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)

        // requireView throws if this runs while no view exists.
        requireView().findViewById<ImageView>(R.id.QR_code).setImageBitmap(bitmap)
    }

    /**
     * Builds the two-line download tip with the first 9 characters, the text before the line
     * break, resized to 15dp and recoloured. It then sets up the stock list on views found through
     * requireView rather than billLayout.
     */
    override fun onBillViewCreated(billLayout: View) {
        (SpannableString("长按下载股拍APP\n了解最新主力资金动向").apply {
            // 设置字体
            SpanUtils.setSizeSpan(
                this,
                0,
                9,
                DensityUtils.dpToPx(VisionApplication.getInstance(), 15f)
            )
            // Same 0 to 9 range as the size span, so only the first line changes colour.
            SpanUtils.setColorSpan(this, 0, 9, Color.parseColor("#333333"))
        }).apply {
            requireView().findViewById<TextView>(R.id.tv_download_tips).let {
                it.text = this
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireActivity())
        // The adapter is attached before data is set, and toMutableList gives it its own copy of
        // stocks.
        RSimpleAdapter(ZLZJBillItemHolderFactory.instance)
            .also {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = it
            }.apply {
                data = stocks.toMutableList()
            }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A single shared instance serves every view type with the same ZlzjStockViewHolder wrapped in
     * RViewHolder, because viewType is not consulted.
     */
    private class ZLZJBillItemHolderFactory private constructor() : (ViewGroup, Int) -> RViewHolder<ZLZJStock, *> {
        companion object {
            val instance = ZLZJBillItemHolderFactory()
        }

        override fun invoke(parent: ViewGroup, viewType: Int) = createViewHolder(parent, viewType)

        fun createViewHolder(parent: ViewGroup, viewType: Int): RViewHolder<ZLZJStock, *> {
            return RViewHolder(ZlzjStockViewHolder.create(parent, ZLZJBillItemInitializer.instance))
        }

        /**
         * A shared initializer handed to ZlzjStockViewHolder.create; its bind leaves the holder
         * unchanged.
         */
        private class ZLZJBillItemInitializer private constructor() : (ZlzjStockViewHolder) -> Unit {

            companion object {
                val instance = ZLZJBillItemInitializer()
            }

            override fun invoke(holder: ZlzjStockViewHolder) = bind(holder)

            fun bind(holder: ZlzjStockViewHolder) {

            }
        }
    }
}
