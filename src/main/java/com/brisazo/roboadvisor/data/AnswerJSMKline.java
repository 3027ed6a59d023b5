/*
 * Plain holder for a technical-view answer: security identity, description, support and pressure
 * levels, reply text and untyped K-line rows.
 */
package com.brisazo.roboadvisor.data;

import java.util.List;

public class AnswerJSMKline {
    public String code;
    public String market;
    public String name;
    public String jsmDesc;
    public double supportValue; //支撑
    public double pressureValue;//压力
    public String reChat;
    public List<Object> klineData;//K 线
}
