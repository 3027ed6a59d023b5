/*
 * Hands out Retrofit service proxies, each bound to the base address of one API key. Some getters
 * build their client once through ApiClientFactory and keep it in a static field, while the others
 * call ApiFactory.createService on every call. reset nulls the cached fields, so the next getter
 * call rebuilds its client and reads the base URL from DomainManager again.
 */
package com.brisazo.elderwand.httpprovider;

import com.belromex.retrofit2.ApiFactory;
import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;

import retrofit2.Retrofit;

public class ServiceProvider {


    private static SimKlineService simKlineService;
    private static SinaSuggestService suggestService;
    private static SinaTouziService sinaTouziService;

    /**
     * Holds the StockDetailApi client for XLTG_STOCK, which getXltgStockService returns; the
     * NewsService client is kept in newsApi.
     */
    private static StockDetailApi newsService;
    /**
     * StockCloudRankApi client for XLGG_MESSAGE.
     */
    private static StockCloudRankApi xlggMessageService;
    /**
     * F10Api client for YWA_SINA_PROXY.
     */
    private static F10Api ywaSinaProxyService;
    /**
     * StockSearchApi client for TRADE.
     */
    private static StockSearchApi tradeService;
    private static NewsService newsApi;

    /**
     * Clears all eight cached fields. Services obtained through ApiFactory are not held here, so
     * this has no effect on them.
     */
    public static void reset() {
        suggestService = null;
        sinaTouziService = null;
        newsService = null;
        ywaSinaProxyService = null;
        tradeService = null;
        newsApi = null;
        xlggMessageService = null;
        simKlineService = null;
    }

    //===========通用======================
    public static VoucherService getVoucherService() {
        // Goes through ApiFactory rather than ApiClientFactory, so this call does not add
        // ApiClientFactory's signing interceptor.
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.EWD_UPLOAD, VoucherService.class);
    }

    public static NewsService getNewsService() {
        // Built on GGT, whose production base is the bare gateway root; the gmg-app/ prefix comes
        // from the NewsService paths.
        if (newsApi == null) {
            newsApi = ApiClientFactory
                    .createRetrofit(JgdyViewHolderFactory.GGT)
                    .create(NewsService.class);
        }
        return newsApi;
    }


    //===========机构数据======================
    public static JigouReportService getJigouReportService() {
        // Created on each call through ApiFactory on JDS_AIGW, whose development base is the test-
        // host.
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.JDS_AIGW, JigouReportService.class);
    }

    //===========模拟K线======================
    public static SimKlineService getSimKlineService() {
        if (simKlineService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.SIM_KLINE);
            simKlineService = retrofit.create(SimKlineService.class);
        }
        return simKlineService;
    }


    //===========新浪搜索建议======================
    public static final SinaSuggestService getSinaSuggestService() {
        if (suggestService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.SINA_SUGGEST);
            suggestService = retrofit.create(SinaSuggestService.class);
        }
        return suggestService;
    }

    //===========新浪投资接口======================
    public static SinaTouziService getSinaTouziService() {
        // Same as the suggest client: common headers and the sign are added, but not the token.
        if (sinaTouziService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.SINA_TOUZI);
            sinaTouziService = retrofit.create(SinaTouziService.class);
        }
        return sinaTouziService;
    }

    // =======================猜股排名服务==============
    public static GuessRankingService getGuessRankingService() {
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.BRISAZO_GP_ACTIVITY, GuessRankingService.class);
    }

    // ==================================自选服务相关服务===============
    public static OptionalStockService getOptionalStockService() {
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.BRISAZO_OPTIONAL_SERVICE, OptionalStockService.class);
    }

    public static StockApi getStockService() {
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.BRISAZO_STOCK, StockApi.class);
    }

    public static QuoteApi getUltronService() {
        return ApiFactory.getInstance().createService(JgdyViewHolderFactory.BRISAZO_ULTRON_SERVICE, QuoteApi.class);
    }


    //===========交易服务======================

    public static final StockSearchApi getTradeService() {
        if (tradeService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.TRADE);
            tradeService = retrofit.create(StockSearchApi.class);
        }
        return tradeService;
    }

    // ===================XLGG 消息服务======================
    public static final StockCloudRankApi getXlggMessageService() {
        // The XLGG_MESSAGE base ends in gmg-app/ in production and pre-production, and in
        // gmg-message/ in development.
        if (xlggMessageService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.XLGG_MESSAGE);
            xlggMessageService = retrofit.create(StockCloudRankApi.class);
        }
        return xlggMessageService;
    }

    //===========XLTG 股票服务======================
    public static final StockDetailApi getXltgStockService() {
        // Cached in the field named newsService, not in newsApi.
        if (newsService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.XLTG_STOCK);
            newsService = retrofit.create(StockDetailApi.class);
        }
        return newsService;
    }

    // 新浪代理
    public static F10Api getYwaSinaProxyService() {
        if (ywaSinaProxyService == null) {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.YWA_SINA_PROXY);
            ywaSinaProxyService = retrofit.create(F10Api.class);
        }
        return ywaSinaProxyService;
    }

}
