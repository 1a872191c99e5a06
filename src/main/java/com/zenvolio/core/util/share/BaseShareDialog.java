package com.zenvolio.core.util.share;

import android.app.Activity;
import android.view.View;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.view.dialog.ListDialog;

/** Lists the share targets for a card and hands the card to the chosen one. */
public class BaseShareDialog {

    public void show(final Activity activity, final CommonCard card) {
        final ListDialog dialog = new ListDialog().create(activity);
        dialog.addItem("微信好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WeixinShareUtils.getInstance().share(activity, card, false);
            }
        });
        dialog.addItem("微信朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WeixinShareUtils.getInstance().share(activity, card, true);
            }
        });
    }
}
