/*
 * Wraps one Quotation in a public mutable field set from the constructor argument.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.Quotation;

public class QuotationHolder {
  public Quotation quotation;

  public QuotationHolder(Quotation quotation) {
    this.quotation = quotation;
  }
}
