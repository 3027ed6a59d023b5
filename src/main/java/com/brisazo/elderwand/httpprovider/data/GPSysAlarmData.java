package com.brisazo.elderwand.httpprovider.data;

/**
 * Alarm record; the red flag decides whether a red alarm tag is shown.
 */
public class GPSysAlarmData {
    public String alarmContent;//告警内容
    public String instName;//合约名称
    public String market;//地市
    public String instrument;//合约代码
    public long alarmTime;//告警时间
    public double lastPrice;//最新价格
    public double lastUpDown;//涨跌幅
    public String sysAlarmContent;//系统告警类型2.0
    public String ruleType;//规则类型
    public String ruleSubType;//规则子类型
    public String ruleContent;//规则内容
    public String org;//机构
    public String name;//用户姓名
    public String uid;//用户id
    public String ruleId;
    public long id;
    public long tradeDay;
    public long quoteTime;

    // 是否是显示红色告警标签
    public boolean red;
}
