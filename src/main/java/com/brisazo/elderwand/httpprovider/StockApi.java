/*
 * Groups the stock endpoints into three kinds: plain GET queries, POST calls with serialized
 * bodies, and one form-encoded POST, subscribe. All of them answer with the shared Result
 * envelope. Several calls fix their count or page size in the path, so callers pass only the page
 * number or the filter values. Families of calls reuse the same parameter or result types, such as
 * the finance POSTs and the hot-plate calls. With Retrofit's RxJava2 adapter nothing is sent until
 * a Flowable is subscribed, and each new subscription issues the request again.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.AddWarningParams;
import com.brisazo.elderwand.httpprovider.data.BigEventData;
import com.brisazo.elderwand.httpprovider.data.FinanceParam;
import com.brisazo.elderwand.httpprovider.data.FinanceResult;
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel;
import com.brisazo.elderwand.httpprovider.data.OptionRecommendBean;
import com.brisazo.elderwand.httpprovider.data.OptionalNews;
import com.brisazo.elderwand.httpprovider.data.RZRJData;
import com.brisazo.elderwand.httpprovider.data.RelatePlate;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.SearchData;
import com.brisazo.elderwand.httpprovider.data.StockReport;
import com.brisazo.elderwand.httpprovider.data.UpDownData;
import com.brisazo.elderwand.httpprovider.data.WarningData;
import com.brisazo.elderwand.httpprovider.data.param.BigEventRequestParam;
import com.brisazo.elderwand.httpprovider.data.param.GPSysAlarmRedDotParam;
import com.brisazo.elderwand.httpprovider.data.param.GPSysAlarmRequestParam;
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTProfitTrend;
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStockStrategy;
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData;
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend;
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrendResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend;
import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto;
import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXData;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSalesResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStockDetail;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.PlateListData;
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistory;
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyPoolTrend;
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStockPool;
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJBKZJListData;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJPlateResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStockListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint declarations for stock data; every method returns a Flowable wrapping the decoded
 * response, and paths are relative to the base URL the Retrofit instance is built with.
 */
public interface StockApi {
    /**
     * type is a String here, while the two list calls below send it as an int; a value of 1
     * produces the same query text either way.
     */
    @GET("api/stock/tiers/getCmjzList")
    Flowable<Result<List<CMJZStock>>> getCmjzList(@Query("type") String type);


    /**
     * count=500 is fixed in the path and Retrofit appends type after it, so type=2 yields
     * getZlzjList?count=500&type=2.
     */
    @GET("api/stock/tiers/getZlzjList?count=500")
    Flowable<Result<List<ZLZJStock>>> getZlzjList(@Query("type") int type);

    /**
     * Uses the same fixed count of 500 as getZlzjList, and only the type integer varies per call.
     */
    @GET("api/stock/tiers/getGszList?count=500")
    Flowable<Result<List<GSZStock>>> getGszList(@Query("type") int type);

    /**
     * All three values are passed as Strings, and any null one is left out of the URL entirely.
     */
    @GET("api/stock/stockHotMoney/tiersDaily")
    Flowable<Result<List<LHBStock>>> getTiersDaily(@Query("tradeDay") String tradeDay, @Query("exchangeID") String exchangeID, @Query("type") String type);

    /**
     * Page size is fixed at 20 in the path, so paging is driven only by page; page=2 produces
     * size=20&market=...&code=...&page=2.
     */
    @GET("api/stock/info/getNews?size=20")
    Flowable<Result<List<OptionalNews>>> getNews(@Query("market") String market, @Query("code") String code, @Query("page") int page);

    /**
     * Follows the same paging scheme as getNews: size is fixed at 20 and the caller steps page.
     */
    @GET("api/stock/info/getNotices?size=20")
    Flowable<Result<List<OptionalNews>>> getNotices(@Query("market") String market, @Query("code") String code, @Query("page") int page);

    /**
     * Uses limit rather than size for its fixed page length of 20.
     */
    @GET("api/stock/stockChannel/page/getReports?limit=20")
    Flowable<Result<List<StockReport>>> getReports(@Query("market") String market, @Query("code") String code, @Query("page") int page);

    /**
     * Identifies the stock by market plus instru, unlike queryFinanceVolume, which sends separate
     * exchangeID and instrumentID keys.
     */
    @GET("api/stock/stockChannel/detail/queryStockRelateSection")
    Flowable<Result<List<RelatePlate>>> queryStockRelateSection(@Query("market") String market, @Query("instru") String instru);

    /**
     * Shares the ZLZJDPData result type with getZlzjdpHis and getZlzjbkTrend.
     */
    @GET("api/stock/label/getZlzjdpTimeNew")
    Flowable<Result<ZLZJDPData>> getZlzjdpTime(@Query("type") int type);

    /**
     * type is a boxed Integer, so passing null omits it from the query; isTimely is sent as the
     * text true or false.
     */
    @GET("api/stock/stockChannel/page/getZlzjbkTrend")
    Flowable<Result<ZLZJDPData>> getZlzjbkTrend(@Query("code") String code, @Query("sectorType") int sectorType, @Query("isTimely") boolean isTimely, @Query("type") Integer type);

    @GET("api/stock/label/getZlzjdpHisNew")
    Flowable<Result<ZLZJDPData>> getZlzjdpHis(@Query("type") int type);

    /**
     * field and order go out as plain integers, and nothing on this side limits their range.
     */
    @GET("api/stock/stockChannel/page/getPlates")
    Flowable<Result<List<ZLZJStock>>> getPagePlates(@Query("type") int type, @Query("field") int field, @Query("order") int order);

    /**
     * Adds a code to the same type, field and order triple that getPagePlates sends.
     */
    @GET("api/stock/label/getFundOrganization")
    Flowable<Result<List<JGRKStock>>> getFundOrganization(@Query("type") int type, @Query("code") String code, @Query("field") int field, @Query("order") int order);

    /**
     * Returns a single ZLZJBKZJListData object rather than a bare list like getPagePlates.
     */
    @GET("api/stock/label/getPlateStockAll")
    Flowable<Result<ZLZJBKZJListData>> getPlateStockAll(@Query("type") int type, @Query("field") int field, @Query("order") int order);


    /**
     * Sits under a label/v2 path and decodes the same ZLZJStockListData type as getFundSingles.
     */
    @GET("api/stock/label/v2/getFundComponents")
    Flowable<Result<ZLZJStockListData>> getFundComponents(@Query("type") int type, @Query("code") String code, @Query("field") int field, @Query("order") int order);

    @GET("api/stock/label/getPlatesNew")
    Flowable<Result<PlateListData>> getPlates(@Query("type") int type);

    /**
     * Unlike getFundComponents, takes no type or code, only the field and order pair.
     */
    @GET("api/stock/label/getFundSingles")
    Flowable<Result<ZLZJStockListData>> getFundSingles(@Query("field") int field, @Query("order") int order);

    @GET("api/stock/stockComon/getUpDownByType")
    Flowable<Result<UpDownData>> getUpDownByType(@Query("type") int type);

    /**
     * This call and the three after it post the same FinanceParam body and decode the same
     * FinanceResult; they differ only in path.
     */
    @POST("api/stock/finance/getFinance")
    Flowable<Result<FinanceResult>> queryFinance(@Body FinanceParam param);

    @POST("api/stock/finance/getProbal")
    Flowable<Result<FinanceResult>> getProbal(@Body FinanceParam param);

    @POST("api/stock/finance/getProinc")
    Flowable<Result<FinanceResult>> getProinc(@Body FinanceParam param);

    @POST("api/stock/finance/getProcf")
    Flowable<Result<FinanceResult>> getProcf(@Body FinanceParam param);

    @GET("api/stock/stockChannel/detail/queryFinanceVolume")
    Flowable<Result<RZRJData>> queryFinanceVolume(@Query("exchangeID") String exchangeID, @Query("instrumentID") String instrumentID);

    /**
     * Takes the stock as one stockCode string rather than a market and code pair.
     */
    @GET("api/stock/stockWarn/getWarnStatus")
    Flowable<Result<WarningData>> getWarnStatus(@Query("stockCode") String stockCode);

    /**
     * The params object is serialized as the body, and the reply is decoded as a Result typed to
     * Boolean.
     */
    @POST("api/stock/stockWarn/addStockWarn")
    Flowable<Result<Boolean>> addStockWarn(@Body AddWarningParams params);

    // 热点沙盘
    @GET("api/stock/stockChannel/getTimeOfDragan")
    Flowable<Result<Long>> getTimeOfDragan();

    /**
     * Takes no arguments and returns the same LHBHotPlate type as getDraganPlatesDetail, which
     * adds type and day parameters.
     */
    @GET("api/stock/stockChannel/detail/getDraganPlates")
    Flowable<Result<LHBHotPlate>> getDraganPlates();

    /**
     * day is sent as a String, while getTimeOfDragan above emits a Long.
     */
    @GET("api/stock/stockChannel/detail/draganPlatesDetail")
    Flowable<Result<LHBHotPlate>> getDraganPlatesDetail(@Query("type") int type, @Query("day") String day);

    // 龙虎榜沙盘
    @GET("api/stock/stockHotMoney/salesDepart?pageSize=50")
    Flowable<Result<LHBSalesResult>> getSalesDepart(@Query("type") int type, @Query("pageNum") int pageNum);

    /**
     * getOnListStocks and getDepartDetail take the same id and type pair and differ only in path
     * and result type.
     */
    @GET("api/stock/stockHotMoney/getOnListStocks")
    Flowable<Result<LHBYZDetailResult>> getOnListStocks(@Query("id") int id, @Query("type") int type);

    @GET("api/stock/stockHotMoney/getDepartDetail")
    Flowable<Result<DepartDetailResult>> getDepartDetail(@Query("id") int id, @Query("type") int type);

    /**
     * Returns a list of Long values for one stock, keyed by market and code.
     */
    @GET("api/stock/stockHotMoney/getDraganDates")
    Flowable<Result<List<Long>>> getDraganDates(@Query("market") String market, @Query("code") String code);

    // 选股-策略选股
    @FormUrlEncoded
    @POST("api/stock/stockChannelSec/subscribe")
    Flowable<Result> subscribe(@Field("type") int type, @Field("subscribe") boolean subscribe);

    /**
     * Queries by the same type integer that the form-encoded subscribe call above sends; subscribe
     * returns a raw Result with no payload type, while this call returns Result<Boolean>.
     */
    @GET("api/stock/stockChannelSec/isSubscribe")
    Flowable<Result<Boolean>> isSubscribe(@Query("type") int type);

    /**
     * getProfitTrend, getHeaderDto and isSubscribe all key on the type integer alone.
     */
    @GET("api/stock/stockChannelSec/getProfitTrend")
    Flowable<Result<CDFTProfitTrend>> getProfitTrend(@Query("type") int type);

    @GET("api/stock/stockChannelSec/getHeaderDto")
    Flowable<Result<HeaderDto>> getHeaderDto(@Query("type") int type);

    /**
     * tradeTime is sent as a String, and a null value omits the key.
     */
    @GET("api/stock/stockChannelSec/getCdftList")
    Flowable<Result<List<CDFTStock>>> getCdftList(@Query("tradeTime") String tradeTime);

    /**
     * Shares its name with StockDetailApi.searchStock but uses a different path and query key; it
     * yields a list of SearchData.AStock instead of a whole SearchData.
     */
    @GET("api/stock/stockChannelSec/searchStock")
    Flowable<Result<List<SearchData.AStock>>> searchStock(@Query("key") String key);

    @GET("api/stock/stockChannelSec/getStrategy")
    Flowable<Result<CDFTStockStrategy>> getStrategy(@Query("market") String market, @Query("code") String code);

    /**
     * Here type is a String, although the channel calls above send type as an int.
     */
    @GET("api/stock/strategy/queryStrategyPoolTrend")
    Flowable<Result<StrategyPoolTrend>> queryStrategyPoolTrend(@Query("type") String type);

    /**
     * Each map entry becomes a property of the serialized body, so the key names are checked only
     * by the server, never by the compiler.
     */
    @POST("api/stock/strategy/getStockPools")
    Flowable<Result<StrategyStockPool>> getStockPools(@Body Map<String, Object> params);

    @GET("api/stock/strategy/queryStrategyHistoryData")
    Flowable<Result<StrategyHistory>> queryStrategyHistoryData(@QueryMap HashMap<String, Object> params);

    /**
     * Takes a raw Map body and returns a raw Result, so the compiler checks neither the keys nor
     * the payload type.
     */
    @POST("api/stock/stockWeb/userAdvice")
    Flowable<Result> userAdvice(@Body Map params);

    @GET("api/stock/stockChannelSec/getGzjxList")
    Flowable<Result<JZJXData>> getGzjxList();


    // 龙虎榜
    @GET("api/stock/stockHotMoney/getHotMoneyList")
    Flowable<Result<List<LHBYZDetailResult>>> getHotMoneyList(@Query("type") int type);

    // 选股Home
    @GET("api/stock/stockChannel/page/getStocksPage")
    Flowable<Result<XuanGuHomeResult>> getStocksPage();

    /**
     * The Java parameter names differ from the keys; only the annotation strings tradeDay,
     * exchangeID and instrumentID reach the URL.
     */
    @GET("api/stock/tiers/tiersDailyDetails")
    Flowable<Result<LHBStockDetail>> getTiersDailyDetails(@Query("tradeDay") String tradeDate, @Query("exchangeID") String exchangeCode, @Query("instrumentID") String instrument);

    /*********************************************************交易系统报警开始**********************************************************/

    /**
    * 判断是否需要修改通知栏的 红点
    * @param bigEventRequestParam 请求参数
    */
    @POST("api/stock/optional/hasRedSpot")
    Flowable<Result<Boolean>> hasRedSpot(@Body BigEventRequestParam bigEventRequestParam);

    /**
    * 手动消除大事件通知栏红点
    * @param gpSysAlarmRedDotParam 参数
    */
    @POST("api/stock/optional/changeRedDot")
    Flowable<Result<Boolean>> changeRedDot(@Body GPSysAlarmRedDotParam gpSysAlarmRedDotParam);

    /**
     * Like getStockBigDealLists further down, takes a free-form Map body whose keys are not
     * checked at compile time.
     */
    @POST("api/stock/optional/getBigDealRank")
    Flowable<Result<DZJYRankingData>> getBigDealRank(@Body Map<String, Object> params);

    /**
    * 自选大事件列表
    * @param bigEventRequestParam 请求参数
    */
    @POST("api/stock/optional/queryBigEventList")
    Flowable<Result<List<BigEventData>>> queryBigEventList(@Body BigEventRequestParam bigEventRequestParam);

    /**
    * 自选大事件标签
    */
    @GET("api/stock/optional/queryBigEventLabels")
    Flowable<Result<List<GpSysAlarmLabel>>> queryBigEventLabels();

    /**
     * 交易系统-自选报警品类
     */
    @GET("api/stock/optional/querySysAlarmLabels")
    Flowable<Result<List<GpSysAlarmLabel>>> querySysAlarmLabels();
    //交易系统-系统报警品类返回结果
    @POST("api/stock/optional/querySysAlarm")
    Flowable<Result<List<GPSysAlarmData>>> querySysAlarm(@Body GPSysAlarmRequestParam param);

    /**
     * getStockBigDealDetail below sends tradeDay as a long, the same element type that
     * getStockBigDealDays returns. saveOptionConfigs posts a String map, while queryOptionConfigs
     * decodes a single String.
     */
    @GET("api/stock/optional/getPlatesByType")
    Flowable<Result<ZLZJPlateResult>> getPlatesByType();

    //大宗交易趋势
    @GET("api/stock/optional/getDzjyTrend")
    Flowable<Result<List<DZJYTrend>>> getDzjyTrend();

    //大宗交易日期
    @GET("api/stock/stockComon/getDzjyDay")
    Flowable<Result<Long>> getDzjyDay();

    //获取个股大单数据，需要传时间
    @GET("api/stock/optional/getStockBigDealDetail")
    Flowable<Result<DZJYStockTrend>> getStockBigDealDetail(@Query("market") String market, @Query("code") String code, @Query("tradeDay") long tradeDay);

    //获取个股大单列表
    @POST("api/stock/optional/getStockBigDealLists")
    Flowable<Result<DZJYStockTrendResult>> getStockBigDealLists(@Body Map<String, Object> map);

    //获取个股大单交易日
    @GET("api/stock/optional/getStockBigDealDays")
    Flowable<Result<List<Long>>> getStockBigDealDays(@Query("market") String market, @Query("code") String code);

    //查询设置项
    @GET("api/stock/optional/queryOptionConfigs")
    Flowable<Result<String>> queryOptionConfigs();

    //保存设置项
    @POST("api/stock/optional/saveOptionConfigs")
    Flowable<Result> saveOptionConfigs(@Body HashMap<String, String> map);

    //获取频道
    @GET("api/stock/optional/getChannel")
    Flowable<Result<OptionRecommendBean>> getChannel(@Query("type") int type);

}
