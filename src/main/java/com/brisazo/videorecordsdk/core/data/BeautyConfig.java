/*
 * Holds mutable beauty levels, defaulting to style 0, beauty 4 and whitening 1.
 */
package com.brisazo.videorecordsdk.core.data;

public class BeautyConfig {
    public int style = 0;
    public int beauty = 4;
    public int whitening = 1;
    public int ruddy;
}
