/*
 * Mutable holder for one public boolean, false until assigned.
 */
package com.brisazo.elderwand.quote.support.event;

public class SwitchHolder {
  public boolean enabled;
}
