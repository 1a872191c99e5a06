/*
 * Hosts the map fragment, a publish tab and a right drawer of map filters. onCreate builds the
 * drawer's list over filterNames, which is kept in step with the filters list so that one tapped
 * position indexes both lists. showRightDrwwer clears both lists, opens the drawer at once and
 * refills them when the MAP_RECOMEND answer arrives. A tapped filter closes the drawer and goes to
 * mapFragment.setFilters, and the publish tab goes to mapFragment.onPublishMapClick, so both rely
 * on mapFragment having been set in onCreate.
 */
package com.zenvolio.app.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.map.fragment.GlobalMapFragment;
import com.zenvolio.app.network.restful.api.request.map.MapRecomdResponse;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher: the map tab (GlobalMapFragment) under the app bar, the bottom tab bar with
 * the publish button, and the right drawer listing the map's filters of the categories it is
 * opened with (MAP_RECOMEND); a chosen filter filters the map.
 */
public class IndexActivity extends AppBarActivity {

    /**
     * Parallel to filterNames: entry i here is the filter behind the name shown at position i of
     * the drawer, so the two lists are always added to and cleared together.
     */
    private final List<MapRecomd> filters = new ArrayList<>();
    private GlobalMapFragment mapFragment;
    private DrawerLayout drawer;
    private ArrayAdapter<String> filterNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        setAppBarTitle("地图");
        findViewById(R.id.leftTextView).setVisibility(View.GONE);
        drawer = findViewById(R.id.drawerLayout);
        ListView drawerList = findViewById(R.id.rightDrawer);
        filterNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        drawerList.setAdapter(filterNames);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawer(GravityCompat.END);
                // position indexes filters because both lists were filled in the same order; e.g.
                // tapping the second name shown applies filters.get(1).
                mapFragment.setFilters(filters.get(position));
            }
        });
        // The click is routed to this activity's onClick, which hands the publish tab to the map
        // fragment.
        findViewById(R.id.tabPublish).setOnClickListener(this);
        // On a first start the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is only looked up, which avoids stacking a second
        // map fragment in mapTab.
        if (savedInstanceState == null) {
            mapFragment = new GlobalMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mapTab, mapFragment).commit();
        } else {
            mapFragment = (GlobalMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapTab);
        }
    }

    public View getAppBar() {
        return findViewById(R.id.appBar);
    }

    public View getTabBottomTool() {
        return findViewById(R.id.tabBottomTool);
    }

    /** Opens the right drawer with the filters of the categories, e.g. "1,2". */
    public void showRightDrwwer(String types) {
        // Both lists are emptied before the request is sent, so the drawer opens empty and later
        // shows only this answer's filters.
        filters.clear();
        filterNames.clear();
        drawer.openDrawer(GravityCompat.END);
        ApiParam param = new ApiParam();
        param.putParam("iid", bindIid);
        param.putParam("type", types);
        // rid is the id of the user's current role for the bound iid.
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        // weight is the current time in whole seconds; e.g. 1700000000123 ms is sent as
        // 1700000000.
        param.putParam("weight", System.currentTimeMillis() / 1000);
        param.setUrl(Url.MAP_RECOMEND);
        param.setResponseClazz(MapRecomdResponse.class);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<MapRecomdResponse>(this) {
            @Override
            public void onResponse(MapRecomdResponse response) {
                super.onResponse(response);
                // A failed answer or null data leaves the drawer empty. Otherwise each filter is
                // added to both lists in the same step, which keeps their positions aligned.
                if (response.isSuccess() && response.getData() != null) {
                    for (MapRecomd filter : response.getData()) {
                        filters.add(filter);
                        filterNames.add(filter.getName());
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the publish tab falls back to the superclass's handling.
        if (v.getId() == R.id.tabPublish) {
            mapFragment.onPublishMapClick();
        } else {
            super.onClick(v);
        }
    }
}
