package com.brisazo.elderwand.quote.news;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.NewsInfo;
import com.brisazo.elderwand.httpprovider.data.Result;

import g.b.f_2;

import io.reactivex.android.b.a;

public class NewsRepository {

    /**
     * Always asks for page 0 and passes refreshTime through.
     */
    public f_2<Result<NewsInfo>> fetchLatestNews(int[] topicIds, String direction, Long refreshTime, Integer size, String[] filters) {
        return ServiceProvider.getNewsService()
                .getNewsList(topicIds, direction, 0, size, null, refreshTime, filters)
                .O(g.b.j0.a.c())
                .x(a.a());
    }

    /**
     * Pages by number; refresh time is always sent as null here.
     */
    public f_2<Result<NewsInfo>> fetchNewsRange(int[] topicIds, String direction, Integer page, Integer size, String[] filters) {
        return ServiceProvider.getNewsService()
                .getNewsList(topicIds, direction, page, size, null, null, filters)
                .O(g.b.j0.a.c())
                .x(a.a());
    }
}
