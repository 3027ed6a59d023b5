/*
 * Holds one trading account record with its owner and operator ids, account times, type, status,
 * phone, account-opening URL and login token.
 */
package com.brisazo.elderwand.httpprovider.data;

public class FdAccount {

    public long id;
    public String createdAt;
    public String updatedAt;
    public String cusUid;
    public String operatorUid;
    public String tradeAccount;
    public String accountTime;
    public int accountType;
    public String accountApplyTime;
    public String status;
    public String phone;
    public String openAccountURL;
    public FdToken fdToken;
}
