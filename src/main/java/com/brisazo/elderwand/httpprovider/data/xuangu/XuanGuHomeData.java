/*
 * Models one card of the stock picking home screen as decoded by Gson, with a single class
 * covering every card kind listed in XuanGuHomeType. The type field carries the kind, and the
 * remaining fields are optional sections, so any of them may be absent and stay null or zero.
 * Nested classes describe the pieces: DayData groups stock lists, StockChannelDTOS is the
 * per-stock row also reused by ZLZJBKZJListData, and it in turn embeds ZLZJDPData.ZlzjdpTrend and
 * ZLZJStock.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;

import java.util.List;

public class XuanGuHomeData {

    /**
     * Gson matches the JSON value against each SerializedName, so "1" decodes to ARTICLE and "2"
     * to POINT; any other value leaves the field null.
     */
    public enum Type {
        @SerializedName("1")
        ARTICLE,//文章
        @SerializedName("2")
        POINT,//观点
    }

    /**
     * Decoded through the SerializedName codes on XuanGuHomeType, so a JSON value of 7 becomes
     * ZLZJ.
     */
    public XuanGuHomeType type;
    public Head head;
    public  String timeDetail;
    public long time;
    public List<StockNorthDTOS> stockNorthDTOS;
    /**
     * The three north slots and dragonDetails share the DayData shape; each may be missing from a
     * response and then stays null.
     */
    public DayData northDay1;
    public DayData northDay5;
    public DayData northDay20;
    public DayData dragonDetails;
    public List<StockChannelDTOS> stockDetailDTOS;
    public List<AuthorInfoDTOS> authorInfoDTOS;
    public List<ReportNote> reportNotes;
    public List<String> tags;
    public double cumreturn;//累计收益率 (a fraction; the KCL block's profit)
    public boolean subscribe;//是否订阅

    public List<Topic> hotTopics;

    /**
     * Groups up to seven stock lists under one timestamp; every list absent from the JSON stays
     * null, so readers must check each before use.
     */
    public static class DayData {
        public long time;
        public List<StockChannelDTOS> all;
        public List<StockChannelDTOS> hot;
        public List<StockChannelDTOS> organ;
        public List<StockChannelDTOS> holdList;
        public List<StockChannelDTOS> zjlList;
        public List<StockChannelDTOS> cjlList;
        public List<StockChannelDTOS> ratioList;

    }
    public static class ReportNote {
        public String id;
        public String authorUid;
        public String title;
        public String digest;
        public String publishedAt;
        public String images;
        public String jumpUrl;
    }
    public static class AuthorInfoDTOS {
        //判断是文章还是观点
        public Type type;
        public String id;//观点内容id或文章id
        public String authorUId;//作者Id，用来订阅
        public String avatar;//头像
        public String nickName;//昵称
        public String title;//标题
        public String content;//内容
        public String brief;//摘要
        public int vipLevel;//vip标识 作者等级
        public boolean isFollow;//是否已关注，默认为未关注
    }
    public static class Head {
        public String name;
        public String url;
        public boolean isHot;
        public String jumpUrl;
        public String details;
    }
    //北向精选详情
    public static class StockNorthDTOS {
        public String name;
        public String details;
        public String jumpUrl;
        public List<StockChannelDTOS> stockDetailDTOS;
    }
    public static class StockChannelDTOS {
        public long time;//选中时间点
        /**
         * Prices come as Float here while the other numbers in this class are double.
         */
        public List<Float> closingPrice; //收盘价
        public String name;
        public String code;
        public String market;
        public double ratio;//近一年换手率
        public double inPrice;//入选价格
        public double returns;//收益率
        public double cumreturn;//累计收益率 (a fraction, as CDFTProfitTrend.cumreturn)
        public double buySum;//净买入
        public double buyAndSale;//买卖比例
        public double netInflows;//净流入
        public double upDown;//上下影线
        public double roc;//12日变动速率
        public double maxChg;//最大涨幅
        public int period;//持续天数
        public String dyjgName;//地域机构
        public int gdzhs;//股东账户增减数
        public double hold;//筹码集中度
        public double totalShare;//股本
        public double totalBuySum;//主力买入金额
        public double totalPureSum;//主力净买入金额
        public double accufundps;//每股净资产
        public double roe;//净资产收益率
        public double preRate;//昨日换手率
        public List<String> labels;//机构概念标签
        public int rjcg;//人均持股
        public List<String> hotMoneys;//游资
        public String selectTimes;//入榜次数
        public double turnoverRate;//换手率
        public double increaseMoney;//增仓资金
        public int reportNum;//研报数量
        public double earnps;//每股收益
        public double unapproProfitps;//每股未分配利润
        public double jizhongdu;//集中度，%
        public double tradeRatio;//总市值成交比，%
        public List<Integer> cgzrs;//股东人数
        public String content;//国省中转详情
        public long involvedSum;//牵涉资金
        public double mainRatio;//收盘价/主力成本,%
        public String institutionLevel;
        /**
         * Reuses the trend point type from ZLZJDPData, so changing ZlzjdpTrend also changes how
         * this field is decoded.
         */
        public List<ZLZJDPData.ZlzjdpTrend> zlzj;//大盘智量资金
        public ZLZJStock plateStock;//板块
    }

}
