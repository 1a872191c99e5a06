/*
 * Shows the tracking history of one shipment as a list under a header that holds the carrier, the
 * tracking number and the order id. newIntent stores the interest id, tracking number, carrier
 * name and order id as extras. onCreate fills the header from them, installs an empty adapter and
 * calls loadLogistics, whose successful response replaces the adapter's entries. LogisticsAdapter
 * renders each entry through a cached ViewHolder and marks the first entry differently from the
 * rest.
 */
package com.zenvolio.app.module.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.activity.ListViewActivity;
import com.zenvolio.app.module.shopping.bean.LogisticsItem;
import com.zenvolio.app.network.restful.api.request.business.LogisticsDetailParam;
import com.zenvolio.app.network.restful.api.request.business.LogisticsDetailResponse;
import com.zenvolio.app3057.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ShoppingLogisticsActivity extends ListViewActivity {

    private LogisticsAdapter logisticsAdapter;
    private long iid;
    private String logisticsId;
    private String logisticsName;

    public static Intent newIntent(Activity act,long iid,String logisticsId,String logisticsName,String indentId){
        Intent intent = new Intent(act,ShoppingLogisticsActivity.class);
        intent.putExtra("intrest_id",iid);
        intent.putExtra("logistics_id",logisticsId);
        intent.putExtra("logistics_name",logisticsName);
        intent.putExtra("indent_id",indentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getString(R.string.logistics_info_title));
        // Pull-to-refresh is turned off; the list is filled once, from the single request made in
        // onCreate.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrListView.getRefreshableView().setBackgroundColor(getResources().getColor(
                R.color.gray1));
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_logistics,null);
        TextView tvLogisticsCom = headerView.findViewById(R.id.tv_logistics_com);
        TextView tvLogisticsId = headerView.findViewById(R.id.tv_logistics_id);
        TextView tvOrderId = headerView.findViewById(R.id.tv_order_id);
        // The header is added before setAdapter, because ListView on older Android versions only
        // accepts headers added before its adapter is set.
        ptrListView.getRefreshableView().addHeaderView(headerView);
        // The adapter starts with no entries, so the list shows only the header until
        // loadLogistics succeeds.
        logisticsAdapter = new LogisticsAdapter(this,null);
        ptrListView.setAdapter(logisticsAdapter);
        // A missing interest id becomes -1 and is sent to the server as "-1".
        iid = getIntent().getLongExtra("intrest_id",-1l);
        logisticsId = getIntent().getStringExtra("logistics_id");
        logisticsName = getIntent().getStringExtra("logistics_name");
        String indentId = getIntent().getStringExtra("indent_id");
        tvLogisticsCom.setText("承运方：" + logisticsName);
        tvLogisticsId.setText("快递单号：" + logisticsId);
        tvOrderId.setText("订单号：" + indentId);
        loadLogistics();
    }

    /**
     * Queries by interest id, carrier name and tracking number. Only a successful response with a
     * non-null result replaces the entries, so an error leaves whatever was shown before, which at
     * first is nothing.
     */
    private void loadLogistics(){
        LogisticsDetailParam param = new LogisticsDetailParam();
        param.setIid(String.valueOf(iid));
        param.setCompany(logisticsName);
        param.setTransportNumber(logisticsId);
        executeRequest(new ApiRequest(param, new MyResponseListener<LogisticsDetailResponse>(this){
            @Override
            public void onResponse(LogisticsDetailResponse logisticsDetailResponse) {
                super.onResponse(logisticsDetailResponse);
                if (logisticsDetailResponse.isSuccess()&& logisticsDetailResponse.getResult() != null){
                    logisticsAdapter.setEntities(logisticsDetailResponse.getResult().getData());
                    logisticsAdapter.notifyDataSetChanged();
                }
            }
        },new MyResponseErrorListener(this)));

    }

    class LogisticsAdapter extends SuperAdapter<LogisticsItem>{

        public LogisticsAdapter(Context context, List<LogisticsItem> entities) {
            super(context, entities);
        }

        /**
         * Positions here count data entries only, because the list's wrapping adapter handles the
         * header added in onCreate; position 0 is therefore the first entry of the response.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LogisticsItem item = getItem(position);
            ViewHolder holder ;
            // A recycled row already carries its ViewHolder as its tag, so the child views are
            // looked up only when a row is first inflated.
            if (view == null){
                view = layoutInflater.inflate(R.layout.list_item_logistics,parent,false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.tvContent.setText(item.getContext());
            holder.tvTime.setText(item.getTime());
            // Both branches set the icon and the text colour, so a recycled row that once held
            // position 0 loses its highlight when it is reused for another position.
            if (position ==0){
                holder.ivStatus.setImageResource(R.drawable.skin_circle_shape_pressed);
                holder.tvContent.setTextColor(context.getResources().getColor(R.color.shopping_logistics));
            }else{
                holder.ivStatus.setImageResource(R.drawable.shopping_order_pointy_normal);
                holder.tvContent.setTextColor(context.getResources().getColor(R.color.black));
            }
            return view;
        }
    }

    /**
     * Holds a row's content text, time text and status icon so that getView avoids repeated
     * findViewById calls.
     */
    class ViewHolder{
        TextView tvContent;
        TextView tvTime;
        ImageView ivStatus;

        ViewHolder(View view){
            tvContent = view.findViewById(R.id.tv_logistics_content);
            tvTime = view.findViewById(R.id.tv_logistics_time);
            ivStatus = view.findViewById(R.id.iv_is_run);
        }
    }
}
