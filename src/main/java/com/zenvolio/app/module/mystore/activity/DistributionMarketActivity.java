/*
 * Fetches and lists activities from DISTRIBUTION_ACT_LIST and goods from DISTRIBUTION_GOODS_LIST
 * in one RecyclerView, with a floating bar that stands in for the tab row or the sort row once
 * those rows scroll away. onCreate builds the views and requests the first unfiltered page of
 * activities. The BindTabCallBack overrides turn filter changes into new requests. loadActList
 * saves its request parameters in params, and setDate and setSortType read them back. As a result,
 * a date change keeps the current filters and a filter change keeps the current date.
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
import com.zenvolio.app.module.mystore.adapter.DistributionMarketAdapter;
import com.zenvolio.app.module.mystore.adapter.ShopActivityListResponse;
import com.zenvolio.app.module.mystore.adapter.ShopGoodsListResponse;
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
 * Passes itself as the callback to both tab helpers in initBindTabView, so the helpers can reach
 * the loadActList, loadGoodsList, setDate and setSortType overrides below.
 */
public class DistributionMarketActivity extends AppBarActivity implements BindTabViewClickStatus.BindTabCallBack {
    private DistributionMarketAdapter adapter;

    private ImageView calendarIv;
    private View suspensionBar; //假的悬停布局  view id为：suspension_bar
    private RecyclerView recyclerView;
    /**
     * Bar height in pixels, refreshed on each scroll-state change; until the first change it is 0,
     * so the bar is only offset while the tracked item's top is exactly 0.
     */
    private int mSuspensionHeight;
    /**
     * Adapter position whose top edge pushes the floating bar up in onScrolled.
     */
    private int mCurrentPosition = 2; //统一title第一个view出现的位置
    private int statusBarHeight;
    private View titleTab;
    private View titleSort;
    private TextView eventTv;
    private TextView goodsTv;

    private BindTabViewClickStatus bindTabViewClickStatus;
    private BindSortTabViewClickStatus bindSortTabViewClickStatus;
    /**
     * String values of the last activity-list request; it starts empty, so setDate before any load
     * finds nothing to parse and falls back to defaults.
     */
    protected Map<String, String> params = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        Eyes.setStatusBarLightMode(this);
        setContentView(R.layout.activity_distribution_market);
        // initView looks views up by id, so it must come after setContentView.
        initView();
        // First page of activities with no duration range, filters or date, sort 0; timespan 0
        // also lets the response fill the tab marks.
        loadActList(0, 0, null, null, null, 0, 0L, 1);
    }

    private void initView() {
        setAppBarVisible(false);
        suspensionBar = findViewById(R.id.suspension_bar);
        recyclerView = findViewById(R.id.recyclerView);
        // On KitKat and newer both the floating bar and the list gain the status bar height as
        // extra top padding, keeping their content below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = BaseUtils.getStatusBarHeight(this);
            suspensionBar.setPadding(suspensionBar.getPaddingLeft(), suspensionBar.getPaddingTop() + statusBarHeight, suspensionBar.getPaddingRight(), suspensionBar.getPaddingBottom());
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + statusBarHeight, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
        titleTab = findViewById(R.id.titleTab);
        titleSort = findViewById(R.id.titleSort);
        eventTv = findViewById(R.id.eventTv);
        // The activities tab starts selected, matching the activity list that onCreate loads.
        eventTv.setSelected(true);
        goodsTv = findViewById(R.id.goodsTv);
        calendarIv = findViewById(R.id.calendarIv);

        // Must run before the adapter is built, because the adapter receives both helpers and
        // would otherwise get null.
        initBindTabView();


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        //添加Item间的分割线
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_home_recycle_verticalSpacing)));
        adapter = new DistributionMarketAdapter(this, bindTabViewClickStatus, bindSortTabViewClickStatus);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read here rather than during setup because the bar has no measured height before
                // its first layout.
                mSuspensionHeight = suspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pushes the bar up as the tracked item nears the top. With a 120 px bar and the
                // item's top at 40 px, y becomes -(120 - 40) = -80. Outside 0..height the bar
                // returns to y = 0, and an item not laid out leaves it where it is.
                View stickyInfoView = linearLayoutManager.findViewByPosition(mCurrentPosition);
                if (stickyInfoView != null) {
                    if (stickyInfoView.getTop() >= 0 && stickyInfoView.getTop() <= mSuspensionHeight) {
                        suspensionBar.setY(-(mSuspensionHeight - stickyInfoView.getTop()));
                    } else {
                        suspensionBar.setY(0);
                    }

                }
                // Only first positions 1 and 3 switch the bar: 1 shows the tab row and 3 the sort
                // row. Any other position, 0 included, keeps the current state, so once shown the
                // bar stays visible. The GONE checks skip the switch when the wanted row is
                // already showing.
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstPos == 1) {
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

    private void initBindTabView() {
        bindTabViewClickStatus = new BindTabViewClickStatus(this, this);
        bindTabViewClickStatus.addView(eventTv, goodsTv, calendarIv);
        bindSortTabViewClickStatus = new BindSortTabViewClickStatus(this, this);
        bindSortTabViewClickStatus.addView(findViewById(R.id.playWhatLl), findViewById(R.id.destinationLl), findViewById(R.id.tripDayLl), findViewById(R.id.sortLl));
    }

    /**
     * Sets bottom spacing by view type: type 4 rows get the spacing passed in, type 5 rows a 0.66
     * dp line converted to pixels, and other types get no offsets set here. It reads the outer
     * adapter, which is assigned before the list is first laid out.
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
     * Requests one page of activities, sending every filter even when null plus bindIid as iid.
     */
    @Override
    public void loadActList(int tripDurStart, int tripDurEnd, String province, String queryKey, String tag, int sortBy, long timespan, int pageNo) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.DISTRIBUTION_ACT_LIST);
        param.putParam("iid", bindIid);
        param.putParam("tripDurStart", tripDurStart);
        param.putParam("tripDurEnd", tripDurEnd);
        param.putParam("province", province);
        param.putParam("queryKey", queryKey);
        param.putParam("tag", tag);
        param.putParam("sortBy", sortBy);
        param.putParam("timespan", timespan);
        param.putParam("pageNo", pageNo);
        // Saved before the request runs, so the next setDate or setSortType starts from these
        // values even if this request fails.
        params = param.getParams();
        param.setResponseClazz(ShopActivityListResponse.class);
        executeRequest(new ApiRequest<ShopActivityListResponse>(param, new MyResponseListener<ShopActivityListResponse>(DistributionMarketActivity.this) {
            @Override
            public void onResponse(ShopActivityListResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Only loads with timespan 0 pass the result to setMarkData; date-filtered
                    // loads leave the marks as they were.
                    if (timespan == 0) bindTabViewClickStatus.setMarkData(response.getData());
                    // Each successful page goes to the adapter; a failed request is handled only
                    // by the base error listener.
                    adapter.setDatas(response.getData());
                }
            }
        }, new MyResponseErrorListener(DistributionMarketActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    @Override
    public void loadGoodsList(long typeId, long brandId, String queryKey, int sortBy, int pageNo) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.DISTRIBUTION_GOODS_LIST);
        param.putParam("iid", bindIid);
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
        executeRequest(new ApiRequest<ShopGoodsListResponse>(param, new MyResponseListener<ShopGoodsListResponse>(DistributionMarketActivity.this) {
            @Override
            public void onResponse(ShopGoodsListResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    adapter.setGoodsDatas(response.getData());
                }
            }
        }, new MyResponseErrorListener(DistributionMarketActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Reloads page 1 with a new timespan and the other filters from params. Integer.parseInt
     * throws NumberFormatException on null or non-numeric text, which happens with params still
     * empty before any load. In that case timespan is forced to 0, fields parsed before the
     * failing one keep their values, and the rest stay 0. Example: with empty params, setDate(t)
     * loads with every number 0 and timespan 0.
     */
    @Override
    public void setDate(long timespan) {
        int tripDurStart = 0, tripDurEnd = 0, sortBy = 0;
        String province = null, queryKey = null, tag = null;
        if (params != null) {
            try {
                // Parsed in this order, so a failure on tripDurEnd keeps tripDurStart but leaves
                // tripDurEnd and sortBy at 0.
                tripDurStart = Integer.parseInt(params.get("tripDurStart"));
                tripDurEnd = Integer.parseInt(params.get("tripDurEnd"));
                sortBy = Integer.parseInt(params.get("sortBy"));
            } catch (NumberFormatException e) {
                timespan = 0;
            }
            // Strings are read outside the try, so they are restored even when a number fails to
            // parse.
            province = params.get("province");
            queryKey = params.get("queryKey");
            tag = params.get("tag");
        }
        loadActList(tripDurStart, tripDurEnd, province, queryKey, tag, sortBy, timespan, 1);
    }

    /**
     * Reloads page 1 with the new filters and the timespan of the last activity load. A missing or
     * unparsable stored value gives 0.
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

}
