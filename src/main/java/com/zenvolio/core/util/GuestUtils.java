package com.zenvolio.core.util;

import android.content.Context;

import com.zenvolio.core.BaseApplication;

public class GuestUtils {

    /** A guest browses without a signed-in user. */
    public static boolean isGuest() {
        return BaseApplication.getAccountUserId() == 0;
    }

    /** Whether the action must wait for a sign-in: the user is a guest (sign-in is a service not rebuilt here). */
    public static boolean checkLogin(Context context) {
        return isGuest();
    }
}
