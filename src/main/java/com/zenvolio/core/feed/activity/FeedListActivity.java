package com.zenvolio.core.feed.activity;

import android.os.Bundle;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.feed.fragment.FeedListFragment;

/**
 * The feed list screen. Extras: "rid" (long) a role's feeds, its personal page; "circle_id"
 * (long), "circle_role" (int, 1 the circle's creator) and "circle_logo" (String) a circle's feeds;
 * none: the feeds of the bound world.
 */
public class FeedListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long rid = getIntent().getLongExtra("rid", 0);
        if (rid > 0) {
            setAppBarTitle(rid == BaseApplication.getCurrentUserRole(bindIid).getId() ? "我的动态" : "TA的动态");
        } else {
            setAppBarTitle(getCircleId() > 0 ? "圈子动态" : "动态");
        }
        if (savedInstanceState == null) {
            int sourceType = rid > 0 ? 1 : getCircleId() > 0 ? 2 : 0;
            getSupportFragmentManager().beginTransaction().add(R.id.content,
                    FeedListFragment.newInstance(sourceType, rid, getCircleId(), getCircleRole() == 1)).commit();
        }
    }

    public long getCircleId() {
        return getIntent().getLongExtra("circle_id", 0);
    }

    public int getCircleRole() {
        return getIntent().getIntExtra("circle_role", 0);
    }

    public String getCircleLogoPath() {
        return getIntent().getStringExtra("circle_logo");
    }
}
