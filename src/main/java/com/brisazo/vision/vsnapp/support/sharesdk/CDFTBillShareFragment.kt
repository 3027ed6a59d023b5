/*
 * Builds a shareable poster that lists CDFTStock entries, on top of BaseBillShareFragment. The
 * companion show() packs a Share, a self-share flag and the stock list into the fragment
 * arguments. readShareArgument() unpacks them and adds a channelId to the share URL.
 * onBillViewCreated() then fills the poster with a styled caption, rounded clipping and the stock
 * list, and onBitmapReady() later puts the QR bitmap in place. The list shows stocks only if
 * readShareArgument() ran before onBillViewCreated(), because the field starts empty.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.RBaseAdapter
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class CDFTBillShareFragment : BaseBillShareFragment() {

    /**
     * Holds the stocks bound to the list; it stays an empty list until readShareArgument()
     * replaces it with the list from the arguments.
     */
    private var stocks: List<CDFTStock> = emptyList()

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_cdft
    }

    override fun onBillViewCreated(billLayout: View) {
        // Only characters 0 to 9, the first line before the line break, get the 15dp size and dark
        // colour; the second line keeps the TextView's own style.
        val spannableString =
            SpannableString("长按下载股拍APP\n查看超跌反弹最新股池")
        //标题大小
        SpanUtils.setSizeSpan(
            spannableString, 0, 9, DensityUtils.dpToPx(
                VisionApplication.getInstance(),
                15f
            )
        )
        //标题颜色
        SpanUtils.setColorSpan(
            spannableString, 0, 9, Color.parseColor(
                "#333333"
            )
        )

        (findCachedView<View>(R.id.tv_download_tips) as TextView).text = spannableString

        (findCachedView<View>(R.id.layout_bill) as ConstraintLayout).let { layout ->
            //开启view的裁剪为圆角
            layout.setClipToOutline(true)
            // Together with setClipToOutline(true), this clips the poster to a rounded rectangle
            // with a 3dp radius, sized from the view's measured width and height each time the
            // outline is asked for.
            layout.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline?) {
                    outline?.setRoundRect(
                        Rect(0, 0, view.measuredWidth, view.measuredHeight),
                        DensityUtils.dpToPx(activity!!, 3f).toFloat()
                    )
                }
            }
        }

        (findCachedView<View>(R.id.recycler_view) as RecyclerView).let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            // The adapter takes CDFTItemCreator, so every row holder comes from
            // CdftViewHolder.create and is then wrapped in an RViewHolder.
            val simpleAdapter: RBaseAdapter<CDFTStock, RViewHolder<CDFTStock, CdftViewHolder>> =
                RSimpleAdapter(CDFTItemCreator)
            recyclerView.setHasFixedSize(true)
            // With nested scrolling off, the list does not scroll by itself inside its parent, so
            // the poster is laid out as one piece.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = simpleAdapter
            // The adapter gets a mutable copy, so changes made through the adapter do not touch
            // the stocks field.
            simpleAdapter.data = stocks.toMutableList()
        }
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable(KEY_SHARE))
        //分享链接追加渠道参数
        getShare()?.url?.takeIf { it.isNotBlank() }?.let {
            // A null or blank URL is left unchanged; any other URL is parsed and passed through
            // withParam with the channelId from ChannelReader, then turned back into a string.
            getShare()?.url = Uri.parse(getShare()?.url)
                .withParam(
                    mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getInstance()))
                )
                .toString()
        }

        // Missing arguments or a missing key both give false.
        isShareEnabled = arguments?.getBoolean(KEY_SHOW_SHARE_TIP, false) ?: false
        stocks = arguments?.getSerializable(KEY_STOCKS) as List<CDFTStock>
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        (findCachedView<View>(R.id.QR_code) as ImageView).setImageBitmap(bitmap)
    }

    /**
     * viewType is ignored, so every row uses the same holder kind.
     */
    object CDFTItemCreator : (ViewGroup, Int) -> RViewHolder<CDFTStock, CdftViewHolder> {
        override fun invoke(
            parent: ViewGroup,
            viewType: Int
        ): RViewHolder<CDFTStock, CdftViewHolder> {
            val viewHolder: CdftViewHolder = CdftViewHolder.create(parent, CDFTItemBinder)
            return RViewHolder(viewHolder)
        }
    }

    object CDFTItemBinder : (CdftViewHolder) -> Unit {
        override fun invoke(itemViewHolder: CdftViewHolder) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and clears the fragment's view cache, so a later view does
        // not reuse lookups made against the destroyed one.
        clearViewCache()
    }

    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    companion object {
        private const val KEY_STOCKS = "key_cdft_stocks"
        private const val KEY_SHARE = "share"
        private const val KEY_SHOW_SHARE_TIP = "share_is_show_share_tip"

        /**
         * Does nothing when the manager or the share is null. cdftStocks is typed as ArrayList so
         * that it can be stored with putSerializable.
         */
        fun show(
            manager: FragmentManager?,
            share: Share?,
            cdftStocks: ArrayList<CDFTStock>,
            callback: ShareCallback? = null,
            isMySelf: Boolean = false
        ) {
            if (manager == null || share == null) return
            // If a fragment of this class is already registered under the class-name tag, the call
            // returns, so repeated calls do not stack a second poster.
            if (manager.findFragmentByTag(CDFTBillShareFragment::class.java.simpleName) is CDFTBillShareFragment) return

            val fragment = CDFTBillShareFragment().apply {
                setShareCallback(callback)
                arguments = Bundle().apply {
                    putParcelable(KEY_SHARE, share)
                    putBoolean(KEY_SHOW_SHARE_TIP, isMySelf)
                    putSerializable(KEY_STOCKS, cdftStocks)
                }
            }

            // Any exception from show() is logged and swallowed, so the caller gets no signal that
            // the poster did not appear.
            try {
                fragment.show(manager, CDFTBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.error(e.message, e)
            }
        }
    }
}
