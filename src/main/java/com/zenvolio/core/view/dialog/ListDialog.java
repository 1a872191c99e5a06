/*
 * Builds a dialog whose whole content is a vertical LinearLayout made in code. create() must run
 * first: it sets the inflater, the container and the dialog that addItem() and dismiss() use, and
 * it shows the dialog at once, so rows added afterwards appear while it is open, in call order.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A dialog of text rows, one per action; create() shows it and addItem() adds the rows. */
public class ListDialog {

    private Dialog dialog;
    private LinearLayout items;
    private LayoutInflater inflater;

    public ListDialog create(Context context) {
        inflater = LayoutInflater.from(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        dialog = new Dialog(context);
        dialog.setContentView(items);
        dialog.show();
        return this;
    }

    public ListDialog addItem(String text, View.OnClickListener listener) {
        // Inflated against the container without attaching, so the row keeps its layout params,
        // then attached by addView.
        TextView item = (TextView) inflater.inflate(R.layout.item_list_dialog, items, false);
        item.setText(text);
        item.setOnClickListener(listener);
        items.addView(item);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
