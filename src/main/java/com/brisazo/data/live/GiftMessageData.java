/*
 * Declares an empty class with no fields or methods.
 */
package com.brisazo.data.live;

public class GiftMessageData {
}
