/*
 * Shows a QR code for the user's shop with the round avatar set in its centre, and lets the user
 * save the image or share a card that links to it. onCreate fills in the shop name and description
 * from the extras and calls createBitmap, which loads the avatar through Glide. Glide's target
 * then builds the QR content string, encodes it, draws the scaled avatar onto it and stores the
 * results in qcCodeBitmap and qcCodecontent. save and the share branch of onClick read these two
 * fields.
 */
package com.zenvolio.app.module.shopping.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenvolio.app.bean.QcCode;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingQRCodeActivity extends AppBarActivity{

    private ImageView ivQrCode;
    private ImageView ivMyShop;
    /**
     * The finished QR image with the avatar drawn in; it is null until createBitmap's target has
     * run, and stays null if encoding failed.
     */
    private Bitmap qcCodeBitmap;
    /**
     * The text encoded into the QR image, which is also sent as the url of the shared card.
     */
    private String qcCodecontent;
    private TextView tvMyShopName;
    private TextView tvMyShopDesc;
    private long rid;
    private String roleHeadImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("二维码");
        setContentView(R.layout.activity_qrcode);
        ivQrCode = findViewById(R.id.iv_qr_code);
        ivMyShop = findViewById(R.id.iv_my_shop);
        tvMyShopName = findViewById(R.id.tv_my_shop_name);
        tvMyShopDesc = findViewById(R.id.tv_my_shop_desc);
        // The role and interest ids default to -1 when the extras are missing, and are encoded
        // with that value.
        rid = getIntent().getLongExtra("role_id",-1);
        long iid = getIntent().getLongExtra("intrest_id",-1);
        tvMyShopName.setText(getIntent().getStringExtra("name"));
        tvMyShopDesc.setText(getIntent().getStringExtra("club_desc"));
        roleHeadImagePath = getIntent().getStringExtra("imageUrl");
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // qcCodeBitmap and qcCodecontent are set only once the avatar has loaded or failed to, so
        // save and share do nothing before that.
        createBitmap(rid,iid,roleHeadImagePath);
    }

    /**
     * Writes the image as a PNG named from the role id, so rid 42 gives code42.png in the save
     * directory; it then passes the full path to notifyScanFile and shows the path in a toast.
     */
    private void save() {
        if (qcCodeBitmap != null) {
            String fileName = "code" + rid + ".png";
            ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, qcCodeBitmap);
            BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
            Toast.makeText(this,"图片已保存到"+ FileSaveDir.SAVE_IMAGE + fileName,Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.save) {
            save();
        } else if (v.getId() == R.id.share) {
            // Sharing needs both the image and its content text, so it does nothing until the QR
            // code has been built.
            if (qcCodeBitmap != null && !TextUtils.isEmpty(qcCodecontent)) {
                try {
                    CommonCard commonCard = new CommonCard();
                    commonCard.setCardTitle(tvMyShopName.getText().toString());
                    // The card carries the shop name and description from the screen, the avatar
                    // path as its image, and a JSON payload whose url is the QR content.
                    commonCard.setCardType(2002);
                    commonCard.setCardDescr(tvMyShopDesc.getText().toString());
                    JSONObject object = new JSONObject();
                    object.put("url", qcCodecontent);
                    commonCard.setCardImage(roleHeadImagePath);
                    commonCard.setCardClick(object.toString());
                    ShareDialogManager.getShareDialog().show(this, commonCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void createBitmap(final long rid,final long iid,String imageUrl){
        // Loads the avatar as a bitmap cropped to a circle and shows it in ivMyShop; setResource
        // then builds the QR image from that same bitmap.
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .transform(new CircleCropTransformation(this))
                .into(new BitmapImageViewTarget(ivMyShop){
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Without an avatar the code is still drawn, its centre left empty.
                        setResource(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                    }

                    @Override
                    protected void setResource(final Bitmap resource) {
                        // super.setResource puts the avatar into ivMyShop first; the rest of this
                        // method runs on the UI thread inside Glide's callback.
                        super.setResource(resource);
                            String intialCompanyInterest = getResources().getString(com.zenvolio.app3057.R.string.company_interest_id);
                            // The interest id string resource is parsed into a number for the iid
                            // query parameter; an empty or non-numeric string leaves it at 0.
                            long companyInterestId = 0;
                            try {
                                if (!TextUtils.isEmpty(intialCompanyInterest)) {
                                    companyInterestId = Long.valueOf(intialCompanyInterest);
                                }
                            } catch (Exception ex) {
                                // not a number: keep 0
                            }
                            // The payload is a QcCode of type 2 whose scheme name appends the raw
                            // resource string and whose data holds the role and interest ids; it
                            // is then serialised to JSON.
                            QcCode code = new QcCode();
                            code.setType(2);
                            code.setSchemeName("com.zenvolio.app-" + getResources().getString(com.zenvolio.app3057.R.string.company_interest_id));
                            QcCode.Info info = new QcCode.Info();
                            info.setIid(iid);
                            info.setRid(rid);
                            code.setData(info);
                            String infoStr = MyGsonUtils.toJson(code);
                            // Fills the address with the parsed interest id, a fixed channel value
                            // and the JSON payload as its query values.
                            qcCodecontent = String.format("https://m.vendor.example/app/info/down?iid=%s&channel=%s&info=%s", companyInterestId + "", "company", infoStr);
                            LogUtils.e("QcImageActivity", "createBitmap content=" + qcCodecontent);
                            Bitmap qrBitmap = null;
                            try {
                                Map<EncodeHintType, Object> hints = new Hashtable();
                                // Error correction level H lets the code still be read with about
                                // 30 percent of it covered, which leaves room for the avatar drawn
                                // in the middle.
                                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                                // A margin of 1 keeps the quiet zone around the code to a single
                                // module.
                                hints.put(EncodeHintType.MARGIN, 1);
                                // The image is square, with 146.6 dp converted to pixels on both
                                // sides.
                                qrBitmap = new BarcodeEncoder().encodeBitmap(qcCodecontent, BarcodeFormat.QR_CODE,
                                        DeviceUtils.dip2px(146.6f), DeviceUtils.dip2px(146.6f), hints);
                                Canvas canvas = new Canvas(qrBitmap);
                                Matrix matrix = new Matrix();
                                // The avatar is scaled to 70 percent and centred: a 200 px avatar
                                // becomes 140 px and, in a 400 px code, is drawn at (130, 130).
                                matrix.setScale(0.7f, 0.7f);
                                Bitmap cropResource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, false);
                                canvas.drawBitmap(cropResource, (qrBitmap.getWidth() - cropResource.getWidth()) / 2,
                                        (qrBitmap.getHeight() - cropResource.getHeight()) / 2, new Paint());
                            } catch (WriterException e) {
                                // Only encoding errors are caught here; qrBitmap then stays null
                                // and the toast below reports the failure.
                                e.printStackTrace();
                            }
                            // On success the bitmap is kept for save and share and shown in
                            // ivQrCode.
                            if (qrBitmap != null) {
                                qcCodeBitmap = qrBitmap;
                                ivQrCode.setImageBitmap(qrBitmap);
                            } else {
                                BaseUtils.showToast(ShoppingQRCodeActivity.this, "二维码生成失败");
                            }
                    }
                });
    }
}
