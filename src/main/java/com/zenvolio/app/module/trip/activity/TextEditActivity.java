/*
 * A single field of at least six lines with a done button. The two-argument newIntent fills in the
 * text and the title; the plain one keeps the title "编辑" and an empty field. Done returns the text
 * only when the field is not empty.
 */
package com.zenvolio.app.module.trip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;

/** Lets the user write a text (or edit the extra "text", titled "title") and returns it as "text". */
public class TextEditActivity extends AppBarActivity {

    private EditText text;

    public static Intent newIntent(Context context) {
        return new Intent(context, TextEditActivity.class);
    }

    /** Starts with the text to edit, under the title. */
    public static Intent newIntent(Context context, String text, String title) {
        return newIntent(context).putExtra("text", text).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("编辑");
        setContentView(R.layout.activity_edit_form);
        text = findViewById(R.id.formText);
        text.setMinLines(6);
        // Prefilling depends on the "title" extra, not on "text", so a text passed without a title
        // is ignored.
        if (getIntent().hasExtra("title")) {
            setAppBarTitle(getIntent().getStringExtra("title"));
            text.setText(getIntent().getStringExtra("text"));
        }
        findViewById(R.id.formDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.formDone) {
            // An empty field does nothing and the screen stays open. Whitespace-only text passes,
            // since length counts spaces.
            if (text.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("text", text.getText().toString()));
                finish();
            }
        } else {
            super.onClick(v);
        }
    }
}
