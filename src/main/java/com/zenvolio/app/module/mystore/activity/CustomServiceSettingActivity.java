/*
 * Shows and edits one of a shop's two contact lists: the order-notification numbers for type 1, or
 * the customer-service numbers otherwise. An on/off switch sits above the list. The shop from the
 * intent is handed to UpdateMyStoreInfoUtils, and each onResume reads it back from there and
 * re-parses the JSON list into phones, which the adapter displays. The switch saves isNeedNotify
 * or isNeedConsult. Unbinding a row saves the list without that entry. The add button opens
 * AddStoreNotityActivity with the same shop and type.
 */
package com.zenvolio.app.module.mystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.DividerItemDecoration;
import com.zenvolio.core.util.MyGsonUtils;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服设置
 */
public class CustomServiceSettingActivity extends AppBarActivity {
    private SwitchButton customServiceSwitchButton;
    private RecyclerView recyclerView;
    private TextView addCustomService;
    private RidShop shopDetails;
    private CustomPhoneAdapter adapter;
    private int type;//0客服设置，1。订单设置
    /**
     * Shared with CustomPhoneAdapter, which reads this field directly; stays null until a
     * non-empty list has been parsed.
     */
    private List<String>phones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service_setting);
        shopDetails = (RidShop) getIntent().getSerializableExtra("obj");
        type=getIntent().getIntExtra("type",0);
        if(shopDetails==null){
            finish();
            return;
        }
        // Seeds the shared holder before onResume, which replaces shopDetails with whatever the
        // holder returns.
        UpdateMyStoreInfoUtils.getInstance().setShopDetails(shopDetails);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so at startup the list is drawn twice, here and
        // from initView. It runs again on return from the add screen.
        shopDetails=UpdateMyStoreInfoUtils.getInstance().getShopDetails();
        updateView();
    }

    private void initView() {
        if(type==0){
            setAppBarTitle("设置客服");
        }else{
            setAppBarTitle("设置订单");

        }
        customServiceSwitchButton = findViewById(R.id.customServiceSwitchButton);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(CustomServiceSettingActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.color.new_bg_gray, DeviceUtils.dip2px(0.33f), false, true));
        adapter = new CustomPhoneAdapter();
        addCustomService=findViewById(R.id.addCustomService);
        addCustomService.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
       updateView();
        // The initial state is applied before the listener is attached at the end of initView, so
        // opening the screen does not send an update.
        if(type==1){
            if(shopDetails.getIsNeedNotify()==1){
                customServiceSwitchButton.setCheckedImmediately(true);
            }else{
                customServiceSwitchButton.setCheckedImmediately(false);
            }
        }else{
            if(shopDetails.getIsNeedConsult()==1){
                customServiceSwitchButton.setCheckedImmediately(true);
            }else{
                customServiceSwitchButton.setCheckedImmediately(false);
            }
        }

        customServiceSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(type==1){
                    updateSwitchNotify("isNeedNotify", (isChecked?"1":"0"));
                }else{
                    updateSwitchNotify("isNeedConsult", (isChecked?"1":"0"));
                }

            }
        });
    }
    private void updateView(){
        if(type==1){
            // Only type 1 relabels the add button; type 0 keeps the layout's text.
            addCustomService.setText("添加订单号码");
            if(!TextUtils.isEmpty(shopDetails.getPhone())){
                phones= MyGsonUtils.fromJson(shopDetails.getPhone(), new TypeToken<List<String>>() {
                }.getType());
            }

        }else{
            if(!TextUtils.isEmpty(shopDetails.getConsultInfos())){
                phones= MyGsonUtils.fromJson(shopDetails.getConsultInfos(), new TypeToken<List<String>>() {
                }.getType());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * value is "1" or "0". On success the switch is set to match and the shop's flag is stored as
     * an int.
     */
    private void updateSwitchNotify(String key, final String value){
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, key, value, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                customServiceSwitchButton.setChecked(value.equals("1")?true:false);
                if(type==1){
                    shopDetails.setIsNeedNotify(Integer.valueOf(value));
                }else{
                    shopDetails.setIsNeedConsult(Integer.valueOf(value));
                }

            }

            @Override
            public void onUpdateFail() {
                // On failure the switch flips back without firing the listener, which would
                // otherwise send another update.
                customServiceSwitchButton.setCheckedNoEvent(!value.equals("1"));
            }
        });
    }

    /**
     * value is the full JSON list. On success it is stored in the shop field for the current type
     * and parsed again into phones, so the list shows the saved state.
     */
    private void updatePhone(String key,final String value){
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, key, value, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                if(type==1){
                    shopDetails.setPhone(value);
                }else{
                    shopDetails.setConsultInfos(value);
                }

                phones = MyGsonUtils.fromJson(value, new TypeToken<List<String>>() {
                }.getType());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onUpdateFail() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addCustomService:
                Intent intent=new Intent(CustomServiceSettingActivity.this,AddStoreNotityActivity.class);
                // AddStoreNotityActivity reads these same two extras, "obj" and "type".
                intent.putExtra("obj", shopDetails);
                intent.putExtra("type",type);
                startActivity(intent);

                break;
            default:
                // Unlike the add screen, super.onClick is reached only for views this switch does
                // not handle.
                super.onClick(view);
                break;
        }
    }


    class CustomPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_custom_service_phone, parent, false);
            return new BindCustomServiceHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            BindCustomServiceHolder bindCustomServiceHolder = (BindCustomServiceHolder) holder;
            // position is captured when the row is bound. The tap copies phones, removes that
            // index and sends the rest; phones itself changes only after the save succeeds. For
            // example, with ["A","B","C"], tapping row 1 sends ["A","C"].
            bindCustomServiceHolder.unBindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> temp=new ArrayList<>(phones);
                    temp.remove(position);
                    if(type==1){
                        updatePhone("phone", MyGsonUtils.toJson(temp));
                    }else{
                        updatePhone("consultInfos",MyGsonUtils.toJson(temp));
                    }

                }
            });
            bindCustomServiceHolder.bindPhoneTv.setText("已绑定："+phones.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 while phones is null, so onBindViewHolder is never asked for a row from a
            // null list.
            if(phones!=null&&phones.size()>0){
                return phones.size();
            }else{
                return 0;
            }

        }
    }

    /**
     * Holds the two row views: the label showing the bound number and the text that removes it.
     */
    class BindCustomServiceHolder extends RecyclerView.ViewHolder {
        private TextView bindPhoneTv;
        private TextView unBindTv;

        public BindCustomServiceHolder(View itemView) {
            super(itemView);
            bindPhoneTv = itemView.findViewById(R.id.bindPhoneTv);
            unBindTv = itemView.findViewById(R.id.unBindTv);
        }
    }
}
