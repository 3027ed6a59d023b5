/*
 * Three string constants naming pay types: wechat, alipay and grain.
 */
package com.brisazo.vision.vsnapp.pay.widght

object PayTypes {
    val wechatType = "type_wechat"
    val alipayType = "type_alipay"

    val grainType = "type_grain"
}
