/*
 * Holds a fixed, ordered table of Emojicon entries that is built once when the class loads and is
 * read through the public static DATA array.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji.data;

public class Nature {
    /**
     * Values above 0xFFFF go through fromCodePoint because they need two UTF-16 chars; the one
     * value that fits in a single char goes through fromChar.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
        Emojicon.fromCodePoint(0x1f628), Emojicon.fromCodePoint(0x1f630), Emojicon.fromCodePoint(0x1f616), Emojicon.fromCodePoint(0x1f634), Emojicon.fromCodePoint(0x1f613),
        Emojicon.fromCodePoint(0x1f625), Emojicon.fromCodePoint(0x1f62d), Emojicon.fromCodePoint(0x1f602), Emojicon.fromCodePoint(0x1f632), Emojicon.fromCodePoint(0x1f631),
        Emojicon.fromCodePoint(0x1f637), Emojicon.fromCodePoint(0x1f610), Emojicon.fromCodePoint(0x1f636), Emojicon.fromCodePoint(0x1f60c), Emojicon.fromCodePoint(0x1f607),
        Emojicon.fromCodePoint(0x1f47c), Emojicon.fromCodePoint(0x1f44c), Emojicon.fromCodePoint(0x1f44e), Emojicon.fromChar('\u270c'), Emojicon.fromCodePoint(0x1f44b),
        Emojicon.fromCodePoint(0x1f44b)};
}
