/*
 * One entry of the advisor chat list, made of a Type tag and an untyped payload, plus an optional
 * question id, initial question, user question text and feedback state. Static helpers map a guide
 * question's int type and an answer's type string to a Type. hasFeedBack decides from the Type,
 * and for text answers from the payload, whether feedback buttons apply.
 */
package com.brisazo.roboadvisor.data;

import androidx.annotation.Nullable;

public class RoboAdvisorData {

    public Type type;

    public long questID;
    /**
     * The payload's class follows type: buildRightTextData stores a String, and hasFeedBack casts
     * it to AnswerTextData for ANSWER_TEXT.
     */
    public Object data;

    /**
     * 初始问答问题
     */
    public QueryAnswerConfigData.InitQuestion initQuestion;

    public boolean hasClickFeedback;

    public String feedbackSelectedTag;//答案满意、不满意按钮点击的标签

    @Nullable
    public String question;

    /**
     * The codes skip 9 and 10, and hasFeedBack relies on every ANSWER_* code from 11 to 19 lying
     * below ANSWER_UN_KNOW's 100.
     */
    public enum Type {
        UN_KNOW(-1),
        WELCOME(0),
        LOADING(1),
        GUIDE_TIPS(2),//问句和提示语按钮(tip)
        GUIDE_QUESTION(3),//问句和提示语按钮(question)
        RIGHT_TEXT(4),//右边的用户问句
        LEFT_TEXT(5),//左边的机器人回答
        ASSOCIATE_QUESTION(6),//猜你想问的问题  && 问题推荐的元素
        FEED_BACK(7),//答案满意、不满意按钮
        ASSIST_QUESTION(8),//辅助追问问句
        ANSWER_TABLE(11),//表格格式的回答
        ANSWER_STOCK_EXAMINE(12),//股检报告
        ANSWER_TEXT(13),//文本回答
        ANSWER_KLINE_JSM(14),//图表格式的回答，即K线图或者集思美
        ANSWER_FUND_SPECIAL(15),//基金问答中诊断专家答案，不同于表格结构
        ANSWER_STOCK_EXAMINE_BASIC(16),//股票回答后的股检相关的基本信息
        ANSWER_TARGET_HISTORY(17),//估值、财务、历史
        ANSWER_INDUSTRY_ANALYSIS(18),//行业、政策跟踪
        ANSWER_NEWS(19),//新闻
        ANSWER_UN_KNOW(100),//不在整体定义内的问答，未知
        ;

        private int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public RoboAdvisorData() {
    }

    public RoboAdvisorData(Type type, Object data) {
        this.type = type;
        this.data = data;
    }


    /**
     * 构造用户输入问句数据
     */
    public static RoboAdvisorData buildRightTextData(String value) {
        return new RoboAdvisorData(Type.RIGHT_TEXT, value);
    }

    /**
     * 判断是否需要显示反馈按钮
     */
    public boolean hasFeedBack() {
        // A null payload gives false, and otherwise the answer's disAppear flag is negated; a
        // payload of any other class makes the cast throw.
        if (type == Type.ANSWER_TEXT) {
            return data != null ? !((AnswerTextData) data).disAppear : false;
        }
        // type must be non-null here. ANSWER_NEWS (19) gives true, while FEED_BACK (7) and
        // ANSWER_UN_KNOW (100) give false.
        return type.value > 10 && type.value < 100;
    }

    public static Type parseGuideQuestionType(int type) {
        switch (type) {
            case 0:
                return Type.GUIDE_TIPS;
        }
        return Type.GUIDE_QUESTION;
    }

    /**
     * This uses exact string matches against the AnswerData constants and returns null for a null
     * or unknown string. TYPE_SPECIAL_ANSWER maps to ANSWER_STOCK_EXAMINE and TYPE_NO_ANSWER to
     * ANSWER_UN_KNOW.
     */
    public static Type parseAnswerDataType(String type) {
        if (type == null) {
            return null;
        }
        if (type.equals(AnswerData.TYPE_TEXT)) {
            return Type.ANSWER_TEXT;
        } else if (type.equals(AnswerData.TYPE_TABLE)) {
            return Type.ANSWER_TABLE;
        } else if (type.equals(AnswerData.TYPE_SPECIAL_ANSWER)) {
            return Type.ANSWER_STOCK_EXAMINE;
        } else if (type.equals(AnswerData.TYPE_KLINE_JSM)) {
            return Type.ANSWER_KLINE_JSM;

        } else if (type.equals(AnswerData.TYPE_NO_ANSWER)) {
            return Type.ANSWER_UN_KNOW;
        } else if (type.equals(AnswerData.TYPE_FUND_SPECIAL)) {
            return Type.ANSWER_FUND_SPECIAL;
        } else if (type.equals(AnswerData.TYPE_EXAMINE_BASIC)) {
            return Type.ANSWER_STOCK_EXAMINE_BASIC;
        } else if (type.equals(AnswerData.TYPE_TARGET_HISTORY)) {
            return Type.ANSWER_TARGET_HISTORY;
        } else if (type.equals(AnswerData.TYPE_INDUSTRY_ANALYSIS)) {
            return Type.ANSWER_INDUSTRY_ANALYSIS;
        } else if (type.equals(AnswerData.TYPE_NEWS)) {
            return Type.ANSWER_NEWS;
        } else {
            return null;
        }
    }
}
