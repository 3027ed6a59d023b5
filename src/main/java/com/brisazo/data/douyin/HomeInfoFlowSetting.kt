package com.brisazo.data.douyin

/**
 * 首页精选 审核三合一 广告图 角标
 *
 */
class HomeInfoFlowSetting(
    val showExamineFlag: Boolean? = false,// 三合一
    val showADImageFlag: Boolean? = false,// 广告图
    val adImageUrl: String? = null,// 广告图路径
    val examineJumpUrl: String? = null,// 审核路径
    val adImageJumpUrl: String? = null//广告图跳转路径
)
