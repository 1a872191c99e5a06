package com.zenvolio.app.module.outdoors.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.outdoors.fragment.JoinedActivitiesFragment;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * The activities a role has joined. Extras "iid", "rid", "uid" (long) and "user_sex" (int, 1 male)
 * name the world, the role and its user; by default the signed-in user's role in the bound world.
 */
public class JoinedActivitiesActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("参加过的" + getString(R.string.company_event_name));
        if (savedInstanceState == null) {
            bindIid = getIntent().getLongExtra("iid", bindIid);
            getSupportFragmentManager().beginTransaction().add(R.id.content, JoinedActivitiesFragment.newInstance(bindIid,
                    getIntent().getLongExtra("rid", AppApplication.getRoleIdByInterestId(bindIid)),
                    getIntent().getLongExtra("uid", AppApplication.getAccountUserId()),
                    getIntent().getIntExtra("user_sex", 0))).commit();
        }
    }

    /** The list opens the trips through this screen, so their results go on to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
