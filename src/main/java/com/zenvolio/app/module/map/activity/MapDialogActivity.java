/*
 * Lists the bubbles of one map region in the ListViewActivity's list, each row showing the
 * bubble's address. On create it requests the region from the server with the bound world's iid,
 * the region id, the item type and the filter JSON, then appends the returned bubbles. A failed or
 * empty answer shows the server's message as a toast instead. A tap hands the tapped bubble to
 * MapProtocolHandler.
 */
package com.zenvolio.app.module.map.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvolio.app.activity.ListViewActivity;
import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.network.restful.api.request.map.MapRegionResponse;
import com.zenvolio.app.util.protocol.MapProtocolHandler;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

/**
 * The items of a map region ("id"; title "extra_title"), of the item type "type" and the map's
 * filter "from" (JSON) when given. A tap opens the item; the map then reloads (RESULT_OK).
 */
public class MapDialogActivity extends ListViewActivity {

    private ArrayAdapter<Bubble> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
        // The simple_list_item_1 row is a TextView, so the cast holds; its text is replaced with
        // the address instead of the item's toString.
        adapter = new ArrayAdapter<Bubble>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getAddress());
                return row;
            }
        };
        ptrListView.setAdapter(adapter);
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is set before the item is handled, so it is already in place whatever
                // handleEvent opens.
                setResult(RESULT_OK);
                MapProtocolHandler.handleEvent(MapDialogActivity.this, (Bubble) parent.getItemAtPosition(position));
            }
        });
        ApiParam param = new ApiParam();
        param.putParam("iid", bindIid);
        param.putParam("id", getIntent().getStringExtra("id"));
        // A missing "type" extra is sent as 0.
        param.putParam("type", getIntent().getIntExtra("type", 0));
        param.putParam("filters", getIntent().getStringExtra("from"));
        param.setUrl(Url.MAP_REGION);
        param.setResponseClazz(MapRegionResponse.class);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<MapRegionResponse>(this) {
            @Override
            public void onResponse(MapRegionResponse response) {
                super.onResponse(response);
                // A success with null data also takes the toast branch and shows the server's
                // message.
                if (response.isSuccess() && response.getData() != null) {
                    // addAll appends without clearing; the list is filled only once, by this
                    // single request in onCreate.
                    adapter.addAll(response.getData());
                } else {
                    BaseUtils.showToast(MapDialogActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
