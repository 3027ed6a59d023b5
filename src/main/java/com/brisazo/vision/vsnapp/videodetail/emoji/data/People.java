/*
 * Holds a fixed, ordered table of Emojicon entries that is built once when the class loads and is
 * read through the public static DATA array.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji.data;

public class People {
    /**
     * Supplementary code points go through fromCodePoint since they need two UTF-16 chars; the two
     * values below 0xFFFF fit in one char and go through fromChar.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
        Emojicon.fromCodePoint(0x1f44d), Emojicon.fromChar('\u2764'), Emojicon.fromCodePoint(0x1f33a), Emojicon.fromCodePoint(0x1f44f), Emojicon.fromCodePoint(0x1f4aa),
        Emojicon.fromCodePoint(0x1f4af), Emojicon.fromCodePoint(0x1f381), Emojicon.fromCodePoint(0x1f402), Emojicon.fromCodePoint(0x1f389), Emojicon.fromCodePoint(0x1f60f),
        Emojicon.fromCodePoint(0x1f60d), Emojicon.fromCodePoint(0x1f618), Emojicon.fromCodePoint(0x1f633), Emojicon.fromChar('\u263a'), Emojicon.fromCodePoint(0x1f617),
        Emojicon.fromCodePoint(0x1f61d), Emojicon.fromCodePoint(0x1f622), Emojicon.fromCodePoint(0x1f620), Emojicon.fromCodePoint(0x1f626), Emojicon.fromCodePoint(0x1f61e),
        Emojicon.fromCodePoint(0x1f61e) };
}
