package com.brisazo.vision.vsnapp.home.adapter

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.ProductType
import com.brisazo.data.topic.GoodsRank
import com.brisazo.vision.ktx.findContext
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemGoodsRankBinding
import com.brisazo.vision.vsnapp.ktx.roundToHalf
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.RankIcons
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

class GoodsRankItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemGoodsRankBinding.bind(itemView)
    /**
     * Null until bind runs, so a click before the first bind does nothing.
     */
    private var goodsRank: GoodsRank? = null

    init {
        itemView.onSingleClick {
            // If no context can be found from the view, the click is ignored.
            val context = itemView.findContext()

            if (context != null) {
                val link = goodsRank?.detailLink
                if (link != null) {
                    if (link.startsWith("brisazo://")) {
                        // A link the router cannot parse gives null, and nothing is launched.
                        val msg = BrisazoUrlRouter.getJumpMessage(link)
                        if (msg != null) {
                            if (msg.type == PageType.UN_KNOW) {
                                // Unknown page type: ask the update module to check for a newer app
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            // The message is launched even when its type is UN_KNOW, after the
                            // update query; it travels in the "JumpMessage" extra of the intent
                            // handed to the navigator.
                            val intentFromMessage = VisionNavigator.IntentLauncher.createIntent(context, Intent().apply {
                                putExtra("JumpMessage", msg)
                            })
                            LaunchDispatcher.launchIntents(context, intentFromMessage)
                        }
                    }else if (link.startsWith("http://") || link.startsWith("https://")) {
                        Intent(context, WebViewActivity::class.java).apply {
                            // The web page is opened with H5 title display turned on.
                            val webViewData = WebViewData.Builder(link).canShowH5Title(true).build()
                            putExtra(WebViewActivity.webDataKey, webViewData)
                            context.startActivity(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the product type to a fixed label: albums get one label, both live kinds share a
     * second, and both circle kinds share a third. A null or any other type returns null, and bind
     * then hides the label view.
     */
    private fun getTypeLabel(type: ProductType?): String? {
        return when (type) {
            ProductType.ALBUM -> "课程"
            ProductType.SERIES_LIVE, ProductType.PAID_LIVE -> "直播课"
            ProductType.JOIN_CIRCLE, ProductType.JOIN_CIRCLE_PERIOD -> "学习班"
            else -> null
        }
    }

    fun bind(item: GoodsRank) {
        goodsRank = item

        val rankIcons = RankIcons.moodRankIcons
        // The rank icon is looked up by adapter position; if no icon exists for that position, the
        // image is cleared so a recycled view drops its previous badge.
        val icon = rankIcons[adapterPosition]
        if (icon != null) {
            binding.ivRanking.setImageResource(icon)
        } else {
            binding.ivRanking.setImageDrawable(null)
        }

        // The small placeholder is shown while the cover loads.
        GlideUtils.with(binding.avatarImage).load(item.realCover).placeholder(R.drawable.global_placeholder_small).into(binding.avatarImage)
        getTypeLabel(item.targetType).also {
            // The label is hidden when empty and shown again when a label exists, so a recycled
            // holder reflects the current item.
            if (it.isNullOrBlank()) {
                binding.textExtra.hide()
            }else {
                binding.textExtra.text = it
                binding.textExtra.setVisible(true)
            }
        }
        binding.textPrimary.text = item.realTitle

        // A null score counts as 0. The bar gets roundToHalf of the score while the text shows the
        // raw value, so a score of 3.7 prints "3.7".
        val score = item.score ?: 0f
        binding.ratingBar.rating = score.roundToHalf()
        binding.tvRatingValue.text = score.toString()
        // A null count shows 0 in front of the fixed suffix.
        binding.tvRatingCount.text = "${item.count ?: 0}人评分"
    }

    /**
     * bind never touches the divider, so the owner must set it for each row, or a recycled row
     * keeps its old state.
     */
    fun setBottomDividerVisible(visible: Boolean) {
        binding.bottomDivider.setVisible(visible)
    }
}
