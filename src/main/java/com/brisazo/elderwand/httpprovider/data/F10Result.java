/*
 * Receives the combined F10 response. Each field's @SerializedName is the query name used in
 * F10Param, so after Gson parsing a field stays null when its query was not requested or the
 * response omits that key.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.DbAnalysis;

import java.util.LinkedHashMap;
import java.util.List;

public class F10Result {
    @SerializedName(value = "getComBaseInfo")
    public CompanyInfo companyInfo;

    @SerializedName(value = "getComManagerOn")
    public CompanyManager companyManagerOn;

    @SerializedName(value = "getComManagerOff")
    public CompanyManager companyManagerOff;

    @SerializedName(value = "getIPOInfo")
    public IPOInfo ipoInfo;

    @SerializedName(value = "getEmployeeInfo")
    public EmployeeStruct employeeStruct;

    /**
     * LinkedHashMap keeps the keys in the order Gson reads them from the JSON, so iteration
     * follows the response order.
     */
    @SerializedName(value = "getOtSholder")
    public LinkedHashMap<String, List<StockHolder>> flowStockHolders;

    @SerializedName(value = "getShareHolder")
    public LinkedHashMap<String, List<StockHolder>> stockHolders;

    @SerializedName(value = "getShareHolderNum")
    public List<StockHolderNum> stockHolderNumList;

    @SerializedName(value = "getSymbolCompare")
    public SymbolCompare symbolCompare;

    @SerializedName(value = "getProindicData")
    public ProindicData proindicData;

    @SerializedName(value = "getCompLimskholder")
    public CompLimskholder compLimskholders;

    /**
     * Holds whichever statement tables the F10Param Builder requested under getProBalsheetnew.
     */
    @SerializedName(value = "getProBalsheetnew")
    public ProBalsheet proBalsheet;

    @SerializedName(value = "getComDividents")
    public List<ComDivident> comDividents;

    @SerializedName(value = "getCashDivident")
    public List<CashDivident> cashDividents;

    @SerializedName(value = "getComProaddiss")
    public List<ComProd> comProds;

    /**
     * DbAnalysis comes from the httpprovider package, not from this data package.
     */
    @SerializedName(value = "getDbAnalysis")
    public DbAnalysis dbAnalysis;

    @SerializedName(value = "getComProplacing")
    public List<ComProplacing> comProplacings;

    @SerializedName(value = "getCompTop5")
    public List<CompTop5> compTop5s;

    @SerializedName(value = "getCompShareStruct")
    public List<CompShareStruct> compShareStructs;

    @SerializedName(value = "getCompBizscope")
    public CompBizscope compBizscope;

    /**
     * Also a LinkedHashMap, so the business entries keep their JSON key order.
     */
    @SerializedName(value = "getCorebizIncrto2")
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtos;

}
