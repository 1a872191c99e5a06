package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/** The app's own broadcasts, sent inside the app only. */
public class LocalBroadcastUtils {

    /** The user's own feeds changed (a local feed was deleted or sent): the "me" page reloads them. */
    public static final String ACTION_ME_PAGE_DATA_CHANGED = "com.zenvolio.action.ME_PAGE_DATA_CHANGED";

    public static void notifyMePageDataChanged() {
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(ACTION_ME_PAGE_DATA_CHANGED));
    }
}
