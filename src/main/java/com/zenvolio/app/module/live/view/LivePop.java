/*
 * Builds a bottom pop-up as a vertical LinearLayout of inflated text rows inside a focusable,
 * full-width PopupWindow. Callers chain row calls and then call show once, which appends a cancel
 * row and opens the window at the bottom of the parent's window.
 */
package com.zenvolio.app.module.live.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app3057.R;

/** A pop-up at the bottom of the screen: a column of text rows, each closing it and doing its action. */
class LivePop {

    private final LayoutInflater inflater;
    private final LinearLayout rows;
    final PopupWindow window;

    LivePop(LayoutInflater inflater) {
        this.inflater = inflater;
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundResource(R.color.white);
        window = new PopupWindow(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    LivePop row(String text, final Runnable action) {
        TextView row = (TextView) inflater.inflate(R.layout.item_list_dialog, rows, false);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running the action, so an action that opens another pop-up or
                // screen starts with this one closed. A null action makes the row only close the
                // window.
                window.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        rows.addView(row);
        return this;
    }

    PopupWindow show(View parent) {
        // Each call appends another cancel row, so one call per pop-up keeps a single cancel row.
        row("取消", null);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }
}
