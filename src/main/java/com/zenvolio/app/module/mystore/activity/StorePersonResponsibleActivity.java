/*
 * Edits the shop's responsible person, with a name and a phone number. Both are stored on RidShop
 * as one JSON text, {"name": …, "phone": …}, under the field key "leader". On start the fields are
 * filled from that JSON. This activity acts as the TextWatcher for both inputs, and every edit
 * updates the clear icons and whether the save button is enabled. Saving sends the new JSON
 * through UpdateMyStoreInfoUtils. On success it stores the JSON on the local shop copy, shows a
 * toast and closes.
 */
package com.zenvolio.app.module.mystore.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺负责人
 */
public class StorePersonResponsibleActivity extends AppBarActivity implements TextWatcher {
    private EditText etName, etPhone;
    private ImageView usernameClearImg, phoneClearImg;
    private Button btnBind;


    private RidShop shopDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_person_responsible);
        initView();
    }

    private void initView() {
        // Without a shop the screen finishes. The return skips all view setup.
        shopDetails = (RidShop) getIntent().getSerializableExtra("obj");
        if (shopDetails == null) {
            finish();
            return;
        }

        setAppBarTitle("负责人信息");
        UpdateMyStoreInfoUtils.getInstance().setShopDetails(shopDetails);

        etName = this.findViewById(R.id.et_name);
        etName.addTextChangedListener(this);

        etPhone = this.findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(this);

        btnBind = this.findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);

        usernameClearImg = this.findViewById(R.id.usernameClearImg);
        usernameClearImg.setOnClickListener(this);

        phoneClearImg = this.findViewById(R.id.phoneClearImg);
        phoneClearImg.setOnClickListener(this);

        // Any JSONException is logged and leaves both inputs empty, including when only "phone" is
        // missing, because that lookup throws before either setText runs.
        if (!TextUtils.isEmpty(shopDetails.getLeader())){
            try {
                JSONObject leader = new JSONObject(shopDetails.getLeader());
                String name = leader.getString("name");
                String phone = leader.getString("phone");
                etName.setText(name);
                // Moves the cursor to the end. Each setText also fires afterTextChanged, so the
                // clear icons and button state match the filled values.
                etName.setSelection(name.length());
                etPhone.setText(phone);
                etPhone.setSelection(phone.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * key is the field name ("leader" from the save button) and value is the whole JSON text. On
     * failure nothing changes and the screen stays open.
     */
    private void updateLeader(final String key,final String value) {

        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, key, value, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                // Stores the full JSON text, the same form initView parses.
                shopDetails.setLeader(value);
                BaseUtils.showToast(StorePersonResponsibleActivity.this,"添加负责人成功");
                finish();
            }

            @Override
            public void onUpdateFail() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usernameClearImg:
                etName.getText().clear();
                break;
            case R.id.phoneClearImg:
                etPhone.getText().clear();
                break;
            case R.id.btn_bind:
                // Both values are taken exactly as typed, without trimming.
                JSONObject leader = new JSONObject();
                try {
                    leader.put("name", etName.getText().toString());
                    leader.put("phone", etPhone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateLeader("leader", leader.toString());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Checks both inputs on any edit, whichever field fired, because the button depends on both. A
     * clear icon shows only while its field has text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etName.getText().length() > 0) {
            usernameClearImg.setVisibility(View.VISIBLE);
        } else {
            usernameClearImg.setVisibility(View.GONE);
        }

        if (etPhone.getText().length() > 0) {
            phoneClearImg.setVisibility(View.VISIBLE);
        } else {
            phoneClearImg.setVisibility(View.GONE);
        }
        // For example, a 2-character name with an 11-digit phone enables the button. A 10- or
        // 12-digit phone, or a 1-character name, disables it.
        if (etName.getText().length() > 1 && etPhone.getText().length() == 11) {
            btnBind.setEnabled(true);
        } else {
            btnBind.setEnabled(false);
        }
    }


}
