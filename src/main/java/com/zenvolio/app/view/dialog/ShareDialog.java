package com.zenvolio.app.view.dialog;

import android.app.Activity;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.share.BaseShareDialog;

/** The app's share sheet for a card: the share targets of BaseShareDialog. */
public class ShareDialog extends BaseShareDialog {

    /** flag: kept for the callers; the same targets are listed either way. */
    public void show(Activity activity, CommonCard card, boolean flag) {
        show(activity, card);
    }
}
