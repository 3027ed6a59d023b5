/*
 * Holds an account lookup result: a list of accounts, each with its market, phone, user id,
 * opening status, timestamps and a token holder, plus the opening page URLs for the three account
 * kinds.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class AccountInfoList {

    public List<Account> accountList;
    public OpenAccountURLList openAccountURLList;

    public static class Account {
        public String tradeAccount; // 港股账号
        public String openMarket; // 账号所是市场
        public String phone;
        public String cusUid;
        /**
         * The status text is compared as a plain string, so it must match one of the listed values
         * exactly.
         */
        public String status;   // 开户状态  STEP1->已提交资料;NOT_PASS->未通过;REJECT->已拒绝;UNACTIVITY->在处理中;ACTIVED->开户成功
        public String updated;
        public String createdAt;
        public FdTokenBean mFdTokenBean;
    }

    public static class OpenAccountURLList {
        public String fdHkOpenAccountURL;
        public String fdInOpenAccountURL;
        public String fdIbOpenAccountURL;
    }

}
