/*
 * Shows a shop's cover image, name and description from the RidShop passed in the "obj" extra, and
 * lets the user change each one. Tapping a row opens either an image pick-and-crop (request 100)
 * or TextEditActivity (101 for the name, 102 for the description), and onActivityResult sends each
 * result to its update method. A picked image is first uploaded through OSSManager, and the
 * returned URL is then saved. Every saved value goes to UpdateMyStoreInfoUtils.updateMyStore under
 * a field key, and shopDetails and the views change only after that call reports success. The shop
 * is registered with the same singleton that MyStoreSettingActivity reads again in onResume.
 */
package com.zenvolio.app.module.mystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.flyn.Eyes;

public class MyStoreInfoActivity extends AppBarActivity {
    private ImageView storeBgIv;
    private TextView storeName, storeDesc;
    /**
     * One rounded-corner transform is used by both the first load and the reload after an upload,
     * so the cover keeps the same corners.
     */
    private RoundedCornersTransformation transformationMin;
    private RidShop shopDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this);
        setContentView(R.layout.activity_mystore_info);
        initView();
    }

    private void initView() {
        setAppBarTitle("店铺信息");

        // The 6 dp corner radius is converted to pixels for this device.
        transformationMin = new RoundedCornersTransformation(Glide.get(this).getBitmapPool(), DeviceUtils.dip2px(6));
        shopDetails = (RidShop) getIntent().getSerializableExtra("obj");
        // Registers the shop with the shared updater before any edit can start.
        UpdateMyStoreInfoUtils.getInstance().setShopDetails(shopDetails);
        storeBgIv = findViewById(R.id.storeBgIv);
        storeName = findViewById(R.id.storeName);
        storeDesc = findViewById(R.id.storeDesc);

        findViewById(R.id.storeBgLl).setOnClickListener(this);
        findViewById(R.id.storeNameLl).setOnClickListener(this);
        findViewById(R.id.storeDescLl).setOnClickListener(this);

        Glide.with(this)
                .load(shopDetails.getShopImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.default_img)
                .centerCrop()
                .transform(transformationMin)
                .into(storeBgIv);
        storeName.setText(shopDetails.getShopName());
        storeDesc.setText(shopDetails.getShopDesc());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.storeBgLl:
                // The cropped result returns under request code 100, with its file path in the
                // extra_single_image_path extra.
                BaseUtils.selectSingleImageAndCrop(this, 3, 2, 100);
                break;
            case R.id.storeNameLl:
                // The edit screen starts with the current name filled in and returns the edited
                // value in the "text" extra under request code 101.
                Intent intent1 = TextEditActivity.newIntent(this, shopDetails.getShopName(), "编辑店铺名称");
                startActivityForResult(intent1, 101);
                break;
            case R.id.storeDescLl:
                Intent intent2 = TextEditActivity.newIntent(this, shopDetails.getShopDesc(), "编辑店铺简介");
                startActivityForResult(intent2, 102);
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK, so a cancelled pick or edit leaves the shop unchanged.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("extra_single_image_path");
                    uploadAvatar(path);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("text");
                    updateStoreName(name);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    String text = data.getStringExtra("text");
                    updateStoreDesc(text);
                }
                break;
        }
    }

    /**
     * Shows progress, uploads the local image file at path, and hands the resulting URL to
     * updateStoreImg.
     */
    private void uploadAvatar(String path) {
        showProgress();
        // The upload task goes to cancelTaskOnDestroy. Its object key comes from
        // BaseUtils.generateUniqueKey with the account user id.
        cancelTaskOnDestroy(OSSManager.uploadFile(BaseApplication.getAccountUserId(), 2, path,
                BaseUtils.generateUniqueKey(BaseApplication.getAccountUserId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String key, final String imageUrl) {
                        dismissProgress();
                        // The remote URL from the upload is what gets saved, not the local file
                        // path.
                        updateStoreImg(imageUrl);
                    }

                    @Override
                    public void onFailure(boolean isClientError, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A client-side failure once the screen is closing is the upload it
                        // cancelled, so that one stays quiet.
                        if (!isClientError || !isFinishing()) {
                            dismissProgress();
                            // Failures that are reported dismiss the progress and show a short
                            // toast.
                            Toast.makeText(MyStoreInfoActivity.this, "店招图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ));
    }

    private void updateStoreImg(final String path) {
        // Saves the URL under "shopImg". The local copy and the cover view change only in
        // onUpdateSuccess, so a failed save leaves the old image showing.
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, "shopImg", path, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                shopDetails.setShopImg(path);
                // Reloads with the same cache, placeholder, crop and corner settings as initView,
                // so the new cover matches the first one.
                Glide.with(MyStoreInfoActivity.this)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.default_img)
                        .centerCrop()
                        .transform(transformationMin)
                        .into(storeBgIv);
            }

            @Override
            public void onUpdateFail() {

            }
        });

    }

    private void updateStoreName(final String name) {
        // Saves under "shopName". The TextView is refreshed from shopDetails only after the server
        // accepts the change.
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, "shopName", name, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                shopDetails.setShopName(name);
                storeName.setText(shopDetails.getShopName());
            }

            @Override
            public void onUpdateFail() {

            }
        });

    }

    private void updateStoreDesc(final String desc) {
        // Saves under "shopDesc", with the same rule: the local copy and the view change only on
        // success.
        UpdateMyStoreInfoUtils.getInstance().updateMyStore(this, "shopDesc", desc, new UpdateMyStoreInfoUtils.UpdateStoreBackCall() {
            @Override
            public void onUpdateSuccess() {
                shopDetails.setShopDesc(desc);
                storeDesc.setText(shopDetails.getShopDesc());
            }

            @Override
            public void onUpdateFail() {

            }
        });

    }
}
