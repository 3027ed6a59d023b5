/*
 * Holds the sections of a home-page layout as nullable fields, and any of them may be absent. A
 * few accessors turn nulls into defaults. Recommendations fall back to a new empty list. The
 * flattened combination list is set apart from the constructor and reads as empty until it is
 * assigned.
 */
package com.brisazo.data.main

import com.brisazo.data.IHotTopicModule
import com.brisazo.data.live.NLiveBanner

class MainStructure(
        var headImg: HeadImg? = null,
        var topicModule: TopicModule? = null,
        var tagConfigs: List<TagConfigs>? = null,
        var bannersV2: ArrayList<NLiveBanner>? = null,
        var navigations: ArrayList<HomeNavigation>? = null,
        var vote1: ArrayList<MainVote>? = null,
        var vote2: ArrayList<MainVote>? = null,
        var recommendationsV2: ArrayList<MainRecommendation>? = null,
        var hotConcepts: ArrayList<MainHotConcepts>? = null,
        var hotConcepts1: ArrayList<MainHotConcepts>? = null,
        var hotConcepts2: ArrayList<MainHotConcepts>? = null,
        var albumList: ArrayList<MainAlbum>? = null,
        var authors: ArrayList<MainAuthor>? = null,
        var albumList2: ArrayList<MainAlbum>? = null,
        var recommendLive: MainLive? = null,
        val headVideo: HeadVideo? = null,
        var selected: MainSelect? = null,
        var recommendCombinations: List<RecommendCombination>? = null,
        var AIDiagnosis: AIDiagnosis? = null,
        var stockPool: StockPool? = null
) {

    /**
     * Returns a fresh empty list when recommendationsV2 is null. That list is not stored back, so
     * adding to it leaves the field null.
     */
    fun getRecommendations() = recommendationsV2 ?: arrayListOf()

    fun getTopVideo() = headVideo?.topVideo

    /**
     * Comparing with true makes a missing headVideo read as false.
     */
    fun showTopLiveRoom(): Boolean = headVideo?.showTopLiveRoom() == true

    /**
     * Stays null until the setter runs. Nothing in this class fills it from recommendCombinations.
     */
    private var mFlatRecommedCombinations: List<IHotTopicModule>? = null

    var flatRecommedCombinations: List<IHotTopicModule>
        get() = mFlatRecommedCombinations ?: emptyList()
        set(value) {
            mFlatRecommedCombinations = value
        }

}
