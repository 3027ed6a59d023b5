/*
 * Declares three Retrofit GET calls for quote navigation, tag search and banners, each emitting
 * its decoded list inside Result through a Flowable.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.AppBanner;
import com.brisazo.elderwand.httpprovider.data.QuoteNav;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.ewd.QuoteTag;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuoteApi {

    @GET("appmanage/quotation/navi?type=quotation")
    Flowable<Result<List<QuoteNav>>> getQuoteNav();

    @GET("tag/search")
    Flowable<Result<List<QuoteTag>>> searchTags( @Query("query") String key , @Query("kind") String kind,@Query("market")String market );

    @GET("appmanage/banner?type=stock")
    Flowable<Result<List<AppBanner>>> getBanners(@Query("market") String market );

}
