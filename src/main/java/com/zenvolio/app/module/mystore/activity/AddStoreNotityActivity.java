/*
 * Adds one phone number to a shop's order-notification list (type 1) or customer-service list
 * (otherwise), but only after the number is verified by an SMS code. The shop and the type arrive
 * as intent extras, and the numbers already stored are parsed from the shop's JSON field into
 * phones. The activity watches both inputs to enable its buttons. The send-code request starts a
 * 60-second countdown on the button. Bind puts the new number in front of the existing ones and
 * saves the whole list as JSON through UpdateMyStoreInfoUtils, then closes the screen on success.
 */
package com.zenvolio.app.module.mystore.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加客服通知
 */
public class AddStoreNotityActivity extends AppBarActivity implements android.text.TextWatcher {

    private EditText etPhoneNum,verifyEdt;
    private TextView verifyBtn;
    private Button btnBind;
    private RidShop shopDetails;
    private int type;//0客服通知，1：订单通知
    /**
     * The countdown runs on this Timer's background thread, and the task is kept so that onDestroy
     * can cancel both.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Numbers already stored for the selected type; stays null when the shop field is empty.
     */
    private List<String> phones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store_notity);
        // The "obj" extra is required, and the screen closes before initView runs if it is absent,
        // because initView reads from the shop.
        shopDetails = (RidShop) getIntent().getSerializableExtra("obj");
        type=getIntent().getIntExtra("type",0);
        if(shopDetails==null){
            finish();
            return;
        }
        initView();
    }

    private void initView(){
        if(type==0){
            setAppBarTitle("添加客服");
        }else{
            setAppBarTitle("添加订单通知");
        }
        etPhoneNum=findViewById(R.id.et_phone_num);
        verifyEdt=findViewById(R.id.verifyEdt);
        etPhoneNum.addTextChangedListener(this);
        verifyEdt.addTextChangedListener(this);
        verifyBtn=findViewById(R.id.verify_btn);
        btnBind=findViewById(R.id.btn_bind);
        verifyBtn.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        // Type 1 reads the shop's phone field and any other type reads consultInfos, matching the
        // keys that addPhone later writes.
        if(type==1){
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

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit to either field, so both buttons are re-checked each time. The verify
        // button enables at 8 or more characters, but onClick still rejects anything that is not
        // exactly 11. Binding needs exactly 11 characters plus a non-empty code.
        if(etPhoneNum.getText().length()>7){
            verifyBtn.setEnabled(true);
        }else{
            verifyBtn.setEnabled(false);
        }
        if(etPhoneNum.getText().length()==11&&verifyEdt.getText().length()>0){
            btnBind.setEnabled(true);
        }else{
            btnBind.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.verify_btn:
                if(!TextUtils.isEmpty(etPhoneNum.getText())&&etPhoneNum.getText().length()==11){
                    getVerifyCode(etPhoneNum.getText().toString());
                    // Blocks repeat taps while the request is in flight; the response handlers
                    // decide whether to unlock it again.
                    verifyBtn.setClickable(false);
                }else{
                    BaseUtils.showToast(this,"手机号码格式有问题");
                }

                break;
            case R.id.btn_bind:
                addPhone(verifyEdt.getText().toString(),etPhoneNum.getText().toString());
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    private void getVerifyCode(String phoneNum){
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.STORE_SEND_CODE);
        apiParam.putParam("phone", phoneNum);
        apiParam.setResponseClazz(ApiResponse.class);
        ApiRequest request = new ApiRequest(apiParam,new MyResponseListener<ApiResponse>(this){

            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                // Only on success does the countdown start; a server-side failure shows the
                // server's message and lets the user retry right away.
                if(apiResponse.isSuccess()){
                    verifyBtn.setClickable(false);
                    startTimer();
                    showCustomToast("验证码已经发送到您的手机\n请查收");
                }else{
                    showCustomToast(apiResponse.getMsg());
                    verifyBtn.setClickable(true);
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network error re-enables the button without starting the countdown.
                verifyBtn.setClickable(true);


            }
        });
        executeRequest(request);
    }

    /**
     * Long toast. When the toast has a view, its message is centered with padding, 1.5× line
     * spacing and white text on a rounded background, and the toast itself sits in the middle of
     * the screen.
     */
    private void showCustomToast(String string) {
        Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG);
        if (toast.getView() == null) {
            // Text toasts have no view where the system draws them (targetSdk 30+): shown plain.
            toast.show();
            return;
        }
        TextView v = (TextView)toast.getView().findViewById(android.R.id.message);
        v.setGravity(Gravity.CENTER);
        v.setPadding(8,32,8,32);
        v.setLineSpacing(0,1.5f);//设置行间距
        v.setTextColor(getResources().getColor(R.color.white));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.getView().setBackgroundResource(R.drawable.toast_bg_shape_corners_18px);
        toast.show();
    }

    /**
     * The button's tag holds the seconds left. The task first fires one second after scheduling
     * and then every second, lowering the tag by one, and posts the label change to the UI thread.
     * Starting from 60, the label reads 60, then 59 and so on; when the tag reaches 0 the timer is
     * cancelled and the button returns to its original text and becomes clickable.
     */
    private void startTimer(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                 // Unboxes the Integer set at the start of the countdown, so the tag must be set
                 // before the task is scheduled.
                 int i= (int) verifyBtn.getTag();
                 i=i-1;
                verifyBtn.setTag(i);
                 if(i<=0){
                  timer.cancel();
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          verifyBtn.setText("获取验证码");
                          verifyBtn.setClickable(true);
                          verifyBtn.setTextColor(getResources().getColor(R.color.black));
                      }
                  });
                 }else{
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             verifyBtn.setText("重发（"+verifyBtn.getTag().toString()+"″）");
                             verifyBtn.setClickable(false);
                             verifyBtn.setTextColor(getResources().getColor(R.color.login_gray));
                         }
                     });

                 }

            }
        };

        // Set before scheduling because the first tick unboxes the tag; the first label is drawn
        // here, since the task only updates after one second.
        verifyBtn.setTag(60);
        verifyBtn.setText("重发（"+verifyBtn.getTag().toString()+"″）");
        verifyBtn.setTextColor(getResources().getColor(R.color.login_gray));
        timer.schedule(timerTask,1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep touching verifyBtn after the activity is gone.
        if(timerTask!=null){
            timerTask.cancel();
        }
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds the complete new list with the new number first. For example, with existing
     * ["A","B"], adding "C" sends ["C","A","B"] as JSON, under "phone" for type 1 or
     * "consultInfos" otherwise.
     */
    private void addPhone(String verifyCode, final String phone){
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("code",verifyCode);
        final List<String> tempList=new ArrayList<>();
        tempList.add(phone);
        if(phones!=null){
            tempList.addAll(phones);
        }
        if(type==1){
            paramMap.put("phone", MyGsonUtils.toJson(tempList));
        }else{
            paramMap.put("consultInfos", MyGsonUtils.toJson(tempList));
        }
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, paramMap, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                // Writes the same JSON back into this screen's shop object so it matches what was
                // saved.
                if(type==1){
                    shopDetails.setPhone(MyGsonUtils.toJson(tempList));
                }else{
                    shopDetails.setConsultInfos(MyGsonUtils.toJson(tempList));
                }
                finish();


            }

            @Override
            public void onUpdateFail() {

            }
        });
    }
}
