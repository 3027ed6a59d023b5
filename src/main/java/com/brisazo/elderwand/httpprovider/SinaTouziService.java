package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.HotExamineStock;
import com.brisazo.elderwand.httpprovider.data.MarketCloud;
import com.brisazo.elderwand.httpprovider.data.NewsStock;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.httpprovider.data.StockTheme;
import com.brisazo.elderwand.httpprovider.data.ThemeStock;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SinaTouziService {


    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    Flowable<SinaResult<List<StockTheme>>> getStockThemes(@Query("symbol") String symbol);


    /**
     * 获取今日热点
     *
     */
    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    Flowable<SinaResult<List<HotExamineStock>>> getTodayHot();


    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    Flowable<SinaResult<List<ThemeStock>>> getThemeStocks(@Query("theme_id") String themeId);

    /**
     * The payload decodes as a HashMap from String keys to Integer values.
     */
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    Flowable<SinaResult<HashMap<String, Integer>>> getStockEmotion(@Query("symbol") String symbol);

    /**
     * This path uses TouziFreeService, not TzyFreeService as the calls around it do.
     */
    @GET("api/openapi.php/TouziFreeService.getCloud")
    Flowable<SinaResult<MarketCloud>> getTouziCloud(@Query("symbol") String symbol);

    @GET("api/openapi.php/TzyFreeService.stockNewsLists")
    Flowable<SinaResult<List<NewsStock>>> getStockNews();

}
