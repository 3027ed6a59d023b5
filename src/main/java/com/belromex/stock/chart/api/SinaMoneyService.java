/*
 * Retrofit definition resolved against the SinaMoneyService base URL; getBillList always sends
 * num=100000 plus the symbol and the volume floor as query parameters.
 */
package com.belromex.stock.chart.api;

import com.belromex.stock.chart.model.Bill;
import com.belromex.stock.chart.model.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SinaMoneyService {

    @GET("quotes_service/api/openapi.php/CN_Bill.GetBillList?num=100000")
    io.reactivex.Flowable<SinaResult<List<Bill>>> getBillList(@Query("symbol") String symbol, @Query("volume") long volume);

}
