/*
 * Groups company profile, IPO details, business scope and a string-keyed map of CorebizIncrto
 * entries into one object.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.HashMap;

public class F10CompanyIntro {
    public CompanyInfo companyInfo;
    public IPOInfo ipoInfo;
    public CompBizscope compBizscope;
    public HashMap<String, CorebizIncrto> corebizIncrtoMap;
}
