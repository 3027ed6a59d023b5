/*
 * Carries one system alert record decoded from a payload whose keys are mapped through
 * SerializedName, plus display and sector fields that have no key mapping and keep their own
 * names. copy returns an independent copy. Every field is a primitive or an immutable String, so
 * the shallow clone from Object.clone is enough.
 */
package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

public class SysAlarmData implements Cloneable{

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Because the class implements Cloneable, clone does not throw here. The catch branch is a
     * fallback that copies the same fields by hand, so a field added to the class must also be
     * added there to survive that path.
     */
    public SysAlarmData copy() {
        try {
            return (SysAlarmData) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            SysAlarmData copyData = new SysAlarmData();
            copyData.id = this.id;
            copyData.uid = this.uid;
            copyData.org = this.org;
            copyData.alarmTime = this.alarmTime;
            copyData.quoteTime = this.quoteTime;
            copyData.tradingDay = this.tradingDay;
            copyData.exchangeID = this.exchangeID;
            copyData.instrumentID = this.instrumentID;
            copyData.instrumentName = this.instrumentName;
            copyData.ruleId = this.ruleId;
            copyData.ruleType = this.ruleType;
            copyData.ruleSubType = this.ruleSubType;
            copyData.ruleSubTypeName = this.ruleSubTypeName;
            copyData.alarmContent = this.alarmContent;
            copyData.lastPrice = this.lastPrice;
            copyData.lastUpDown = this.lastUpDown;
            copyData.displayKey = this.displayKey;
            copyData.sectorName = this.sectorName;
            copyData.sectorUpDown = this.sectorUpDown;
            copyData.indiMaxDownName = this.indiMaxDownName;
            copyData.indiMaxDown = this.indiMaxDown;
            copyData.indiMaxUpName = this.indiMaxUpName;
            copyData.indiMaxUp = this.indiMaxUp;
            return copyData;
        }
    }

    @SerializedName("UID")
    public String uid;

    @SerializedName("AlarmTime")
    public long alarmTime;

    @SerializedName("QuoteTime")
    public long quoteTime;

    @SerializedName("TradeDay")
    public long tradingDay;

    /**
     * id has no SerializedName, so a Gson reader matches it to a key named exactly id.
     */
    public long id;

    @SerializedName("Org")
    public String org;

    @SerializedName("Market")
    public String exchangeID;

    @SerializedName("Instrument")
    public String instrumentID;

    @SerializedName("InstName")
    public String instrumentName;

    @SerializedName("RuleId")
    public String ruleId;

    @SerializedName("RuleType")
    public String ruleType;

    @SerializedName("RuleSubType")
    public String ruleSubType;

    @SerializedName("Name")
    public String ruleSubTypeName;

    @SerializedName("RuleContent")
    public String alarmContent;

    @SerializedName("LastPrice")
    public double lastPrice;

    @SerializedName("LastUpDown")
    public double lastUpDown;

    /**
     * From here down, the fields carry no SerializedName and are matched by their own names.
     */
    public String displayKey;

    public String sectorName;

    public double sectorUpDown;

    public String indiMaxDownName;
    public double indiMaxDown;
    public String indiMaxUpName;
    public double indiMaxUp;

}
