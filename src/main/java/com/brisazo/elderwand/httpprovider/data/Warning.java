/*
 * Warning rule record mapped from JSON. rule_id and stock_name are renamed to camel-case fields,
 * and the rest keep their names. freq, interval and id are integers, and the timestamps stay as
 * strings.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Warning {
    public String org;
    public int freq;
    public int interval;
    public String rule;
    public String instrument;
    public String uid;
    public int id;
    public String updatedAt;
    public String createdAt;
    /**
     * 自定义规则id，传入UpdateWarning接口
     */
    @SerializedName("rule_id")
    public String ruleId;

    public String exchange;
    public String market;
    public String default1;
    public String default2;
    public String default3;
    @SerializedName("stock_name")
    public String stockName;

}
