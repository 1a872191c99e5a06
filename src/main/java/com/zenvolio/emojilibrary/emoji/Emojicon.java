package com.zenvolio.emojilibrary.emoji;

/** One emoji, as the text it inserts. */
public class Emojicon {

    /** The emoji the keyboard offers, by code point. */
    public static final int[] FACES = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F609, 0x1F60A, 0x1F60D,
            0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F62D, 0x1F620, 0x1F631, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x1F389, 0x1F339, 0x2764, 0x1F525, 0x1F44C};

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
