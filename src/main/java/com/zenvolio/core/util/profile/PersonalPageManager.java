package com.zenvolio.core.util.profile;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.feed.activity.FeedListActivity;

public class PersonalPageManager {

    /** The personal page of a role: the feeds it sent. */
    public static Intent newIntent(Context context, long roleId) {
        return new Intent(context, FeedListActivity.class).putExtra("rid", roleId);
    }
}
