package com.zenvolio.emojilibrary.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/** An emoji keyboard; a tapped emoji goes to the hosting activity when it listens. */
public class EmojiconBaseFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    protected OnEmojiconClickedListener clickedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconClickedListener) {
            clickedListener = (OnEmojiconClickedListener) context;
        }
    }
}
