/*
 * Stand-in for WeChat sharing (a social service that can't be had here). It takes the card the
 * share dialog hands on and tells the user that the service is not available. It also hands the
 * answer of the WeChat pay stand-in (WeixinPayUtils) to the registered pay callback.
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

    private PayCallback payCallback;

    public void setPayCallBack(PayCallback callback) {
        payCallback = callback;
    }

    /** The answer of WeChat pay: 0 paid, other codes not paid. */
    public void onPayResp(int code) {
        if (payCallback != null) {
            payCallback.call(code);
        }
    }

    /** toTimeline: the friends' timeline instead of a chat. */
    public boolean share(Context context, CommonCard card, boolean toTimeline) {
        BaseUtils.showToast(context, "微信分享在此不可用：" + card.getCardTitle());
        return false;
    }
}
