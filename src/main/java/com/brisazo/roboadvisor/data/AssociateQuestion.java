package com.brisazo.roboadvisor.data;

import java.util.List;

public class AssociateQuestion {
    /**
     * Suggested follow-up questions shown with the answer.
     */
    public List<String> addQues;
    public boolean joint; // 是否为连接词 true 的话 添加到最后  false 则对应打开其他页面
    public String lastQues;// 末尾的文本 如提示您可以继续输入  添加到最后
}
