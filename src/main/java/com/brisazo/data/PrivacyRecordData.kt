package com.brisazo.data

// 协议相关
class PrivacyRecordData(
    var platform: Int = 3,
    var pagename: String, //首页 or 启动页
    var agreement: List<String>, //协议名称集合
    var behavior: Int, //行为 1
    var distinctId: String, //用户手机号
)
