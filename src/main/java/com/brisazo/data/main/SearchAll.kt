package com.brisazo.data.main

/**
 * 综合搜索结果: one block per kind, each with its items and whether more can be loaded. Stock,
 * topic and live blocks may be absent.
 */
class SearchAll(
    val userList: SearchAllUserWrap,
    val albumList: SearchAllAlbumWrap,
    val articleList: SearchAllArticleWrap,
    val viewPointList: SearchAllPointWrap,
    val stockList: SearchAllStockWrap?,
    val topicList: SearchAllTopicWrap?,
    val liveList: SearchAllLiveWrap?,
    // Whether the keyword also has video results (shown by the video list fragment below).
    val hasVideo: Boolean = false
)
