/*
 * Empty class with no members; an instance carries only its type.
 */
package com.brisazo.elderwand.quote.support.event;

public class PlaceholderHolder {
}
