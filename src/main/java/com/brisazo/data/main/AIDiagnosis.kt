package com.brisazo.data.main

/**
 *功能描述：锐评入口实体类
 */
class AIDiagnosis(
    val id: Long?=null,
    //是否展示
    var isShow: Boolean?,
    //按钮文字
    var buttonText: String?,
    //跳转链接
    var jumpUrl: String?,
    //是否需要登陆
    var needLogin: Boolean?
) {
    //诊断次数
    var examineCount:String?=null
}
