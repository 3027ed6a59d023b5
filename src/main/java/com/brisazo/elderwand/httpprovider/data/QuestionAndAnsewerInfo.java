/*
 * Groups one question with its answer under a shared id, filled by field name.
 */
package com.brisazo.elderwand.httpprovider.data;

public class QuestionAndAnsewerInfo {
    public int id; //问答的标识
    public QuestionInfo question; //问题
    public AnswerInfo answer; //回复
}
