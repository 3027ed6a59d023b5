/*
 * Groups the advertisement slots of several screens, each mapped by Gson from a hyphenated JSON
 * key. Every slot starts as an empty Advertisement, so a key absent from the response leaves a
 * non-null object rather than null.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class SixAd {
    /**
     * These keys contain hyphens or start with a digit, so they cannot be Java identifiers and
     * need explicit names.
     */
    @SerializedName("stockgold-ad")
    public Advertisement stockGoldAd = new Advertisement(); //行情页首页黄金广告（无就不展示，有直接跳webView）
    @SerializedName("optionalnews-ad")
    public Advertisement optionalnewsAd = new Advertisement();//自选页新闻推广（非会员"升级专业版"展示广告文字，会员"导入自选股"展示广告文字）
    @SerializedName("7x24-ad")
    public Advertisement realTimeNewsAd = new Advertisement();//快讯页推广
    @SerializedName("selectstock-ad")
    public Advertisement selectStockAd = new Advertisement();//【自选添加】添加股票展示广告
    @SerializedName("emptystock-ad")
    public Advertisement multiStockAd = new Advertisement();//【多股】无自选股展示广告
    @SerializedName("securitynews-ad")
    public Advertisement securityNewsAd = new Advertisement();//【证券早点】
}
