package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.HotExamineStock;
import com.brisazo.elderwand.httpprovider.data.MarketCloud;
import com.brisazo.elderwand.httpprovider.data.NewsStock;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.httpprovider.data.StockTheme;
import com.brisazo.elderwand.httpprovider.data.ThemeStock;

import g.b.f_2;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Sina open API calls; buildHeaders keeps the user token off these requests.
 */
public interface SinaTouziService {


    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    f_2<SinaResult<List<StockTheme>>> getStockThemes(@Query("symbol") String symbol);


    /**
     * 获取今日热点
     *
     */
    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    f_2<SinaResult<List<HotExamineStock>>> getTodayHot();


    /**
     * Theme ids come from getStockThemes results.
     */
    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    f_2<SinaResult<List<ThemeStock>>> getThemeStocks(@Query("theme_id") String themeId);

    /**
     * Emotion data arrives as a name-to-integer map.
     */
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    f_2<SinaResult<HashMap<String, Integer>>> getStockEmotion(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getCloud")
    f_2<SinaResult<MarketCloud>> getTouziCloud(@Query("symbol") String symbol);

    @GET("api/openapi.php/TzyFreeService.stockNewsLists")
    f_2<SinaResult<List<NewsStock>>> getStockNews();

}
