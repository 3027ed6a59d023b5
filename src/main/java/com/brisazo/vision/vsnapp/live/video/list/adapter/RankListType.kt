package com.brisazo.vision.vsnapp.live.video.list.adapter

/**
 * Passed to PopularityListAdapter to choose the footer description.
 */
enum class RankListType {
    ContributionTimelyList, ContributionDailyList, ContributionWeeklyList, ContributionMonthlyList, ActiveFansList, PopularityDailyList, PopularityWeeklyList, GiftDailyList
}
