/*
 * Shows a share sheet for a list of `LHBStock` entries. `show` stores the share, a share-tip flag
 * and the stock list in arguments, and `readShareArgument` restores them and adds a channelId to
 * the share URL. `onBillViewCreated` styles a two-line download hint and binds the stocks to a
 * vertical RecyclerView. `onBitmapReady` places the received bitmap in the QR_code image view.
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
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

/**
 * Declared open, so it can be subclassed.
 */
open class LHBBillShareFragment : BaseBillShareFragment() {

    companion object {
        fun show(
            manager: FragmentManager?,
            share: Share?,
            lhbStocks: ArrayList<LHBStock>,
            shareCallback: ShareCallback? = null,
            isShareEnabled: Boolean = false) {
            if (manager == null || share == null) return
            val preFragment = manager.findFragmentByTag(LHBBillShareFragment::class.java.simpleName)
            // Only one instance per tag is shown at a time; later calls return early.
            if (preFragment is LHBBillShareFragment) return
            val newFragment = LHBBillShareFragment()
            newFragment.setShareCallback(shareCallback)
            val bundle = Bundle()
            bundle.putParcelable("share", share)
            bundle.putBoolean("share_is_show_share_tip", isShareEnabled)
            // The list is stored as a Serializable `ArrayList`, and `readShareArgument` casts it
            // back to a `List`.
            bundle.putSerializable("key_lhb_stocks", lhbStocks)
            newFragment.arguments = bundle
            try {
                newFragment.show(manager, LHBBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.logException(e.message, e)
            }
        }
    }

    override fun getBillLayoutRes(): Int = R.layout.fragment_share_bill_lhb

    override fun onBillViewCreated(billLayout: View) {
        val str = "长按下载股拍APP\n了解最新龙虎热榜榜单"
        val span = SpannableString(str)
        // Range 0 to 9 covers the nine characters before the line break, so only the first line
        // gets the 15dp size and dark grey colour.
        SpanUtils.setSizeSpan(span, 0,9, DensityUtils.dp2px(VisionApplication.getInstance(), 15f))
        SpanUtils.setColorSpan(span, 0,9, Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.tv_download_tips).apply { this.text = span }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // Each row wraps an `LhbShareViewHolder` inside an `RViewHolder`; the empty lambda
            // passed to `create` means rows have no click behaviour here.
            val adapter = RSimpleAdapter({parent, _->
                RViewHolder<LHBStock, LhbShareViewHolder>(LhbShareViewHolder.create(parent) {

                })
            })
            this.adapter = adapter
            // Fills the list from the arguments restored into `lhbStocks`; if those were not read
            // yet, the list stays empty.
            adapter.data = lhbStocks.toMutableList()
        }
    }

    private var lhbStocks:List<LHBStock> = emptyList()

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        // append the channel id to the share link
        getShare()?.run {
            if (!url.isNullOrBlank()) {
                val urlUri = Uri.parse(getShare()?.url)
                getShare()?.url = urlUri.withParam(mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getInstance()))).toString()
            }
        }
        // A missing argument bundle falls back to false, matching the default used in `show`.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip", false) ?: false
        lhbStocks = arguments?.getSerializable("key_lhb_stocks") as List<LHBStock>
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        requireView().findViewById<ImageView>(R.id.QR_code)
                .setImageBitmap(bitmap)
    }

    override fun isBillLayoutEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
