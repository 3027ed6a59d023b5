/*
 * Built from a USIndex value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.USIndex;

/**
 * 美股实时指数行情推送
 */
public class UsIndexHolder {

    public UsIndexHolder(USIndex usIndex) {
    }
}
