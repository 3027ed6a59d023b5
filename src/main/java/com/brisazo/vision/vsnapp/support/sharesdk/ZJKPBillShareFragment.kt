/*
 * Builds a shareable profit card for simulated trading and shows it through the base bill-share
 * fragment. show() stores the share and a ProfitCardShare in the arguments, and
 * readShareArgument() restores them and adds a channel id to the share URL. onBillViewCreated()
 * binds the layout, picks a background image from today's profit rate and the activity flag, and
 * fills in the nickname, profit and rate. prepareShareUrl() loads the share bitmap and passes it
 * to onBitmapReady(), which writes it into the cover image. Because binding is lateinit,
 * onBitmapReady() relies on onBillViewCreated() having run first.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lorneza.StockFormatter
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillZjkpBinding
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.data.ProfitCardShare

class ZJKPBillShareFragment : BaseBillShareFragment() {
    private var profitCard: ProfitCardShare? = null
    /**
     * These bucket keys are shared by both background maps. Each key stands for one profit-rate
     * range chosen in getShareBackgroundUrl().
     */
    private val rateKeyF20 = "f20"
    private val rateKeyF20F10 = "f20_f10"
    private val rateKeyF10Zero = "f10_0"
    private val rateKeyZeroZ10 = "0_z10"
    private val rateKeyZ10Z20 = "z10_z20"
    private val rateKeyZ20 = "z20"

    //活动背景
    private val activityBackgrounds = mapOf(
        rateKeyF20 to "https://cdn.example/app/imgs/bg_moni_dasai_f20.jpg",
        rateKeyF20F10 to "https://cdn.example/app/imgs/bg_moni_dasai_f20_f10.jpg",
        rateKeyF10Zero to "https://cdn.example/app/imgs/bg_moni_dasai_f10_0.jpg",
        rateKeyZeroZ10 to "https://cdn.example/app/imgs/bg_moni_dasai_0_z10.jpg",
        rateKeyZ10Z20 to "https://cdn.example/app/imgs/bg_moni_dasai_z10_z20.jpg",
        rateKeyZ20 to "https://cdn.example/app/imgs/bg_moni_dasai_z20.jpg"
    )

    //普通背景
    private val backgrounds = mapOf(
        rateKeyF20 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f20.jpg",
        rateKeyF20F10 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f20_f10.jpg",
        rateKeyF10Zero to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f10_0.jpg",
        rateKeyZeroZ10 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_0_z10.jpg",
        rateKeyZ10Z20 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_z10_z20.jpg",
        rateKeyZ20 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_z20.jpg"
    )

    private lateinit var binding: FragmentShareBillZjkpBinding

    /**
     * Returns null when there is no profit card, and a missing rate counts as 0. Upper bounds are
     * inclusive: -20 and below take the first key, -15 the second, exactly 0 the third, 10 the
     * fourth, 15 the fifth, and anything above 20 the last.
     */
    private fun getShareBackgroundUrl(): String? {
        val pc: ProfitCardShare? = profitCard ?: return null
        val rate = pc!!.todayProfitRate ?: 0f
        val pick = when {
            rate <= -20 -> rateKeyF20
            rate > -20 && rate <= -10 -> rateKeyF20F10
            rate > -10 && rate <= 0 -> rateKeyF10Zero
            rate > 0 && rate <= 10 -> rateKeyZeroZ10
            rate > 10 && rate <= 20 -> rateKeyZ10Z20
            else -> rateKeyZ20
        }

        // Activity and ordinary cards use the same bucket key but look it up in separate image
        // maps.
        val isActivity = pc.isActivity
        return if (isActivity) activityBackgrounds[pick] else backgrounds[pick]
    }

    override fun onBillViewCreated(billLayout: View) {
        // binding is assigned before the early returns, so it is set even without a profit card
        // and onBitmapReady() can still use it.
        binding = FragmentShareBillZjkpBinding.bind(billLayout)
        val model = profitCard ?: return
        val res = context?.resources ?: return

        val url = getShareBackgroundUrl()
        GlideUtils.with(binding.shareImage).load(url).centerCrop().into(binding.shareImage)

        binding.tvExtra.text = UserHelper.getUser().nickname
        val todayProfit = model.todayProfit ?: 0.0
        val todayProfitRate = model.todayProfitRate ?: 0f
        // Zero or negative profit is drawn green and positive profit red. A missing profit counts
        // as 0 and so shows green.
        val color = if (todayProfit <= 0) R.color.profit_card_share_text_green
        else R.color.profit_card_share_text_red
        binding.tvTodayProfit.text = StockFormatter.formatSignedPrice(todayProfit, true, 2, true)
        binding.tvTodayProfit.setTextColor(res.getColor(color))
        binding.tvTodayProfitRate.text =
            StockFormatter.formatPercent(todayProfitRate.toDouble(), true, 2, true)

        // The tip text depends only on isActivity.
        binding.tvDownloadTips2.text = if (model.isActivity) "扫码加入活动，瓜分现金奖励" else "扫码下载，体验真实的模拟交易"
    }

    override fun prepareShareUrl() {
        // A bitmap is loaded only when the URL is non-empty. loadShareBitmap's return value, when
        // not null, goes straight to onBitmapReady(), and a null result leaves the cover image
        // unset.
        if (!getShare()?.url.isNullOrEmpty()) {
            loadShareBitmap(getShare())?.let {
                onBitmapReady(it)
            }
        }


    }


    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
// 补充渠道id
        if (!getShare()?.url.isNullOrBlank()) {
            val uriParse = Uri.parse(getShare()?.url)
            val param = mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getAppContext()))
            getShare()?.url = uriParse.withParam(param).toString()
        }

        // The nullable cast lets a missing card leave profitCard null, and onBillViewCreated()
        // then stops right after binding.
        profitCard = arguments?.getParcelable("key_profit_chard") as ProfitCardShare?
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_zjkp
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        // This needs the binding from onBillViewCreated(); calling it earlier makes the lateinit
        // access throw.
        binding.coverImage.setImageBitmap(bitmap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(
            fm: FragmentManager?,
            share: com.brisazo.vision.vsnapp.support.webview.data.Share?,
            data: ProfitCardShare,
            shareCallback: ShareCallback? = null
        ) {
            // Without a fragment manager or a share payload, the call returns without showing
            // anything.
            if (fm == null || share == null) {
                return
            }

            val tag = ZJKPBillShareFragment::class.java.simpleName
            // An already attached fragment with this tag skips creation, so no duplicate card is
            // shown.
            val fragment = fm.findFragmentByTag(tag) as? ZJKPBillShareFragment
            fragment ?: run {
                val billShareFragment = ZJKPBillShareFragment()
                billShareFragment.setShareCallback(shareCallback)
                val bundle = Bundle().apply {
                    putParcelable("share", share)
                    // The key must match the one readShareArgument() reads, spelling included.
                    putParcelable("key_profit_chard", data)
                }
                billShareFragment.arguments = bundle
                try {
                    // Any exception from show() is only logged, so the caller cannot tell that the
                    // card was not shown.
                    billShareFragment.show(fm, ZJKPBillShareFragment::class.java.simpleName)
                } catch (e: Exception) {
                    LogUtil.logException(e.message, e)
                }
            }
        }
    }
}
