/*
 * One row of text values matched by field name, with _p fields beside data3 and hs300.
 */
package com.brisazo.elderwand.httpprovider.data;

public class QuantificatHistoryData {

    public String date;
    public String position;
    public String data3;
    public String data3_p;
    public String hs300;
    public String hs300_p;

}
