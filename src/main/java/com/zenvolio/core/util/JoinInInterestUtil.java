package com.zenvolio.core.util;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.List;

/** Joins the signed-in user to an interest world, which gives the user a role there. */
public class JoinInInterestUtil {

    public interface JoinInListener {
        /** type 0: joined, with all the user's roles; 1: the server refused (said in a toast). */
        void back(int type, List<UserRole> userRoleList);
    }

    public static class JoinInResponse extends ApiResponse {
        private List<UserRole> roles;
    }

    /** On success the account's roles become the server's list. */
    public static void JoinInInterestRequest(final SuperActivity activity, long iid, final JoinInListener listener) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.INTEREST_JOIN);
        param.setResponseClazz(JoinInResponse.class);
        param.putParam("iid", iid);
        activity.executeRequest(new ApiRequest<JoinInResponse>(param, new MyResponseListener<JoinInResponse>(activity) {
            @Override
            public void onResponse(JoinInResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseApplication.getAccount().edit().putString("roles", MyGsonUtils.toJson(response.roles)).commit();
                    listener.back(0, response.roles);
                } else {
                    BaseUtils.showToast(activity, response.getMsg());
                    listener.back(1, null);
                }
            }
        }, new MyResponseErrorListener(activity)));
    }
}
