/*
 * Declares two gateway GET calls whose paths start with gmg-app/. ServiceProvider builds this
 * interface on the GGT base, which in production is the bare gateway root, so these paths complete
 * the address.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.NewsInfo;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.belromex.sina.data.Quotation;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit leaves out query parameters passed as null and repeats categoryIds and tags once for
 * each array element.
 */
public interface NewsService {

    /**
     * 获取新闻列表
     *分页查询文章列表
     */
    @GET("gmg-app/v1/articles/pages")
    Flowable<Result<NewsInfo>> getArticlePages(
            @Query("categoryIds") int[] categoryIds,
            @Query("categoryAlias") String categoryAlias,
            @Query("pageNo") Integer pageNo,
            @Query("pageSize") Integer pageSize,
            @Query("startPublishTime") Long startPublishTime,
            @Query("endPublishTime") Long endPublishTime,
            @Query("tags") String[] tag);

    /**
     * 热搜明细数据列表
     */
    @GET("gmg-app/v2/fetch/stock/hotSearch")
    Flowable<Result<List<Quotation>>> getHotSearch();

}
