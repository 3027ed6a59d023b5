package com.brisazo.elderwand.httpprovider.data.enums;

/**
 * The payment channel of a charge order; Gson sends the constant's name.
 */
public enum PayType {
    WECHAT
}
