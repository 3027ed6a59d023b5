/*
 * Holds one question with its ids, raw createdAt text, content and the asking User.
 */
package com.brisazo.elderwand.httpprovider.data;

public class QuestionInfo {
    //每条问题的独立标识
    public int id;
    //所属节目的标识
    public  int rid;
    //提出问题用户的标识
    public int uid;
    public String createdAt;

    public String content; //提问的具体文本内容

    public User user;   //提问的用户信息
}
