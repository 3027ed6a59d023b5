package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.JDSResult;
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport;
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStockInfo;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 机构数据相关服务
 */
public interface JigouReportService {

    /**
     * 个股报告列表
     */
    @GET("urgoo/report/stock/list")
    Flowable<JDSResult<List<JIGouReport>>> getStockReports(@Query("stockCode") String symbol, @Query("pageNum") int pageNum);


    /**
     * 机构关注个股列表,每页 20 条
     */
    @GET("urgoo/report/focus?pageSize=20")
    Flowable<JDSResult<List<JIGouStock>>> getFocusReports(@Query("period") int period, @Query("pageNum") int pageNum);


    /**
     * 多空个股列表
     */
    @GET("urgoo/lz/list")
    Flowable<JDSResult<List<DuoKongStock>>> getDuoKongStocks();


    /**
     * 个股机构信息
     */
    @GET("urgoo/report/stockInfo")
    Flowable<JDSResult<JIGouStockInfo>> getStockInfo(@Query(value = "stock") String stockCode,
                                                @Query(value = "period") int period);


}
