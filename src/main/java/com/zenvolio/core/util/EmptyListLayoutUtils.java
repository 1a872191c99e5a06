package com.zenvolio.core.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.core.R;

public class EmptyListLayoutUtils {

    /** The view a list shows when it has nothing: an icon above a line of text. */
    public static View getEmptyView(LayoutInflater inflater, int iconResId, String text) {
        View view = inflater.inflate(R.layout.layout_empty_list, null);
        ((ImageView) view.findViewById(R.id.emptyIv)).setImageResource(iconResId);
        ((TextView) view.findViewById(R.id.emptyTv)).setText(text);
        return view;
    }
}
