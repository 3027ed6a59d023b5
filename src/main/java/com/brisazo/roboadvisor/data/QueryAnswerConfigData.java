/*
 * Plain holders for the question-answer configuration: follow-up question templates (a name, a
 * suffix and one or more dynamic parts), feedback question strings, and initial questions, which
 * can also be grouped under a named guide tab.
 */
package com.brisazo.roboadvisor.data;

import java.util.List;

public class QueryAnswerConfigData {

    public List<AssistBackQues> assistBackQues;
    public List<String> feedBackQues;
    public List<InitQuestion> initQuesList;


    /**
     * RoboAdvisorData.parseGuideQuestionType turns type into a list item type: 0 gives GUIDE_TIPS,
     * and any other value gives GUIDE_QUESTION.
     */
    public static class InitQuestion {

        //问答类型
        public String assistType;

        //问题名称
        public String name;

        //初始问题类型 1问句、0提示语
        public int type;

    }

    public static class AssistBackQues {

        public String assistType;

        //问答名称
        public String name;

        //问题后缀
        public String suffix;

        //问题中包含的动态部分(可能会有多个问句)
        public List<String> contents;

    }

    public static class GuideTabData {
        public String name;
        public List<InitQuestion> data;
    }

}
