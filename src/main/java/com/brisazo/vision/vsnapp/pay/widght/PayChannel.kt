package com.brisazo.vision.vsnapp.pay.widght

/**
 * 支付渠道 key 与展示名称的映射。
 */
object PayChannel {
    /** 微信渠道 key */
    private var aliKey = "wechat"
    /** 支付宝渠道 key */
    private var coinKey = "ali"
    /** 苹果渠道 key */
    private var appleKey = "apple"
    /**
     * Despite the doc comments above, coinKey holds the Alipay key and aliKey the WeChat key; only
     * this one is the grain key.
     */
    private var coinKeyAlt = "coin"
    private var platformKey = "platform"

    /** 支付宝渠道 key */
    fun getAliKey() = coinKey

    /** 谷粒渠道 key */
    fun getCoinKey() = coinKeyAlt

    /** 微信渠道 key */
    fun getWechatKey() = aliKey

    /**
     * Matches by value, so the confusing field names do not affect the labels returned.
     */
    fun channelName(channelKey: String) = when (channelKey) {
        aliKey -> "微信"
        coinKey -> "支付宝"
        appleKey -> "苹果"
        coinKeyAlt -> "谷粒"
        platformKey -> "平台赠送"
        else -> "其他"
    }

    /**
     * Only 0 and 1 are known platforms; every other value, including negatives, reports as other.
     */
    fun osName(os: Int) = when (os) {
        0 -> "安卓"
        1 -> "苹果"
        else -> "其他"
    }
}
