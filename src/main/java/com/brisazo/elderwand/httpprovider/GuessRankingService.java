package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;

import io.reactivex.Flowable;

import retrofit2.http.GET;

/**
 * Guessing-contest ranking for the current user, identified only by the token field.
 */
public interface GuessRankingService {

    /**
     * 猜股活动获取我的猜股比赛排名
     *
     */
    @GET("guessCongfig/service/getMyGuessRanking")
    Flowable<Result<StockGuessRanking>> getMyGuessRanking();

}
