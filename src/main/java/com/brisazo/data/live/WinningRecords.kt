package com.brisazo.data.live

import com.brisazo.data.video.Pager

/*
每次返回详情列表数据
*/
data class WinningRecords(
    val list: List<PrizeInfo>,
    val pager: Pager
)
