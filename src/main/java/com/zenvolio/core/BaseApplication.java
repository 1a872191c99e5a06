package com.zenvolio.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.List;

/**
 * The signed-in user comes from a sign-in service that is not part of this app: its roles (one per
 * interest world) and the interest world the screens are bound to are kept in the "account"
 * SharedPreferences ("roles" as a JSON list of UserRole, "bind_iid", "user_id", "access_token").
 */
public class BaseApplication extends Application {

    public static final String ACCOUNT = "account";

    /** Whether a world's lists may show activities of other worlds, labelled with their world. */
    public static boolean CROSS_WORLD = true;

    private static BaseApplication instance;
    private static boolean glideTagIdSet;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Glide keeps its request in a view's tag of this id, so the views' own tags (sizes,
        // positions, ids) stay theirs. Glide takes the id once per process.
        if (!glideTagIdSet) {
            ViewTarget.setTagId(R.id.glide_tag);
            glideTagIdSet = true;
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        if (instance.requestQueue == null) {
            instance.requestQueue = new RequestQueue(new DiskBasedCache(instance.getCacheDir()),
                    new BasicNetwork(new HurlStack()));
            instance.requestQueue.start();
        }
        return instance.requestQueue;
    }

    public static SharedPreferences getAccount() {
        return instance.getSharedPreferences(ACCOUNT, MODE_PRIVATE);
    }

    public static long getBindIid() {
        return getAccount().getLong("bind_iid", 0);
    }

    public static List<UserRole> getUserRoles() {
        return MyGsonUtils.fromJson(getAccount().getString("roles", "[]"),
                new TypeToken<List<UserRole>>() {}.getType());
    }

    public static Long getAccountUserId() {
        return getAccount().getLong("user_id", 0);
    }

    public static String getAccessToken() {
        return getAccount().getString("access_token", "");
    }

    /** The user's role in the interest world, or null when the user has not joined it. */
    public static UserRole getRoleByInterestId(long iid) {
        for (UserRole role : getUserRoles()) {
            if (role.getInterestId() == iid) {
                return role;
            }
        }
        return null;
    }

    /** The id of the user's role in the interest world, 0 when there is none. */
    public static long getRoleIdByInterestId(long iid) {
        return getCurrentUserRole(iid).getId();
    }

    /** The user's role in the interest world, or an empty (guest) role when there is none. */
    public static UserRole getCurrentUserRole(long iid) {
        UserRole role = getRoleByInterestId(iid);
        return role != null ? role : new UserRole();
    }
}
