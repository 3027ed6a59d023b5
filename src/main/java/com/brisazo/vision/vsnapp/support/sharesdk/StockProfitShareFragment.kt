/*
 * Shows a stock profit card as a share dialog. The companion show builds the fragment, puts the
 * Share and the StockProfitShare into its arguments and skips the call when a fragment with the
 * same tag is already present. readShareArgument restores both objects and appends a channelId to
 * the share url. onBillViewCreated binds the bill layout, loads the background chosen by
 * getProfitBgUrl and fills in the profit texts. prepareShareUrl loads the share bitmap and hands
 * it to onBitmapReady, which draws it into the bound cover image, so the bill view must exist
 * first.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lorneza.StockFormatter
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillZjkpBinding
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.data.StockProfitShare
import fc.multi.channel.library.ChannelReader

open class StockProfitShareFragment : BaseBillShareFragment() {

    companion object {

        /**
         * Does nothing when fragmentManager or share is null. Exceptions thrown by show are logged
         * and not rethrown.
         */
        fun show(fragmentManager: FragmentManager?, share: Share?, data: StockProfitShare, callback: ShareCallback? = null) {
            if (fragmentManager != null && share != null) {
                val fragment = fragmentManager.findFragmentByTag(StockProfitShareFragment::class.java.simpleName)
                // The tag lookup stops repeated calls from stacking a second dialog on top of an
                // open one.
                if (fragment !is StockProfitShareFragment) {
                    StockProfitShareFragment().let {
                        it.setShareCallback(callback)
                        it.arguments = Bundle().apply {
                            putParcelable("share", share)
                            // These keys must match the ones read in readShareArgument.
                            putParcelable("key_profit_chard", data)
                        }
                        try {
                            it.show(fragmentManager, StockProfitShareFragment::class.java.simpleName)

                        } catch (e: Exception) {
                            LogUtil.error(e.message, e)
                        }
                    }
                }
            }
        }
    }

    override fun getBillLayoutRes(): Int = R.layout.fragment_share_bill_zjkp

    override fun isBillLayoutEnabled(): Boolean = false

    /**
     * Assigned only in onBillViewCreated. onBitmapReady also uses it, so a bitmap delivered before
     * the bill view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentShareBillZjkpBinding

    private var stockProfitShare: StockProfitShare? = null

    /**
     * The six range keys index both background maps below.
     */
    private val rangeBelowMinus50 = "f50"

    private val rangeMinus50To25 = "f50_f25"

    private val rangeMinus25To0 = "f25_0"

    private val rangeZeroTo25 = "0_z25"

    private val range25To50 = "z25_z50"

    private val rangeAbove50 = "z50"

    private val activeBgUrl = "https://cdn.example/app/imgs/bg_moni_dasai_cost_0.png"

    private val inactiveBgUrl = "https://cdn.example/app/imgs/bg_fei_moni_dasai_cost_0.png"

    private val activeBgUrlsByRange = mapOf(
            rangeBelowMinus50 to "https://cdn.example/app/imgs/bg_moni_dasai_f20.jpg",
            rangeMinus50To25 to "https://cdn.example/app/imgs/bg_moni_dasai_f20_f10.jpg",
            rangeMinus25To0 to "https://cdn.example/app/imgs/bg_moni_dasai_f10_0.jpg",
            rangeZeroTo25 to "https://cdn.example/app/imgs/bg_moni_dasai_0_z10.jpg",
            range25To50 to "https://cdn.example/app/imgs/bg_moni_dasai_z10_z20.jpg",
            rangeAbove50 to "https://cdn.example/app/imgs/bg_moni_dasai_z20.jpg"
    )

    private val inactiveBgUrlsByRange = mapOf(
            rangeBelowMinus50 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f20.jpg",
            rangeMinus50To25 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f20_f10.jpg",
            rangeMinus25To0 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_f10_0.jpg",
            rangeZeroTo25 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_0_z10.jpg",
            range25To50 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_z10_z20.jpg",
            rangeAbove50 to "https://cdn.example/app/imgs/bg_fei_moni_dasai_z20.jpg"
    )

    // Picks the card background by activity flag and profit-rate range.
    private fun getProfitBgUrl(): String? {
        return stockProfitShare?.let { data ->
            val active = data.isActivity == true
            // A missing or non-positive avgPosPrice skips the range lookup and uses one flat
            // background for the active or inactive case.
            if ((data.avgPosPrice ?: 0.0) <= 0.0) {
                return if (active) activeBgUrl else inactiveBgUrl
            }

            val profitRate = (data.profitRate ?: 0.0).toFloat()
            // The profit rate is converted to Float and a null rate counts as 0. Traced values:
            // -50 gives rangeBelowMinus50, -30 gives rangeMinus50To25, 0 gives rangeMinus25To0,
            // 0.01 gives rangeZeroTo25, 25 gives range25To50 and 50 gives rangeAbove50. A NaN rate
            // fails every comparison and falls to rangeAbove50.
            val range = when {
                profitRate <= -50 -> rangeBelowMinus50
                profitRate > -50 && profitRate <= -25 -> rangeMinus50To25
                profitRate > -25 && profitRate <= 0 -> rangeMinus25To0
                profitRate > 0 && profitRate < 25 -> rangeZeroTo25
                profitRate >= 25 && profitRate < 50 -> range25To50
                else -> rangeAbove50
            }

            // Both maps hold all six keys, so this lookup never misses. The whole function returns
            // null only when there is no profit data.
            if (active) activeBgUrlsByRange[range] else inactiveBgUrlsByRange[range]
        }
    }

    override fun onBillViewCreated(billLayout: View) {
        binding = FragmentShareBillZjkpBinding.bind(billLayout)

        stockProfitShare?.apply {
            // The card is filled only when both the profit data and a context are available.
            context?.resources?.let { res ->
                GlideUtils.with(binding.shareImage)
                        .load(getProfitBgUrl())
                        .centerCrop()
                        .placeholder(R.drawable.global_place_video_vertical)
                        .into(binding.shareImage)

                binding.tvExtra.text = stockName

                binding.labelTodayProfit.hide()

                // Uses the same avgPosPrice test as getProfitBgUrl, so the background and the text
                // agree. In this branch tvTodayProfit holds a fixed label at 30dp, the infinite
                // icon is shown and tvTodayProfitRate shows the profit amount instead of a rate.
                if ((avgPosPrice ?: 0.0) <= 0) {
                    binding.tvTodayProfit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                    binding.tvTodayProfit.text = "收益率"
                    binding.iconInfinite.show()
                    binding.tvTodayProfit.setTextColor(res.getColor(R.color.profit_card_share_text_red))
                    binding.iconInfinite.setTextColor(res.getColor(R.color.profit_card_share_text_red))
                    binding.tvTodayProfitRate.text = StockFormatter.formatSignedPrice(profit ?: 0.0, true, 2, true)
                } else {
                    val todayProfit = profit ?: 0.0
                    val todayProfitRate = profitRate ?: 0.0
                    binding.tvTodayProfit.text = StockFormatter.formatSignedPrice(todayProfit, true, 2, true)
                    // A profit of exactly 0 is coloured green.
                    binding.tvTodayProfit.setTextColor(res.getColor(if (todayProfit > 0) R.color.profit_card_share_text_red else R.color.profit_card_share_text_green))
                    binding.iconInfinite.hide()
                    binding.tvTodayProfitRate.text = StockFormatter.formatPercent(todayProfitRate, true, 2, true)
                }

                // A null isActivity counts as not active.
                val tip2 = if (isActivity == true) {
                    "扫码加入活动，瓜分现金奖励"
                } else {
                    "扫码下载，体验真实的模拟交易"
                }

                binding.tvDownloadTips2.text = tip2
            }
        }
    }

    override fun prepareShareUrl() {
        getShare()?.apply {
            // A null bitmap from loadShareBitmap leaves the cover image unchanged.
            if (!url.isNullOrEmpty()) {
                val icon = loadShareBitmap(this)
                if (icon != null) {
                    onBitmapReady(icon)
                }
            }
        }
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        if (!getShare()?.url.isNullOrBlank()) {

            // The url is rewritten in place on the Share object, so every later reader of getShare
            // sees it with the channelId parameter.
            val targetUrl = Uri.parse(getShare()?.url)

            val newUri = targetUrl.withParam(
                    mapOf(
                            "channelId" to ChannelReader.getChannel(VisionApplication.getInstance())
                    )
            )

            getShare()?.url = newUri.toString()
        }

        // The key matches the one written in the companion show.
        stockProfitShare = arguments?.getParcelable("key_profit_chard")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)

        // Requires binding to be initialized, meaning onBillViewCreated has already run.
        binding.coverImage.setImageBitmap(bitmap)
    }
}
