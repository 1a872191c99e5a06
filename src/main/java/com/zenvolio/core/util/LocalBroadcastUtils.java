package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/** The app's own broadcasts, sent inside the app only. */
public class LocalBroadcastUtils {

    /** The user joined an interest world: the side menu's left page lists the worlds. */
    public static final String ACTION_SLIDING_MENU_LEFT_PAGE_JOIN_IN = "com.zenvolio.action.SLIDING_MENU_LEFT_PAGE_JOIN_IN";

    /** The user's own feeds changed (a local feed was deleted or sent): the "me" page reloads them. */
    public static final String ACTION_ME_PAGE_DATA_CHANGED = "com.zenvolio.action.ME_PAGE_DATA_CHANGED";

    /**
     * A local feed was sent (SendFeedUtils): "is_success", and on success "new_id", the feed's id on
     * the server.
     */
    public static final String ACTION_FEED_LIST_UPDATE_LOCAL_FEED = "com.zenvolio.action.FEED_LIST_UPDATE_LOCAL_FEED";

    public static void notifySlidingMenuLeftPageJoinIn() {
        send(ACTION_SLIDING_MENU_LEFT_PAGE_JOIN_IN);
    }

    public static void notifyMePageDataChanged() {
        send(ACTION_ME_PAGE_DATA_CHANGED);
    }

    private static void send(String action) {
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(action));
    }
}
