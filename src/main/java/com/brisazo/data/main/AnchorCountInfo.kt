/*
 * Holds the creator center's count for each content type, each one nullable as received; every
 * count has a matching getter that turns null into 0, so callers can add or compare counts without
 * null checks.
 */
package com.brisazo.data.main

/**
 *功能描述：创作中心各个实体的数量
 */
class AnchorCountInfo(
    //视频数量
    var videoCount: Int?,
    //专辑数量
    var albumCount: Int?,
    //竖屏视频数量
    var verticalVideoCount: Int?,
    //直播数量
    var liveCount: Int?,
    //动态数量
    var userDynamicsCount: Int?,
    //文章数量
    var articleCount: Int?,
    //付费直播数量
    var paidLiveCount: Int?,
    //专栏数量
    var columnCount: Int?,
    //普通圈子的数量
    var quanziCount: Int?,
    //权益圈子数量
    var rightsQuanziCount: Int?
) {

    /**
     * This works like every getter below: a null videoCount returns 0, and a set value such as 5
     * is returned unchanged.
     */
    fun getVideoCountOrZero(): Int {
        return videoCount ?: 0
    }

    /**
     * 获取专辑数量，为空时默认为0
     */
    fun getAlbumCountOrZero(): Int {
        // A stored 0 and a missing count both return 0, so callers cannot tell them apart through
        // these getters.
        return albumCount ?: 0
    }

    /**
     * 获取竖屏视频数量，为空时默认为0
     */
    fun getVerticalVideoCountOrZero(): Int {
        return verticalVideoCount ?: 0
    }

    /**
     * 获取直播数量，为空时默认为0
     */
    fun getLiveCountOrZero(): Int {
        return liveCount ?: 0
    }

    /**
     * 获取动态数量，为空时默认为0
     */
    fun getUserDynamicsCountOrZero(): Int {
        return userDynamicsCount ?: 0
    }

    /**
     * 获取文章数量，为空时默认为0
     */
    fun getArticleCountOrZero(): Int {
        return articleCount ?: 0
    }

    /**
     * 获取付费直播数量，为空时默认为0
     */
    fun getPaidLiveCountOrZero(): Int {
        return paidLiveCount ?: 0
    }

    /**
     * 获取专栏数量，为空时默认为0
     */
    fun getColumnCountOrZero(): Int {
        return columnCount ?: 0
    }

    /**
     * 获取普通圈数量，为空时默认为0
     */
    fun getQuanziCountOrZero(): Int {
        return quanziCount ?: 0
    }

    /**
     * 获取权益圈数量，为空时默认为0
     */
    fun getRightsQuanziCountOrZero(): Int {
        return rightsQuanziCount ?: 0
    }
}
