/*
 * Collects one line of text in a platform Dialog built from the dialog_edit_text layout. The
 * constructor inflates the layout and keeps its EditText, the setters adjust title, hint and
 * length limit, and the caller reads the text back with getInputText() from inside one of the two
 * button listeners. Nothing here dismisses the dialog on a click, so a listener that accepts or
 * cancels calls dismiss() itself.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.core.R;

/** A dialog asking for one line of text, with a cancel (left) and a confirm (right) button. */
public class EditTextDialog {

    private final Dialog dialog;
    private final EditText input;

    public EditTextDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_edit_text);
        // The field is looked up once, after setContentView, so every setter and getter below
        // works on this same view.
        input = dialog.findViewById(R.id.dialogInput);
    }

    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
    }

    public void setMaxLength(int length) {
        // Replaces every filter already on the field; the limit cuts typed or pasted text, e.g. a
        // length of 10 keeps the first 10 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public EditText getInputEditText() {
        return input;
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setLeftBtn(View.OnClickListener listener) {
        dialog.findViewById(R.id.dialogLeft).setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        dialog.findViewById(R.id.dialogRight).setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
