/*
 * Binds one ranked article row and, on tap, opens the article in WebViewActivity and sends a click
 * event. The row shows either a rank icon or a coloured rank number, picked by showRanking and the
 * holder's adapter position. The bound ArticleRank is kept in a field so the throttled click
 * handler, installed once in init, uses the latest item.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.ArticleRank
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.clickThrottled
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.viewContext
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.databinding.ItemArticleRankBinding
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.utils.ColorUtils
import com.brisazo.vision.vsnapp.utils.RankIcons

/**
 * desc   : 文章排行Item
 */

class ArticleRankItemHolder(
	itemView: View,
	private val pageName: String,
	private val trackParams: HomeTrackParams? = null,
	private val showRanking: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

	/**
	 * Null until the first bind; taps before then do nothing.
	 */
	private var rank: ArticleRank? = null

	private val binding = ItemArticleRankBinding.bind(itemView)

	init {
		itemView.clickThrottled {
			itemView.viewContext?.let { context ->
				rank?.let {
					// A rank with no id becomes article id 0.
					val article = Article(
						id = it.id ?: 0,
						title = it.title,
						author = it.author,
						shareTitle = it.shareTitle,
						shareSubTitle = it.shareSubTitle,
						shareIcon = it.shareIcon,
						digest = it.digest
					)
					context.startActivity(
						Intent(
							context,
							WebViewActivity::class.java
						).apply {
							putExtra(
								WebViewActivity.webDataKey,
								WebViewDataFactory.createArticleData(article, false)
							)
						}
					)
					// The click event is sent only after the activity start call has returned.
					trackArticleClick(it)
				}
			}
		}
	}

	private fun trackArticleClick(rank: ArticleRank) {
		TrackHelper.trackNativeAppClick(
			pageName, "点击文章",
			hashMapOf<String, Any?>().apply {
				put("articleid", rank.id)
				trackParams?.let {
					put("componentid", it.componentId)
					put("subjectid", it.subjectId)
				}
			}
		)
	}

	@SuppressLint("SetTextI18n")
	fun bind(item: ArticleRank) {
		rank = item
		// Both branches set the visibility of both views, so a recycled row never shows both.
		if (!showRanking) {
			binding.rankingIcon.visible()
			binding.rankTitle.gone()
			// Icons come from the holder position; positions with no icon are cleared so the
			// recycled view drops its last image.
			val rankIconRes = RankIcons.moodRankIcons[adapterPosition]
			if (rankIconRes != null) {
				binding.rankingIcon.setImageResource(rankIconRes)
			} else {
				binding.rankingIcon.setImageDrawable(null)
			}
		} else {
			binding.rankingIcon.gone()
			binding.rankTitle.visible()
			val rankNumber = adapterPosition
			// Position 0 shows "1", coloured by colorForLevel(0); the colour uses the zero-based
			// position, the text adds one.
			val rankColor = ColorUtils.colorForLevel(rankNumber)
			binding.rankTitle.text = (rankNumber + 1).toString()
			binding.rankTitle.setTextColor(rankColor)
		}

		binding.rankSubtitle.text = item.realTitle
		// A missing read count is shown as 0.
		binding.watchCount.text = "${(item.readCount ?: 0).formatTenThousands()}阅读"
	}

	fun setBottomDividerVisible(visible: Boolean) {
		binding.bottomDivider.setVisible(visible)
	}
}
