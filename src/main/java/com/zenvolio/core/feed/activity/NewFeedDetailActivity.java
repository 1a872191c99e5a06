package com.zenvolio.core.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.fragment.FeedListFragment;
import com.zenvolio.core.util.MyGsonUtils;

/**
 * The feed detail: the feed ("feed_string", the JSON of a MyFeed, from the list of "source_type")
 * in an attached FeedListFragment, above the comment input, focused when "focus_comment".
 */
public class NewFeedDetailActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("动态详情");
        setContentView(R.layout.activity_feed_detail);
        if (savedInstanceState == null) {
            MyFeed feed = MyGsonUtils.gson.fromJson(getIntent().getStringExtra("feed_string"), MyFeed.class);
            getSupportFragmentManager().beginTransaction().add(R.id.feedContainer,
                    FeedListFragment.newInstance(feed, getIntent().getIntExtra("source_type", 0))).commit();
        }
        if (getIntent().getBooleanExtra("focus_comment", false)) {
            EditText input = findViewById(R.id.etComment);
            input.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        }
    }

    /** Deletes the feed on the server and closes the detail, telling the list its id. */
    public void deleteCircleDynamic(final MyFeed feed) {
        FeedListFragment.deleteFeed(this, feed, new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra("feed_id", feed.getFeedId()));
                finish();
            }
        });
    }
}
