/*
 * Mutable holder for one public boolean flag, false until assigned.
 */
package com.brisazo.elderwand.quote.support.event;

public class FlagHolder {

  public boolean enabled;
}
