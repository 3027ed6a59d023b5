/*
 * Wraps the news service's paged article endpoint in two RxJava Flowables: one for the newest page
 * anchored at a refresh time, and one for any page. Both run the request on the IO scheduler and
 * deliver results on the Android main thread, so subscribers can update views directly.
 */
package com.brisazo.elderwand.quote.news;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.NewsInfo;
import com.brisazo.elderwand.httpprovider.data.Result;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class NewsRepository {

    /**
     * Always requests page 0 and passes refreshTime, with the fifth argument left null.
     */
    public Flowable<Result<NewsInfo>> fetchLatestNews(int[] topicIds, String direction, Long refreshTime, Integer size, String[] filters) {
        return ServiceProvider.getNewsService()
                .getArticlePages(topicIds, direction, 0, size, null, refreshTime, filters)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's page and null for both the fifth argument and the refresh time.
     */
    public Flowable<Result<NewsInfo>> fetchNewsRange(int[] topicIds, String direction, Integer page, Integer size, String[] filters) {
        return ServiceProvider.getNewsService()
                .getArticlePages(topicIds, direction, page, size, null, null, filters)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
