/*
 * Declares an empty final class with no fields or methods.
 */
package com.brisazo.vision.vsnapp.common.audio;

public final class HotStockViewHolderFactory {

}
