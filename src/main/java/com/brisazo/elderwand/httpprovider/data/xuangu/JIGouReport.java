/*
 * One research-report entry: stock, institution, title, report time as text, read count, type,
 * author, report class and a link in goUrl.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class JIGouReport {

    public String stockName;
    public int id;
    public String instName;
    public String title;
    public String reportTime;
    public String stockCode;
    public int readNum;
    public int type;
    public String goUrl;
    public String author;
    public String reportClass;
}
