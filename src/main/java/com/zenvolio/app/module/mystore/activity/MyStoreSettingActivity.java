/*
 * Acts as the shop settings hub. It shows the shop avatar, name, description and the on/off state
 * of two notice settings, and opens a sub-screen for each area. If no RidShop arrives in the "obj"
 * extra, it finishes at once. Otherwise it registers the shop with the UpdateMyStoreInfoUtils
 * singleton before the first onResume. Each time the screen resumes, it replaces shopDetails with
 * the singleton's copy and redraws, so values saved on sub-screens show up on return.
 */
package com.zenvolio.app.module.mystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareBmActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.flyn.Eyes;
import com.zenvolio.core.view.CircleImageView;

public class MyStoreSettingActivity extends AppBarActivity {
    private CircleImageView avatarIv;
    private TextView nameTv, signature,customerNotice,orderNotice;
    /**
     * Holds the shop being shown. onResume replaces it with the singleton's copy, so it is not
     * always the object from the intent.
     */
    private RidShop shopDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this);
        setContentView(R.layout.activity_mystore_setting);
        shopDetails = (RidShop) getIntent().getSerializableExtra("obj");
        if (shopDetails == null) {
            finish();
            return;
        }
        // This has to happen in onCreate: onResume reads the shop back from the singleton and
        // would otherwise draw whatever the singleton last held.
        UpdateMyStoreInfoUtils.getInstance().setShopDetails(shopDetails);
        initView();
    }

    private void initView() {
        setAppBarTitle("店铺设置");
        avatarIv = findViewById(R.id.avatarIv);
        nameTv = findViewById(R.id.nameTv);
        signature = findViewById(R.id.signature);
        customerNotice = findViewById(R.id.customerNotice);
        orderNotice = findViewById(R.id.orderNotice);


        findViewById(R.id.topPanel).setOnClickListener(this);
        findViewById(R.id.customerNoticeLl).setOnClickListener(this);
        findViewById(R.id.orderNoticeLl).setOnClickListener(this);
        findViewById(R.id.responsibleLl).setOnClickListener(this);
        findViewById(R.id.qrcodeLl).setOnClickListener(this);

        updateView();

    }
    /**
     * Redraws every field from shopDetails, so it can be called again after the shop changes. The
     * avatar is requested at 60×60 through transformImageUrl and cropped to a circle.
     */
    private void updateView() {
        Glide.with(this)
                .load(BaseUtils.transformImageUrl(shopDetails.getImgPath(), 60, 60))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder_me_avatar)
                .centerCrop()
                .bitmapTransform(new CircleCropTransformation(this))
                .into(avatarIv);
        nameTv.setText(shopDetails.getShopName());
        signature.setText(shopDetails.getShopDesc());


        // Only a flag value of 1 counts as on; 0 or any other value shows the off text. The
        // selected state is set with the text so that state-based styling matches it.
        if (shopDetails.getIsNeedConsult() == 1) {
            customerNotice.setText("已打开");
            customerNotice.setSelected(true);
        } else {
            customerNotice.setSelected(false);
            customerNotice.setText("未打开");
        }

        if (shopDetails.getIsNeedNotify() == 1) {
            orderNotice.setText("已打开");
            orderNotice.setSelected(true);
        } else {
            orderNotice.setText("未打开");
            orderNotice.setSelected(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up edits saved by MyStoreInfoActivity, CustomServiceSettingActivity or
        // StorePersonResponsibleActivity, then redraws.
        this.shopDetails = UpdateMyStoreInfoUtils.getInstance().getShopDetails();
        updateView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topPanel:
                // Each sub-screen receives the current shopDetails under "obj", the extra name
                // those screens read.
                Intent intent = new Intent(this, MyStoreInfoActivity.class);
                intent.putExtra("obj", shopDetails);
                startActivity(intent);
                break;
            case R.id.customerNoticeLl:
                Intent intent1 = new Intent(this, CustomServiceSettingActivity.class);
                intent1.putExtra("obj", shopDetails);
                startActivity(intent1);
                break;
            case R.id.orderNoticeLl:
                // Opens the same activity as the customer-notice row. The extra "type" = 1 selects
                // the order-notice variant.
                Intent intent2 = new Intent(this, CustomServiceSettingActivity.class);
                intent2.putExtra("obj", shopDetails);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.responsibleLl:
                Intent intent3 = new Intent(this, StorePersonResponsibleActivity.class);
                intent3.putExtra("obj", shopDetails);
                startActivity(intent3);
                break;
            case R.id.qrcodeLl:
                // Builds the share screen from shop fields: the description as extra_title, the
                // avatar path as imageUrl, index 5, and the shop image wrapped in a one-element
                // array under club_desc.
                Intent intent4 = new Intent(this, OutDoorShareBmActivity.class);
                intent4.putExtra("extra_title", shopDetails.getShopDesc());
                intent4.putExtra("name", shopDetails.getShopName());
                intent4.putExtra("imageUrl", shopDetails.getImgPath());
                intent4.putExtra("index", 5);
                intent4.putExtra("url", "www.baidu.com");
                intent4.putExtra("club_desc",new String[]{shopDetails.getShopImg()});
                startActivity(intent4);
                break;
            default:
                super.onClick(view);
                break;
        }



    }

}
