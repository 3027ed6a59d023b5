package com.brisazo.roboadvisor.data;

/**
 * 个股综合诊断
 */
public class AnswerStockExamineData {
    /**
     * Overall diagnosis. Every score and percentage is kept as a String, so callers parse them
     * before doing any arithmetic.
     */
    public String questId;
    public String type;
    public String sumScore;//	总评分
    public String failPercent;//战胜分数（% 数）
    public String diagnoseDate;//诊断日期
    public String code;//	股票 code
    public String market;//	股票 market
    public String techProfile;//技术面分值
    public String baseProfile;//基本面分值
    public String fundProfile;//资金面分值
    public String techDesc;//	技术面概述
    public String baseDesc;//	基本面概述
    public String fundDesc;//	资金面概述
    public String reChat;
}
