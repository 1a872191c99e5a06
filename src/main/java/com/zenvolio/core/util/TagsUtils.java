package com.zenvolio.core.util;

import android.content.Context;

import com.zenvolio.core.view.tag.Tag;

import java.util.Random;

public class TagsUtils {

    /** Tag colours dark enough for white text. */
    private static final int[] COLORS = {0xFF4A90E2, 0xFF50A65A, 0xFFE07B39, 0xFF9B59B6, 0xFFD0455B, 0xFF1F9AA8};

    private static final Random RANDOM = new Random();

    /** count colours picked at random from the tag colours, no two neighbours alike. */
    public static int[] getRandomColor(int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            do {
                colors[i] = COLORS[RANDOM.nextInt(COLORS.length)];
            } while (i > 0 && colors[i] == colors[i - 1]);
        }
        return colors;
    }

    public static Tag createTag(String text, int color, Context context) {
        return new Tag(text, color);
    }
}
