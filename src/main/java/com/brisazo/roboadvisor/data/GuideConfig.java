/*
 * Plain holder for guide setup: user, avator and a list of prompt questions, each with a type code
 * and content.
 */
package com.brisazo.roboadvisor.data;

import java.util.List;

public class GuideConfig {
    public String appUser;
    public String avator;
    public List<Question> questions;

    public static class Question {
        public int type; //1 问题跳转 2建议 3 联想问题
        public String content;
    }
}
