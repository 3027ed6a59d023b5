/*
 * Reports payment, recharge and coupon UI events to TrackHelper. Each public method builds a
 * HashMap with string keys and hands it to one of two private senders. track goes to
 * trackNativeAppClick, and trackAppEvent goes to trackAutoAppClick. Several events add the current
 * user id read from UserHelper when the call is made. Null product, coupon or id fields are stored
 * as null values, not left out.
 */
package com.brisazo.vision.vsnapp.pay.widght

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.Coupon
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import java.util.HashMap

/**
 * 支付 / 充值相关事件上报。
 */
object PayTracker {

    /**
     * Defaults to a new empty map, so events with no properties still send a params object.
     */
    private fun track(pageTitle: String, eventName: String, params: HashMap<String, Any?> = HashMap()) {
        TrackHelper.trackNativeAppClick(pageTitle, eventName, params)
    }

    /**
     * Sends through trackAutoAppClick. In this object only the purchase-success and
     * recharge-success events use it.
     */
    private fun trackAppEvent(pageTitle: String, eventName: String, params: HashMap<String, Any?>) {
        TrackHelper.trackAutoAppClick(pageTitle, eventName, params)
    }

    /**
     * Maps a pay type code to its display label. Null and any unmatched code get the grain label,
     * the same as PayTypes.grainType.
     */
    private fun String?.payTypeName(): String = when (this) {
        PayTypes.grainType -> "谷粒"
        PayTypes.wechatType -> "微信"
        PayTypes.alipayType -> "支付宝"
        else -> "谷粒"
    }

    /**
     * Only shouldPay == true gives the paid label. A false or null value, or a null
     * albumDetailInfo, gives the free label.
     */
    fun priceLabel(albumDetailInfo: AlbumDetailInfo?): String =
        if (albumDetailInfo?.shouldPay == true) "付费" else "免费"

    /** 勾选充值协议 */
    fun trackAgreementCheck(pageTitle: String, checked: Boolean) {
        track(pageTitle, "勾选充值协议", hashMapOf<String, Any?>().apply {
            // The checkbox state is sent as a yes/no string, not as a boolean.
            put("checkresult", if (checked) "是" else "否")
        })
    }

    /** 点击圈子规范须知 */
    fun trackGroupRule(pageTitle: String, groupId: Int?) {
        track(pageTitle, "点击圈子规范须知", hashMapOf<String, Any?>().apply {
            put("groupid", groupId)
        })
    }

    /** 点击确认支付 */
    fun trackPayConfirm(
        pageTitle: String,
        product: ConsumeProduct?,
        goodsSku: String?,
        channelType: String?,
        payType: String?,
    ) {
        track(pageTitle, "点击确认支付", hashMapOf<String, Any?>().apply {
            put("albumid", product?.id)
            put("albumtitle", product?.title)
            // Uses the payTypeName label, so a null or unknown payType is reported as grain.
            put("paytype", payType.payTypeName())
            put("goodstype", goodsSku)
            put("appgoodsid", channelType)
            put("userId", UserHelper.user.userId)
        })
    }

    /** 关闭优惠券弹层 */
    fun trackCloseCouponDialog(pageTitle: String) {
        track(pageTitle, "关闭优惠券弹层")
    }

    /** 联系客服 */
    fun trackContactService(pageTitle: String) {
        track(pageTitle, "联系客服")
    }

    /** 自定义确认充值 */
    fun trackCustomConfirm(pageTitle: String, customPrice: Int) {
        // Uses the same event name as trackRoomRecharge, which also adds roomid and userId.
        track(pageTitle, "自定义确认充值", hashMapOf<String, Any?>().apply {
            put("price", customPrice)
        })
    }

    /** 自定义充值 */
    fun trackCustomRecharge(pageTitle: String) {
        track(pageTitle, "自定义充值")
    }

    /** 自定义确认充值（带房间号） */
    fun trackRoomRecharge(pageTitle: String, roomPrice: Int, roomId: String) {
        track(pageTitle, "自定义确认充值", hashMapOf<String, Any?>().apply {
            put("price", roomPrice)
            put("roomid", roomId)
            put("userId", UserHelper.user.userId)
        })
    }

    /** 取消充值 */
    fun trackCancelRecharge(pageTitle: String) {
        track(pageTitle, "取消充值")
    }

    /** 购买成功 */
    fun trackPurchaseSuccess(pageTitle: String, product: ConsumeProduct?) {
        trackAppEvent(pageTitle, "购买成功", hashMapOf<String, Any?>().apply {
            put("albumid", product?.id)
            put("albumtitle", product?.title)
        })
    }

    /** 点击充值 */
    fun trackRechargeClick(
        pageTitle: String,
        investSpecifications: String?,
        investEntranceType: String?,
    ) {
        track(pageTitle, "点击充值", hashMapOf<String, Any?>().apply {
            // investentrance is the same payment-method label on every call. Only goodstype and
            // appgoodsid vary.
            put("investentrance", "支付方式")
            put("goodstype", investSpecifications)
            put("appgoodsid", investEntranceType)
            put("userId", UserHelper.user.userId)
        })
    }

    /** 充值成功 */
    fun trackRechargeSuccess(pageTitle: String) {
        // Passes an explicit empty map because trackAppEvent has no default for params.
        trackAppEvent(pageTitle, "充值成功", HashMap())
    }

    /** 选择优惠券 */
    fun trackCouponSelect(pageTitle: String, product: ConsumeProduct?, selectedCoupon: Coupon?) {
        // chooseresult is yes only when a coupon is selected. With no coupon, couponid is also
        // null.
        val result = if (selectedCoupon == null) "否" else "是"
        track(pageTitle, "选择优惠券", hashMapOf<String, Any?>().apply {
            put("albumid", product?.id)
            put("albumtitle", product?.title)
            put("couponid", selectedCoupon?.couponNo)
            put("chooseresult", result)
            // coupontype is always the voucher label, whatever coupon was picked.
            put("coupontype", "代金券")
        })
    }

    /** 点击其他优惠券 */
    fun trackOtherCoupon(
        pageTitle: String,
        product: ConsumeProduct?,
        couponText: String,
        goodsSku: String?,
        channelType: String?,
    ) {
        track(pageTitle, "点击其他优惠券", hashMapOf<String, Any?>().apply {
            put("albumid", product?.id)
            put("albumtitle", product?.title)
            // couponText is passed through unchanged as the couponstatus value.
            put("couponstatus", couponText)
            put("goodstype", goodsSku)
            put("appgoodsid", channelType)
            put("userId", UserHelper.user.userId)
        })
    }
}
