/*
 * Posts a map body to the simulated K-line query on the SIM_KLINE base, which is the same host in
 * every environment.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.simk.SimKlineResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SimKlineService {

    /**
     * 查询模拟K线
     */
    @POST("siasys/sksys/lcsqrysk")
    Flowable<SimKlineResult> querySimKline(@Body Map<String, Object> body);

}
