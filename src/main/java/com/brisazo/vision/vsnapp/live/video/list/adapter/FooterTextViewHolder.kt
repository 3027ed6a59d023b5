/*
 * Footer row for the rank lists that fills tv_desc with a fixed explanation of how the given
 * RankListType is ranked.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class FooterTextViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Runs on every bind of the footer and looks the view up each time. The contribution daily and
     * gift daily types share the same sentence.
     */
    fun bindDescription(type: RankListType) {
        when (type) {
            RankListType.ContributionTimelyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按本场直播观众助力排行"
            }
            RankListType.ContributionDailyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按当天观众送礼排行"
            }
            RankListType.ContributionWeeklyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按本周直播观众助力排行"
            }
            RankListType.ContributionMonthlyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按本月直播观众助力排行"
            }
            RankListType.GiftDailyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按当天观众送礼排行"
            }
            RankListType.ActiveFansList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text = "按前一天观众活跃度排行，活跃度是根据观众的观看时长及相关互动数据综合计算而得出"
            }
            // Both popularity texts contain a newline, so they display as a short heading line
            // followed by a longer explanation.
            RankListType.PopularityDailyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text =
                    "按当天节目人气值排行\n人气值按照节目观看数、打赏及相关互动数据（评论、关注、点赞等）综合计算而得出"
            }
            RankListType.PopularityWeeklyList -> {
                containerView.findViewById<TextView>(R.id.tv_desc).text =
                    "按最近7天节目热度排行\n热度值时根据观看数、新增粉丝数及相关互动数据综合计算而得出"
            }
        }
    }
}
