/*
 * Holds a news-list answer, each entry carrying an id, title, media source, publish time, trade
 * day and the stock it concerns as the table answer's stock type.
 */
package com.brisazo.roboadvisor.data;

import java.util.List;

/**
 * description:新闻列表
 */
public class AnswerNews {
    /**
     * newsList : [{"id":232939001,"title":"澳大利亚“对华输出”增幅逾两成创新高！创业板股票“迷恋”系非领域","media":"[时代周报]","pubTime":"07-01 20:54","tradeDay":"2019-07-01","stockTable":{"code":"300476","market":"SZ","name":"创业板"}},{"id":232502862,"title":"联创光电股份：立讯增持股已减持三分一至11.39%","media":"[WIND]","pubTime":"07-02 09:25","tradeDay":"2019-07-02","stockTable":{"code":"300476","market":"SZ","name":"创业板"}},{"id":231727358,"title":"与美谈判出“第N份草稿” 墨西哥或以领取数额不明赔偿为\u201c代价\u201d","media":"[时代周报]","pubTime":"07-02 14:10","tradeDay":"2019-07-02","stockTable":{"code":"300476","market":"SZ","name":"创业板"}},{"id":231728644,"title":"创指探底回升小幅收涨 逾1500股跌停","media":"[时代周报]","pubTime":"07-02 08:30","tradeDay":"2019-07-02","stockTable":{"code":"300476","market":"SZ","name":"创业板"}}]
     */

    //["service1": "news", ,"reChat":"为您找到相关新闻，正在为您展示\n__code:SZ300476_end__"]
    public List<Data> newsList;

    /**
     * Not static, so every Data instance is bound to an enclosing AnswerNews, and code outside
     * must create one through an outer instance.
     */
    public class Data {
        public long id;
        public String title;
        public String media;
        public String pubTime;
        public String tradeDay;
        public AnswerTableData.TableStock stockTable;
    }
}
