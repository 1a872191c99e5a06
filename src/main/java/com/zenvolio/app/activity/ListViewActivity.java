/*
 * Base screen whose layout holds one pull-to-refresh list; onCreate looks it up into ptrListView,
 * which subclasses can use after calling super.onCreate.
 */
package com.zenvolio.app.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;

/** A screen whose content is one pull-to-refresh list. */
public class ListViewActivity extends AppBarActivity {

    protected PullToRefreshListView ptrListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ptrListView = findViewById(R.id.ptrListView);
    }
}
