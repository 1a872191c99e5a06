package com.zenvolio.emojilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/** A text field that takes emoji from the emoji keyboard (EmojiconsFragment). */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public void input(Emojicon emojicon) {
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the character (a whole emoji) before the cursor. */
    public void backspace() {
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        if (start == end && start > 0) {
            start = Character.offsetByCodePoints(getText(), start, -1);
        }
        getText().delete(Math.min(start, end), Math.max(start, end));
    }
}
