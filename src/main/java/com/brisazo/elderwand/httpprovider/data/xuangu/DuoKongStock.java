/*
 * Plain holder with one double field and three string fields.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class DuoKongStock {

    public double je;
    public String jzb;
    public String dt;
    public String sc;
}
