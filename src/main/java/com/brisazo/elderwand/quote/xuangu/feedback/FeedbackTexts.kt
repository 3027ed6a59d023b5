/*
 * Maps a XuanGuHomeType, or null, to the name sent with the analytics event and to the question
 * shown in the popup.
 */
package com.brisazo.elderwand.quote.xuangu.feedback

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType

/**
 * Types that are not listed, DKXG among them, give an empty name.
 */
fun typeName(homeType: XuanGuHomeType?): String {
    return when (homeType) {
        null -> "选股频道首页"
        XuanGuHomeType.REPORT_CENTER -> "研报中心"
        XuanGuHomeType.ZLZJ -> "主力资金"
        XuanGuHomeType.BXZJ -> "北向抢筹"
        XuanGuHomeType.LHB -> "龙虎热榜"
        XuanGuHomeType.JGXG -> "机构选股"
        XuanGuHomeType.JZJX -> "估值精选"
        XuanGuHomeType.CMJZ -> "筹码集中榜"
        XuanGuHomeType.GSZ -> "高送转"
        XuanGuHomeType.CDFT -> "超跌反弹"
        else -> ""
    }
}

/**
 * DKXG has its own question here, and any other unlisted type gets a generic question.
 */
fun questionFor(homeType: XuanGuHomeType?): String {
    return when (homeType) {
        null -> "你对“选股频道首页”功能满意吗？"
        XuanGuHomeType.REPORT_CENTER -> "你对“研报中心”功能满意吗？"
        XuanGuHomeType.ZLZJ -> "你对“主力资金”功能满意吗？"
        XuanGuHomeType.BXZJ -> "你对“北向抢筹”功能满意吗？"
        XuanGuHomeType.LHB -> "你对“龙虎热榜”功能满意吗？"
        XuanGuHomeType.JGXG -> "你对“机构精选”功能满意吗？"
        XuanGuHomeType.JZJX -> "你对“估值精选”功能满意吗？"
        XuanGuHomeType.CMJZ -> "你对“筹码集中榜”功能满意吗？"
        XuanGuHomeType.GSZ -> "你对“高送转”功能满意吗？"
        XuanGuHomeType.CDFT -> "你对“超跌反弹”功能满意吗？"
        XuanGuHomeType.DKXG -> "你对“多空选股”功能满意吗？"
        else -> "你对“选股”功能满意吗？"
    }
}
