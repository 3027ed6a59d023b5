/*
 * Plain holder for a history answer: reply text plus per-factor details, each pairing a chart type
 * and stock with dated points kept as float and display string.
 */
package com.brisazo.roboadvisor.data;

import java.util.List;

/**
 * 历史走势
 */
public class AnswerHistorySpecial {
    public String reChat;
    public List<HistoryDetail> historyDetails;

    public static class HistoryDetail {
        public String factoryName;
        public List<Data> historyDataList;
        public AnswerTableData.TableStock stockTable;
        public String chartType;
    }
    public static class Data {
        public  float originValue;
        public String value;
        public String tradeDay;
    }
}
