/*
 * Reuses the shared edit-form layout with its second field shown. On the done button both fields
 * are packed into a BusinessItem whose key is the link and whose image is null, serialized with
 * Gson.
 */
package com.zenvolio.core.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.bean.BusinessItem;

/** Lets the user name a thing to recommend (its title and link) and returns it as "data" (BusinessItem JSON). */
public class RecommendListActivity extends AppBarActivity {

    private EditText title;
    private EditText link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("添加推荐");
        setContentView(R.layout.activity_edit_form);
        title = findViewById(R.id.formText);
        title.setHint("标题");
        link = findViewById(R.id.formText2);
        link.setHint("链接");
        link.setVisibility(View.VISIBLE);
        // The activity itself handles clicks; clicks on other views go on to AppBarActivity.
        findViewById(R.id.formDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.formDone) {
            // Both fields must hold text; otherwise the tap does nothing, with no message, and the
            // screen stays open.
            if (title.length() > 0 && link.length() > 0) {
                BusinessItem item = new BusinessItem(link.getText().toString(), title.getText().toString(), null);
                // The caller gets RESULT_OK with the JSON under "data" and must parse it back into
                // a BusinessItem.
                setResult(RESULT_OK, new Intent().putExtra("data", MyGsonUtils.toJson(item)));
                finish();
            }
        } else {
            super.onClick(v);
        }
    }
}
