package com.brisazo.vision.httpprovider.api

import com.brisazo.data.PagerListResult
import com.brisazo.data.PaidProductRankList
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.Result
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveGuideRewardData
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.PurchasedData
import com.brisazo.data.pay.PurchasedTag
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.pay.RefundOrder

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * <pre>
 *     @description: 支付、消费接口
 * </pre>
 */
interface PayApi {

    /**
     * 创建充值订单
     */
    @POST("api/v1/order/recharge/service/create")
    fun createRechargeOrder(@Body params: HashMap<String, String>): Single<Result<RechargeOrder>>

    /**
     *  充值后余额支付，消费订单
     */
    @POST("api/v1/order/consume/service/rechargeConsume/create")
    fun createRechargeConsume(@Body params: HashMap<String, Any>): Single<Result<ConsumeOrder>>

    /**
     * 创建消费订单
     */
    @POST("api/v1/order/consume/service/consume/create")
    fun createConsumeOrder(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * 打赏付款: the consume order of a reward (ReqParamsBuilder.rewardConsume; its values may be null)
     */
    @POST("api/v1/order/consume/service/consume/create")
    fun rewardConsume(@Body params: HashMap<String, Any?>): Single<Result<Any>>

    /**
     * 获取交易支付参数
     */
    @GET("api/v1/order/recharge/service/getPayParams")
    fun getPayParams(@Query("tradeNo") tradeNo: String, @Query("payChannel") channelNo: String): Single<Result<Any>>

    /**
     * 查询单个充值订单
     */
    @GET("api/v1/order/recharge/service/{tradeNo}/info")
    fun getRechargeOrder(@Path("tradeNo") tradeNo: String): Single<Result<RechargeOrder>>

    /**
     * 查询单个退款订单
     */
    @GET("api/v1/order/refund/service/refundNo")
    fun getRefundOrder(@Query("refundNo") refundNo: String): Single<Result<RefundOrder>>

    /**
     * 查询充值订单列表
     */
    @GET("api/v1/order/recharge/service/list?limit=20")
    fun getRechargeOrderList(@Query("page") page: Int): Single<Result<List<RechargeOrder>>>

    /**
     * 查询已购列表
     */
    @GET("api/v1/app/product/get/purchasedNew?limit=20")
    fun getPurchasedProducts(@Query("timestamp") timestamp: Long?, @Query("type") type: String): Single<Result<PagerListResult<PurchasedData>>>

    /**
     * 获取订阅已购Tag专刊
     */
    @GET("api/v1/app/product/get/purchased/topTag")
    fun getPurchasedTopTags(): Single<Result<List<PurchasedTag>>>

    /**
     * 获取礼面板被打赏
     */
    @GET("api/order/gift/AppViewPointGift")
    fun getAppViewGifts(): Single<Result<List<LiveGift>>>

    /**
     * 首充活动优惠
     */
    @GET("api/order/activity/hasFirstRechargeActivity")
    fun hasFirstRechargeActivity(): Single<Result<FirstRechargeData>>

    /**
     * 获取米粒商品列表
     */
    @GET("api/order/activity/getCoinProduct")
    fun getCoinProduct(): Single<Result<CoinProductData>>

    /**
     * 获取支付成功后的红包金额
     */
    @GET("api/inner/consume/redEnvelopGuide")
    fun getRedEnvelopGuide(): Single<Result<PaySuccessGuideData>>

    /**
     * 打赏后引导
     */
    @GET("api/order/gift/getGiftShow")
    fun getGiftShow(@Query("authorUId") authorUId: String, @Query("flag") flag: Boolean): Single<Result<LiveGuideRewardData>>

    /**
     * 商品评分列表
     */
    @GET("api/v1/app/product/queryGoodsRatingRank")
    fun getGoodsRatingRank(@Query("page") pageNum: Int, @Query("limit") limit: Int): Single<Result<PaidProductRankList>>

    /**
     *  获取可购买的直播/录播列表
     */
    @GET("api/order/product/getProductsLiveStreaming/{authorUid}")
    fun getLiveGoods(@Path("authorUid") authorId:String):Single<Result<List<LiveGoodsData>>>

    /**
     * 查询订阅圈ID
     */
    @GET("api/order/product/getCircleOrderPage/{qId}")
    fun getCircleOrderPage(@Path("qId") qId: Int): Single<Result<ConsumeProduct>>

    /**
     * 贺词API（查询累计贺词）
     */
    @GET("api/wish/service/queryAuthorWishInfoList")
    fun getAuthorWishInfo(@Query("roomId") roomId: Int): Single<Result<AuthorWishGift>>

    /**
     * 贺词API（查询直播间贺词礼物列表）
     */
    @GET("api/wish/service/queryAuthorWishGiftList")
    fun getAuthorWishGiftList(@Query("roomId") roomId: Int): Single<Result<AuthorWishGift>>
}
