/*
 * Hands out a new BaseShareDialog on each call and keeps no instance.
 */
package com.zenvolio.core.util.share;

public class ShareDialogManager {

    public static BaseShareDialog getShareDialog() {
        return new BaseShareDialog();
    }
}
