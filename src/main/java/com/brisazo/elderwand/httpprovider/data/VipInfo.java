/*
 * VIP status record: a membership flag, a group value and two date strings, each read from the
 * JSON key of the same name.
 */
package com.brisazo.elderwand.httpprovider.data;

public class VipInfo {

    public boolean isVip;

    public String invalideDate;

    public String group;

    public String purchaseDate;

    //     "isVip": false,
//             "invalideDate": "2017-07-26",
//             "group": "VIP_LEVEL_02",
//             "purchaseDate": "2017-07-26"



}
