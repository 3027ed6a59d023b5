/*
 * Result holder whose status starts at -1, so isSuccess stays false unless a status of 0 is set.
 */
package com.brisazo.elderwand.httpprovider.data;

public class TradePasssWordResult {
    /*
    * <RESPONSE>
    *     <STATUS>
    *         <VALUE>1603</VALUE>
    *         <TYPE>81000003</TYPE>
    *     </STATUS>
    *     <COMMENT>登录失败</COMMENT>
    * </RESPONSE>
    *
    * */
    public int status = -1;
    public String info;

    public boolean isSuccess() {
        return status == 0;
    }
}
