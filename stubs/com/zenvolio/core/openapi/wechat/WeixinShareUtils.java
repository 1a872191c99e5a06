/*
 * Stand-in for WeChat sharing (a social service that can't be had here). It takes the card the
 * share dialog hands on and tells the user that the service is not available.
 */
package com.zenvolio.core.openapi.wechat;

import android.content.Context;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.BaseUtils;

public class WeixinShareUtils {

    private static final WeixinShareUtils INSTANCE = new WeixinShareUtils();

    public static WeixinShareUtils getInstance() {
        return INSTANCE;
    }

    /** toTimeline: the friends' timeline instead of a chat. */
    public boolean share(Context context, CommonCard card, boolean toTimeline) {
        BaseUtils.showToast(context, "微信分享在此不可用：" + card.getCardTitle());
        return false;
    }
}
