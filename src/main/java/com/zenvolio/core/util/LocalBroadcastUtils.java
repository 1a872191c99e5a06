package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/** The app's own broadcasts, sent inside the app. */
public class LocalBroadcastUtils {

    /** The user joined an interest world: the side menu's left page lists the worlds. */
    public static final String ACTION_SLIDING_MENU_LEFT_PAGE_JOIN_IN = "com.zenvolio.action.SLIDING_MENU_LEFT_PAGE_JOIN_IN";

    public static void notifySlidingMenuLeftPageJoinIn() {
        LocalBroadcastManager.getInstance(BaseApplication.getContext())
                .sendBroadcast(new Intent(ACTION_SLIDING_MENU_LEFT_PAGE_JOIN_IN));
    }
}
