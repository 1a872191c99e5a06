/*
 * Offers WeChat share targets for a card, saves a card as a collection of the current role on the
 * server, and signs the role id with the access token. collect and createRidSecret both read the
 * bound interest id and the role for it through BaseApplication. collect casts the activity to
 * SuperActivity to run its request, so it must be given one.
 */
package com.zenvolio.core.util.share;

import android.app.Activity;
import android.view.View;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.view.dialog.ListDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lists the share targets for a card and hands the card to the chosen one. */
public class BaseShareDialog {

    /** Told when the card has been collected. */
    public interface CollectListener {
        /**
         * Called only when the server reports success, after the success toast.
         */
        void onCollected();
    }

    public void show(final Activity activity, final CommonCard card) {
        // The dialog is built against the activity, and each entry gets its own click handler.
        final ListDialog dialog = new ListDialog().create(activity);
        dialog.addItem("微信好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The last argument picks moments (true) over a chat with a friend (false); the
                // list is dismissed before the card is handed on.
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

    /** Saves the card among the current role's collections on the server. */
    public void collect(final CommonCard card, final Activity activity, final CollectListener listener) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.COLLECT_ADD);
        // The role id sent with the collection belongs to this bound interest;
        // getCurrentUserRole's result is dereferenced at once, so a role for it must exist.
        long iid = BaseApplication.getBindIid();
        param.putParam("iid", iid);
        param.putParam("rid", BaseApplication.getCurrentUserRole(iid).getId());
        param.putParam("cardType", card.getCardType());
        param.putParam("cardTitle", card.getCardTitle());
        param.putParam("cardDescr", card.getCardDescr());
        param.putParam("cardImage", card.getCardImage());
        param.putParam("cardClick", card.getCardClick());
        ((SuperActivity) activity).executeRequest(new ApiRequest<>(param, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On success the toast shows a fixed text; on failure it shows the server's
                // message and the listener is not called.
                BaseUtils.showToast(activity, response.isSuccess() ? "收藏成功" : response.getMsg());
                if (response.isSuccess()) {
                    listener.onCollected();
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    /** The current role's id signed with the user's token (SHA-256, hex), sent with orders. */
    public static String createRidSecret() {
        // Uses the same bound interest and role lookup as collect.
        long rid = BaseApplication.getCurrentUserRole(BaseApplication.getBindIid()).getId();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((rid + ":" + BaseApplication.getAccessToken()).getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 32 digest bytes as an unsigned number, and %064x left-pads with
            // zeros to 64 hex digits, so leading zero bytes still appear in the output.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run; it
            // rethrows unchecked.
            throw new IllegalStateException(e);
        }
    }
}
