package com.zenvolio.core.util;

import android.content.Context;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.tags.GoodsTypeResponse;
import com.zenvolio.core.view.tag.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TagsUtils {

    /** Tag colours dark enough for white text. */
    private static final int[] COLORS = {0xFF4A90E2, 0xFF50A65A, 0xFFE07B39, 0xFF9B59B6, 0xFFD0455B, 0xFF1F9AA8};

    private static final Random RANDOM = new Random();

    /** count colours picked at random from the tag colours, no two neighbours alike. */
    public static int[] getRandomColor(int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            do {
                colors[i] = COLORS[RANDOM.nextInt(COLORS.length)];
            } while (i > 0 && colors[i] == colors[i - 1]);
        }
        return colors;
    }

    public static Tag createTag(String text, int color, Context context) {
        return new Tag(text, color);
    }

    /** The names of the last brand list, by name: the brand filter sends the id. */
    private static final Map<String, Long> BRAND_IDS = new HashMap<>();

    /** The tags of a kind (9: what to do) that the app ships, string-array "tags_type_N". */
    public static List<String> getTagsByType(long iid, int type) {
        Context context = BaseApplication.getContext();
        int id = context.getResources().getIdentifier("tags_type_" + type, "array", context.getPackageName());
        return id == 0 ? new ArrayList<String>() : Arrays.asList(context.getResources().getStringArray(id));
    }

    /** The provinces of the world's distribution market. */
    public static void getProvince(long iid, SuperActivity activity, ProvinceCallBak callBak) {
        getNames(Url.PROVINCE_LIST, iid, activity, callBak);
    }

    /** The goods brands of the world. */
    public static void getGoodsBrandList(long iid, SuperActivity activity, ProvinceCallBak callBak) {
        getNames(Url.GOODS_BRAND_LIST, iid, activity, callBak);
    }

    /** The id of a brand of the last brand list, 0 when it is none. */
    public static long getGoodsBrandId(String name) {
        Long id = BRAND_IDS.get(name);
        return id == null ? 0 : id;
    }

    private static void getNames(final String url, long iid, SuperActivity activity, final ProvinceCallBak callBak) {
        ApiParam param = new ApiParam();
        param.setUrl(url);
        param.putParam("iid", iid);
        param.setResponseClazz(NamesResponse.class);
        activity.executeRequest(new ApiRequest<NamesResponse>(param, new MyResponseListener<NamesResponse>(activity) {
            @Override
            public void onResponse(NamesResponse response) {
                super.onResponse(response);
                if (!response.isSuccess() || response.data == null) {
                    callBak.callBack(null);
                    return;
                }
                List<String> names = new ArrayList<>();
                for (NamesResponse.Named named : response.data) {
                    names.add(named.name);
                    if (url.equals(Url.GOODS_BRAND_LIST)) {
                        BRAND_IDS.put(named.name, named.id);
                    }
                }
                callBak.callBack(names);
            }
        }, new MyResponseErrorListener(activity)));
    }

    /** The goods types under the type parentId (0: the top level), at most size of them. */
    public static void getGoodsTypeList(long iid, long parentId, int size, SuperActivity activity, final GoodsTypeCallBak callBak) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.GOODS_TYPE_LIST);
        param.putParam("iid", iid);
        param.putParam("parentId", parentId);
        param.putParam("pageSize", size);
        param.setResponseClazz(GoodsTypeResponse.class);
        activity.executeRequest(new ApiRequest<GoodsTypeResponse>(param, new MyResponseListener<GoodsTypeResponse>(activity) {
            @Override
            public void onResponse(GoodsTypeResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    callBak.callBack(response);
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    /** Receives a list of names, null when the server has none to give. */
    public interface ProvinceCallBak {
        void callBack(List<String> data);
    }

    public interface GoodsTypeCallBak {
        void callBack(GoodsTypeResponse goodsTypeResponse);
    }

    /** A list of named things: provinces or brands. */
    public static class NamesResponse extends ApiResponse {

        private List<Named> data;

        static class Named {
            private long id;
            private String name;
        }
    }
}
