/*
 * Built from an IndexZdp value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.IndexZdp;

/**
 * 指数涨跌平数据推送
 */
public class IndexZdpHolder {

    public IndexZdpHolder(IndexZdp indexZdp) {
    }
}
