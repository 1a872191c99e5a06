/*
 * Loads the shop detail from MY_STORE_DETAIL_URL and lists that shop's activities or goods, using
 * the same floating-bar scrolling, item spacing and filter callbacks as the distribution list. The
 * detail response sets data, stores it in the UpdateMyStoreInfoUtils cache, hands it to the
 * adapter and then requests the first activity page. onResume replaces data with the cached value
 * on each resume. Both list loaders return without a request while data is null. loadActList
 * records its parameters in params, so setDate and setSortType can rebuild the last query with one
 * value changed.
 */
package com.zenvolio.app.module.mystore.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.mystore.adapter.MyStoreAdapter;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.adapter.RidShopResponse;
import com.zenvolio.app.module.mystore.adapter.ShopActivityListResponse;
import com.zenvolio.app.module.mystore.adapter.ShopGoodsListResponse;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app.module.mystore.viewholder.BindSortTabViewClickStatus;
import com.zenvolio.app.module.mystore.viewholder.BindTabViewClickStatus;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.flyn.Eyes;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself as the callback to both tab helpers, so the helpers can reach the list loaders and
 * filter overrides below.
 */
public class MyStoreActivity extends AppBarActivity implements BindTabViewClickStatus.BindTabCallBack {
    private MyStoreAdapter adapter;
    private ImageView calendarIv;
    private View suspensionBar; //假的悬停布局  view id为：suspension_bar
    private RecyclerView recyclerView;
    /**
     * Refreshed on each scroll-state change and 0 before the first one.
     */
    private int mSuspensionHeight;
    /**
     * Adapter position whose top edge pushes the floating bar up in onScrolled.
     */
    private int mCurrentPosition = 3; //统一title第一个view出现的位置
    private int statusBarHeight;
    private View titleTab;
    private View titleSort;

    private TextView eventTv;
    private TextView goodsTv;
    /**
     * The activity and goods requests read data.getId(), so they wait until it is set.
     */
    private RidShop data;

    private BindTabViewClickStatus bindTabViewClickStatus;
    private BindSortTabViewClickStatus bindSortTabViewClickStatus;
    /**
     * String values of the last activity request; it stays empty until data is set and loadActList
     * runs, so an earlier setDate parses nothing and uses defaults.
     */
    protected Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        // initView looks views up by id, so it must follow setContentView.
        setContentView(R.layout.activity_my_store);
        initView();
    }

    private void initView() {
        Eyes.setStatusBarLightMode(this);
        setAppBarVisible(false);
        suspensionBar = findViewById(R.id.suspension_bar);
        // Only the floating bar gains the status bar height as top padding here; the list keeps
        // its own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = BaseUtils.getStatusBarHeight(this);
            suspensionBar.setPadding(suspensionBar.getPaddingLeft(), suspensionBar.getPaddingTop() + statusBarHeight, suspensionBar.getPaddingRight(), suspensionBar.getPaddingBottom());
        }
        titleTab = findViewById(R.id.titleTab);
        titleSort = findViewById(R.id.titleSort);
        eventTv = findViewById(R.id.eventTv);
        eventTv.setSelected(true);
        goodsTv = findViewById(R.id.goodsTv);
        calendarIv = findViewById(R.id.calendarIv);
        // Runs before the adapter is built, because the adapter takes both helpers.
        initBindTabView();
        recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        //添加Item间的分割线
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_home_recycle_verticalSpacing)));
        adapter = new MyStoreAdapter(this, bindTabViewClickStatus, bindSortTabViewClickStatus);
        recyclerView.setAdapter(adapter);
        // Started after the adapter is set, because the response hands the shop detail straight to
        // it. No activity list is requested until this response arrives.
        loadShopDetail();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read here because the bar has no measured height before its first layout.
                mSuspensionHeight = suspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a 120 px bar and the tracked item's top at 40 px, the bar moves to
                // y = -80. Once the top leaves 0..120, the bar returns to 0.
                View stickyInfoView = linearLayoutManager.findViewByPosition(mCurrentPosition);
                if (stickyInfoView != null) {
                    if (stickyInfoView.getTop() >= 0 && stickyInfoView.getTop() <= mSuspensionHeight) {
                        suspensionBar.setY(-(mSuspensionHeight - stickyInfoView.getTop()));
                    } else {
                        suspensionBar.setY(0);
                    }

                }
                // Position 0 hides the bar and both rows. Position 1 shows the tab row and 3 the
                // sort row. Other positions keep the current state, and the GONE checks avoid
                // repeating a switch.
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstPos == 0) {
                    titleTab.setVisibility(View.GONE);
                    titleSort.setVisibility(View.GONE);
                    suspensionBar.setVisibility(View.GONE);
                } else if (firstPos == 1) {
                    if (titleTab.getVisibility() == View.GONE) {
                        suspensionBar.setVisibility(View.VISIBLE);
                        titleTab.setVisibility(View.VISIBLE);
                        titleSort.setVisibility(View.GONE);
                    }
                } else if (firstPos == 3) {
                    if (titleSort.getVisibility() == View.GONE) {
                        suspensionBar.setVisibility(View.VISIBLE);
                        titleTab.setVisibility(View.GONE);
                        titleSort.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        findViewById(R.id.listStyleIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the list style is left entirely to the adapter.
                adapter.changeStyle();
            }
        });
    }

    /**
     * Overwrites data with the cached value even when that is null, which blocks list loads until
     * a later detail response or resume supplies one. The adapter is only updated for a non-null
     * value. No list is reloaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        data = UpdateMyStoreInfoUtils.getInstance().getShopDetails();
        if (data != null && adapter != null) {
            adapter.setShopDetails(data);
        }
    }

    private void initBindTabView() {
        bindTabViewClickStatus = new BindTabViewClickStatus(this, this);
        bindTabViewClickStatus.addView(eventTv, goodsTv, calendarIv);
        bindSortTabViewClickStatus = new BindSortTabViewClickStatus(this, this);
        bindSortTabViewClickStatus.addView(findViewById(R.id.playWhatLl), findViewById(R.id.destinationLl), findViewById(R.id.tripDayLl), findViewById(R.id.sortLl));
    }

    /**
     * Sets bottom spacing by view type: type 4 rows get the spacing passed in, type 5 rows a 0.66
     * dp line in pixels, and other types get no offsets set here.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (adapter.getItemViewType(pos) == 4) {
                outRect.bottom = space;
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
            } else if (adapter.getItemViewType(pos) == 5) {
                outRect.bottom = DeviceUtils.dip2px(0.66f);
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
            }
        }
    }

    /**
     * Without a successful response, data stays as set by onResume and neither list loads on its
     * own.
     */
    private void loadShopDetail() {
        ApiParam param = new ApiParam();
        param.setUrl(Url.MY_STORE_DETAIL_URL);
        param.setResponseClazz(RidShopResponse.class);
        executeRequest(new ApiRequest<RidShopResponse>(param, new MyResponseListener<RidShopResponse>(MyStoreActivity.this) {
            @Override
            public void onResponse(RidShopResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // data is set before loadActList below, which would otherwise return at once.
                    data = response.getT();
                    // Cached so that onResume, here or in a later instance, can restore the same
                    // detail.
                    UpdateMyStoreInfoUtils.getInstance().setShopDetails(data);
                    adapter.setShopDetails(data);
                    // First unfiltered page with timespan 0, so the result also fills the tab
                    // marks.
                    loadActList(0, 0, null, null, null, 0, 0, 1);
                }
            }
        }, new MyResponseErrorListener(MyStoreActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Reloads page 1 with a new timespan and the other filters from params. If any stored number
     * is missing or non-numeric, timespan becomes 0, and fields after the failing one stay 0. With
     * params still empty, every number and the timespan are 0.
     */
    @Override
    public void setDate(long timespan) {
        int tripDurStart = 0, tripDurEnd = 0, sortBy = 0;
        String province = null, queryKey = null, tag = null;
        if (params != null) {
            try {
                tripDurStart = Integer.parseInt(params.get("tripDurStart"));
                tripDurEnd = Integer.parseInt(params.get("tripDurEnd"));
                sortBy = Integer.parseInt(params.get("sortBy"));
            } catch (NumberFormatException e) {
                timespan = 0;
            }
            // Read outside the try, so the text filters survive a number parse failure.
            province = params.get("province");
            queryKey = params.get("queryKey");
            tag = params.get("tag");
        }
        loadActList(tripDurStart, tripDurEnd, province, queryKey, tag, sortBy, timespan, 1);

    }

    /**
     * Keeps the timespan of the last activity load; a missing or unparsable stored value gives 0.
     */
    @Override
    public void setSortType(int tripDurStart, int tripDurEnd, String province, String queryKey, String tag, int sortBy) {
        long timespan = 0;
        if (params != null) {
            try {
                timespan = Long.parseLong(params.get("timespan"));
            } catch (NumberFormatException e) {
                timespan = 0L;
            }

        }
        loadActList(tripDurStart, tripDurEnd, province, queryKey, tag, sortBy, timespan, 1);
    }

    @Override
    public void loadActList(int tripDurStart, int tripDurEnd, String province, String queryKey, String tag, int sortBy, long timespan, int pageNo) {
        // Nothing to list before the shop detail or cache has set data.
        if (data == null) {
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.MY_STORE_ACT_LIST_URL);
        param.putParam("shopId", data.getId());
        param.putParam("tripDurStart", tripDurStart);
        param.putParam("tripDurEnd", tripDurEnd);
        param.putParam("province", province);
        param.putParam("queryKey", queryKey);
        param.putParam("tag", tag);
        param.putParam("sortBy", sortBy);
        param.putParam("timespan", timespan);
        param.putParam("pageNo", pageNo);
        // Saved before the request runs, so later setDate or setSortType calls reuse these values
        // whether or not it succeeds.
        params = param.getParams();
        param.setResponseClazz(ShopActivityListResponse.class);
        executeRequest(new ApiRequest<ShopActivityListResponse>(param, new MyResponseListener<ShopActivityListResponse>(MyStoreActivity.this) {
            @Override
            public void onResponse(ShopActivityListResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {

                    // Only loads with timespan 0 refresh the tab marks; date-filtered results only
                    // reach the adapter.
                    if (timespan == 0) bindTabViewClickStatus.setMarkData(response.getData());
                    adapter.setDatas(response.getData());
                }
            }
        }, new MyResponseErrorListener(MyStoreActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));

    }

    @Override
    public void loadGoodsList(long typeId, long brandId, String queryKey, int sortBy, int pageNo) {
        if (data == null) {
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.MY_STORE_GOODS_LIST);
        param.putParam("shopId", data.getId());
        if (typeId != 0) {
            param.putParam("typeId", typeId);
        }
        if (brandId != 0) {
            param.putParam("brandId", brandId);
        }
        param.putParam("queryKey", queryKey);
        param.putParam("sortBy", sortBy);
        param.putParam("pageNo", pageNo);
        param.setResponseClazz(ShopGoodsListResponse.class);
        executeRequest(new ApiRequest<ShopGoodsListResponse>(param, new MyResponseListener<ShopGoodsListResponse>(MyStoreActivity.this) {
            @Override
            public void onResponse(ShopGoodsListResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Failed requests are handled only by the base error listener and leave the
                    // adapter unchanged.
                    adapter.setGoodsDatas(response.getData());
                }
            }
        }, new MyResponseErrorListener(MyStoreActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }
}
