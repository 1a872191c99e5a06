package com.zenvolio.app.module.mystore.utils;

import com.android.volley.VolleyError;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.adapter.RidShopResponse;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;

/**
 * Holds the shop that the shop screens share and saves changes to it: the server's shop update
 * answers with the shop as it stands, which is written into the held shop, so every screen that
 * reads the held shop back shows what the server accepted.
 */
public class UpdateMyStoreInfoUtils {

    private static final UpdateMyStoreInfoUtils INSTANCE = new UpdateMyStoreInfoUtils();

    private RidShop shopDetails;

    public static UpdateMyStoreInfoUtils getInstance() {
        return INSTANCE;
    }

    public RidShop getShopDetails() {
        return shopDetails;
    }

    public void setShopDetails(RidShop shopDetails) {
        this.shopDetails = shopDetails;
    }

    public void updateMyStore(SuperActivity activity, String key, String value, UpdateStoreBackCall callBack) {
        updateMyStore(activity, Collections.singletonMap(key, value), callBack);
    }

    /** Saves the fields of the held shop (e.g. "shopName", or "phone" with its SMS "code"). */
    public void updateMyStore(final SuperActivity activity, Map<String, String> fields, final UpdateStoreBackCall callBack) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.MY_STORE_UPDATE);
        param.putParam("id", shopDetails.getId());
        for (Map.Entry<String, String> field : fields.entrySet()) {
            param.putParam(field.getKey(), field.getValue());
        }
        param.setResponseClazz(RidShopResponse.class);
        activity.executeRequest(new ApiRequest<RidShopResponse>(param, new MyResponseListener<RidShopResponse>(activity) {
            @Override
            public void onResponse(RidShopResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    take(response.getT());
                    callBack.onUpdateSuccess();
                } else {
                    BaseUtils.showToast(activity, response.getMsg());
                    callBack.onUpdateFail();
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                callBack.onUpdateFail();
            }
        }));
    }

    /** Copies the server's shop into the held one, which the screens keep references to. */
    private void take(RidShop saved) {
        try {
            for (Field field : RidShop.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(shopDetails, field.get(saved));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface UpdateStoreBackCall {

        void onUpdateSuccess();

        void onUpdateFail();
    }
}
