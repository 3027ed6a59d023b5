/*
 * Holds a fixed, ordered table of Emojicon entries, each built with fromCodePoint from a value
 * above 0xFFFF, created once at class load and read through DATA.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji.data;

public class Objects {
    public static final Emojicon[] DATA = new Emojicon[]{
        Emojicon.fromCodePoint(0x1f64f), Emojicon.fromCodePoint(0x1f37a), Emojicon.fromCodePoint(0x1f338), Emojicon.fromCodePoint(0x1f494), Emojicon.fromCodePoint(0x1f4c9),
        Emojicon.fromCodePoint(0x1f4c8), Emojicon.fromCodePoint(0x1f330), Emojicon.fromCodePoint(0x1f4e3), Emojicon.fromCodePoint(0x1f4b0), Emojicon.fromCodePoint(0x1f47b),
        Emojicon.fromCodePoint(0x1f4a9), Emojicon.fromCodePoint(0x1f437), Emojicon.fromCodePoint(0x1f648), Emojicon.fromCodePoint(0x1f648)};
}
