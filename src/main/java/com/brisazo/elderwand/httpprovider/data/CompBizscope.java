/*
 * Holds a company's main business and its business scope as text.
 */
package com.brisazo.elderwand.httpprovider.data;

public class CompBizscope {
    public String majorbiz;//主营业务
    public String bizscope;//经营范围
}
