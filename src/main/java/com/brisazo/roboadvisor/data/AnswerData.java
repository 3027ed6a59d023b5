/*
 * Carries one chat answer as public fields: a type code string in the same form as the TYPE_
 * constants, one payload field for each kind of content (text, table, diagnosis, fund, basic,
 * technical, history, news, industry analysis), associated questions and a question id.
 */
package com.brisazo.roboadvisor.data;

public class AnswerData {
    /**
     * Codes are strings mixing digits, letters and words ("6a", "11plot", "news"), so match them
     * with equals rather than ==.
     */
    public static String TYPE_TEXT = "0";//文字型
    public static String TYPE_TABLE = "1";//表格型
    public static String TYPE_SPECIAL_ANSWER = "6";//专业解答转到对应界面
    public static String TYPE_FUND_SPECIAL = "6a";//资金特色
    public static String TYPE_EXAMINE_BASIC = "6b";//基本面
    public static String TYPE_KLINE_JSM = "6c";//技术面
    public static String TYPE_TARGET_HISTORY = "11plot";//历史详情
    public static String TYPE_NEWS = "news";//新闻列表
    public static String TYPE_INDUSTRY_ANALYSIS = "industry_analysis";//行业分析
    public static String TYPE_NO_ANSWER = "7";//无回答

    public String type;//0 文字型
    public AnswerTextData chatSecText; //文字回答
    public AnswerTextData chatSecNoBack; //文字回答
    public AnswerTableData chatSecTable; // 返回表格数据
    public AnswerStockExamineData chatSecSpecial;// 综合诊断数据
    public AnswerFundSpecial chatFundSpecial;// 资金特色
    public AssociateQuestion addQues; // 联想问题
    public AnswerStockExamineBasicData chatBasicSpecial;// 基本面
    public AnswerJSMKline chatTechSpecial;// 技术面
    public AnswerHistorySpecial chatHistorySpecial;// 历史详情
    public AnswerNews chatNews;//新闻列表
    public IndustryAnalystData chatInduAnalystSpecial;//行业分析

    public long questID;
}
