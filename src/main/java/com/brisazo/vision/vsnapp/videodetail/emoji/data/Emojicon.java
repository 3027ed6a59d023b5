package com.brisazo.vision.vsnapp.videodetail.emoji.data;

/**
 * One emoji of the comment keyboard: the text it inserts. The sets are People, Nature and Objects,
 * shown on the keyboard's pages 1 to 3.
 */
public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public String getEmoji() {
        return emoji;
    }

    /** The set of a keyboard page: 1 People, 2 Nature, 3 Objects; any other number People. */
    public static Emojicon[] getEmojicons(int type) {
        switch (type) {
            case 2:
                return Nature.DATA;
            case 3:
                return Objects.DATA;
            default:
                return People.DATA;
        }
    }
}
