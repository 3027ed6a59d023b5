package com.brisazo.elderwand.user.data

data class WxCodeRequestBody(
    var page: String? = null,
    var width: Number? = null,
    var params: WxCodeInfoParams? = null
)
