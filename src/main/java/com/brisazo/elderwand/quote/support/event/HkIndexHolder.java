/*
 * Built from an HKIndex value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.HKIndex;

/**
 * 港股实时指数行情推送
 */
public class HkIndexHolder {

    public HkIndexHolder(HKIndex hkIndex) {

    }
}
