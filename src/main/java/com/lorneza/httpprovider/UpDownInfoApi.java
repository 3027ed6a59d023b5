/*
 * Retrofit interface that fetches the up/down/flat list with a parameterless GET, wrapped in
 * FdResult.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.UpDownInfo;
import com.lorneza.data.result.FdResult;

import java.util.List;

import retrofit2.http.GET;

/**
 * 涨 跌 平
 */
public interface UpDownInfoApi {

    @GET("overview/updownInfo/")
    io.reactivex.Flowable<FdResult<List<UpDownInfo>>> getUpDownInfo();
}
