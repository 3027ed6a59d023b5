/*
 * Builds the body of a "charges.create" request: build fills Data from an order id, pay type,
 * goods and user, and picks the app id by the current environment.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.brisazo.elderwand.httpprovider.data.enums.PayType;
import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;

import java.util.HashMap;

public class ChargeCreateParams {

    public String method = "charges.create";

    public Data data;

    public static ChargeCreateParams build(String orderId, PayType payType, Goods goods, User user) {
        ChargeCreateParams chargeCreateParams = new ChargeCreateParams();
        Data data = new Data();
        // Subject and body get the same text, so uid 42 buying goods named Gold gives "用户 42
        // <nickname> 购买 Gold".
        data.body = data.subject = "用户 " + user.uid + " " + user.nickname + " 购买 " + goods.name;
        data.amount = goods.price;
        data.order_no = orderId;
        data.channel = payType;
        HashMap<String,String> map = new HashMap<>();
        // The comparison ignores case, and any environment other than TEST_ENV gets the production
        // id.
        if(DomainManager.env.equalsIgnoreCase(Environment2.TEST_ENV) ){
            map.put("id", "APP_ID_PLACEHOLDER_TEST"); // 测试
        }else{
            map.put("id", "APP_ID_PLACEHOLDER_PROD"); // 生产
        }
        data.app = map;
        chargeCreateParams.data = data;
        return chargeCreateParams;
    }

    public static class Data {
        public String subject;
        public String body;
        public int amount;
        /**
         * build always overwrites channel, so this default holds only for a Data made directly;
         * build leaves extra unset.
         */
        public PayType channel = PayType.WECHAT;
        public String order_no;
        public String currency = "cny";
        public HashMap extra;
        public HashMap app;
    }
}
