/*
 * Built from an NWPResult value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.NWPResult;

/**
 * 实时新闻推送
 */
public class NwpResultHolder {

    public NwpResultHolder(NWPResult nwpResult) {

    }
}
