/*
 * Built from a MarketStatus value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.MarketStatus;

public class MarketStatusHolder {

  public MarketStatusHolder(MarketStatus marketStatus) {
  }
}
