/*
 * Sends a tapped map bubble to a screen chosen by its dtype. A feed is not opened directly. Its id
 * is looked up with a one-item FeedsGetParam request queued on the activity, and the first feed of
 * the answer goes to NewFeedDetailActivity as JSON in the "feed_string" extra. A live opens
 * LiveContentListActivity at once with its did as a long. The request carries the activity's bound
 * interest world and the user's role in it, so the activity's onCreate must already have run.
 */
package com.zenvolio.app.util.protocol;

import android.content.Intent;

import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.feed.activity.NewFeedDetailActivity;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.FeedsGetParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsGetResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;

/** Opens the item behind a map marker: a feed (dtype 1, 10) in its detail, a live (dtype 12) in its content list. */
public class MapProtocolHandler {

    public static void handleEvent(final SuperActivity activity, Bubble bubble) {
        // A null bubble does nothing: no toast and no request.
        if (bubble == null) {
            return;
        }
        switch (bubble.getDtype()) {
            case 1:
            case 10:
                // A did of "-1" is caught before Long.parseLong and ends with a toast instead of a
                // request.
                if ("-1".equals(bubble.getDid())) {
                    BaseUtils.showToast(activity, "动态发送中");
                    return;
                }
                FeedsGetParam param = new FeedsGetParam(BaseApplication.getAccessToken());
                param.setApiIid(activity.getBindIid());
                // getCurrentUserRole gives an empty UserRole when the user has no role in the
                // bound world, so the rid comes from that role and not from a null.
                param.setApiRid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
                param.setApiFeedId(Long.parseLong(bubble.getDid()));
                // Page 1 of size 1 asks only for the feed with this id, and only the answer's
                // first element is used.
                param.setApiPageNum(1);
                param.setApiPageSize(1);
                activity.executeRequest(new ApiRequest<>(param, new MyResponseListener<FeedsGetResponse>(activity) {
                    @Override
                    public void onResponse(FeedsGetResponse response) {
                        super.onResponse(response);
                        // A failed answer, null data and an empty list all end in the same toast.
                        if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                            activity.startActivity(new Intent(activity, NewFeedDetailActivity.class)
                                    .putExtra("feed_string", MyGsonUtils.toJson(response.getData().get(0))));
                        } else {
                            BaseUtils.showToast(activity, "动态已删除");
                        }
                    }
                }, new MyResponseErrorListener(activity)));
                break;
            case 12:
                // The did must parse as a long here, or Long.parseLong throws
                // NumberFormatException before any screen opens.
                activity.startActivity(LiveContentListActivity.newIntent(activity, Long.parseLong(bubble.getDid())));
                break;
            default:
                // Any other dtype, such as 2, only shows a toast.
                BaseUtils.showToast(activity, "暂未支持其他类型跳转");
                break;
        }
    }
}
