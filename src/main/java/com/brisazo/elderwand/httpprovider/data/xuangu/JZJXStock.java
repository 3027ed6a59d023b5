/*
 * Stock identity plus three roe values and one roc value, all doubles.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class JZJXStock {

    public String code;
    public String name;
    public String market;
    public double roe1;
    public double roe2;
    public double roe3;
    public double roc;
}
