package com.zenvolio.core.util;

import com.zenvolio.core.BaseApplication;

public class GuestUtils {

    /** A guest browses without a signed-in user. */
    public static boolean isGuest() {
        return BaseApplication.getUserId_2() == 0;
    }
}
