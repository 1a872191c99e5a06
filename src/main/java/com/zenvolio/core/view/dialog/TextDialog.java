/*
 * Shows a title over a row of buttons from the dialog_text layout. create() builds and shows the
 * dialog and caches the title view and the button container; every other method reads those
 * fields, so each needs create() to have run. Methods returning this let a caller chain create(),
 * setTitle() and addButton().
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A question with a row of buttons; create() shows it. */
public class TextDialog {

    private Dialog dialog;
    private TextView title;
    private LinearLayout buttons;

    public TextDialog create(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_text);
        title = dialog.findViewById(R.id.dialogTitle);
        buttons = dialog.findViewById(R.id.dialogButtons);
        dialog.show();
        return this;
    }

    public TextDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TextDialog addButton(String text, View.OnClickListener listener) {
        // Inflated with the dialog's own context, so no context field is needed; not attached
        // here, so the button keeps the container's layout params and addView appends buttons in
        // call order.
        TextView button = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_dialog_button, buttons, false);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
