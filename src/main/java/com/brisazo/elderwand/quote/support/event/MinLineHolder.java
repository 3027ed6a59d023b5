/*
 * Built from a MinLine value but exposes no fields, so only its type identifies it.
 */
package com.brisazo.elderwand.quote.support.event;

import com.belromex.sina.data.MinLine;

/**
 * 分时数据包装
 */
public class MinLineHolder {
  public MinLineHolder(MinLine minLine) {
  }
}
