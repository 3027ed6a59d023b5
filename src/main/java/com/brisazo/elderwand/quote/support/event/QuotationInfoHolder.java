/*
 * Built from a QuotationInfo value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.QuotationInfo;

/**
 * 个股成交信息
 */
public class QuotationInfoHolder {

  public QuotationInfoHolder(QuotationInfo datum) {
  }
}
