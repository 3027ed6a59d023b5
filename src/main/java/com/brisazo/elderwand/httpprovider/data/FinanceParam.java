/*
 * Holds string parameters naming an exchange, an instrument, a merge flag, a report type and a
 * statistics type.
 */
package com.brisazo.elderwand.httpprovider.data;

public class FinanceParam {
    public String ExchangeID;
    public String InstrumentID;
    public String MergedFlag;
    public String ReportType;
    public String StatisticsType;
}
