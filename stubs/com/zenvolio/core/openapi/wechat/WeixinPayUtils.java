/*
 * Stand-in for WeChat pay (a billing service that can't be had here). payReq opens a small screen
 * in place of the WeChat app; it tells the user that WeChat pay is not available and answers
 * unpaid (-1) to the pay callback registered on WeixinShareUtils, then returns to the app.
 */
package com.zenvolio.core.openapi.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.BaseUtils;

public class WeixinPayUtils {

    /** Hands the order (app id, prepay id, time stamp and sign) to WeChat pay. */
    public void payReq(Context context, String partnerId, String appId, String prepayId, String timestamp, String sign) {
        Context from = context != null ? context : BaseApplication.getContext();
        from.startActivity(new Intent(from, PayScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("prepayId", prepayId));
    }

    /** In place of the WeChat app: not paid. */
    public static class PayScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BaseUtils.showToast(this, "微信支付在此不可用");
            WeixinShareUtils.getInstance().onPayResp(-1);
            finish();
        }
    }
}
