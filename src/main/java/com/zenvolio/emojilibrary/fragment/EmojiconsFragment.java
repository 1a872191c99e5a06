/*
 * Builds the emoji keyboard in code: an eight-column GridLayout gets one key per Emojicon.FACES
 * code point and then a backspace key. Listeners are taken in onAttach, the base class's for emoji
 * taps and this class's for backspace, only when the host context implements the interface. Each
 * key reads its listener field at click time, so with no listener a tap does nothing.
 */
package com.zenvolio.emojilibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/** The emoji keyboard: a grid of Emojicon.FACES and a backspace key ("⌫"), told to the activity. */
public class EmojiconsFragment extends EmojiconBaseFragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }

    private OnEmojiconBackspaceClickedListener backspaceListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked apart from the base class, so a host may implement either interface alone.
        if (context instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        // The 24 faces fill three rows of 8 and the backspace key starts a fourth.
        grid.setColumnCount(8);
        for (int codePoint : Emojicon.FACES) {
            // Final so each key's listener captures its own Emojicon.
            final Emojicon emojicon = Emojicon.fromCodePoint(codePoint);
            key(grid, emojicon.getEmoji()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickedListener != null) {
                        clickedListener.onEmojiconClicked(emojicon);
                    }
                }
            });
        }
        key(grid, "⌫").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        return grid;
    }

    /**
     * Adds the key to the grid and returns it for the caller to attach a listener; the size 22 is
     * in sp, the padding 8 in pixels.
     */
    private static TextView key(GridLayout grid, String text) {
        TextView key = new TextView(grid.getContext());
        key.setText(text);
        key.setTextSize(22);
        key.setGravity(Gravity.CENTER);
        key.setPadding(8, 8, 8, 8);
        grid.addView(key);
        return key;
    }
}
