/*
 * Builds a share poster inside a fragment. It picks one of five layouts from the "type" argument
 * and reads images, title, share URL and author details from the host activity's intent. The
 * images go into a ViewPager, the selected one is mirrored into a hidden image, and a QR code of
 * the share URL is drawn. 800 ms after setup, the poster container is captured as a bitmap.
 * onCreateView must set the corner transformation and inflate rootView before initData and
 * initView run, because both depend on them.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OutDoorShareBmFragment extends SuperFragment  {

    /**
     * Title text from the "extra_title" intent extra, shown in shareTitle.
     */
    private String title;
    /**
     * URL from the "url" intent extra; createQRBitmap encodes it into the QR code.
     */
    private String shareUrl;
    private TextView userName,userName1, shareTitle;
    private ImageView scanImage, shareIv;
    private CircleImageView ivAvatar, ivAvatar1;
    /**
     * Image URLs from the "club_desc" intent extra; each index matches a page in views.
     */
    private String[] images = null;
    private ViewPager viewPager;
    /**
     * One ImageView per entry in images, in the same order, built by initData and served by
     * pagerAdapter.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Read from the boolean "type" intent extra, which is separate from the integer "type"
     * fragment argument. When no name or avatar is passed, true selects the current user's profile
     * over the app's own icon and name.
     */
    private boolean distribution = false;
    /**
     * Rounded-corner transform with a 5.3 dp radius, shared by every pager page and by shareIv.
     * Type 4 rounds all corners; types 1, 2, 3 and 5 round only the top.
     */
    private RoundedCornersTransformation transformationTop;
    private View linearLayout5;
    /**
     * Layout style, 1 to 5, read from the arguments in onCreateView; the default of 1 is
     * overwritten there.
     */
    private int type = 1;

    /**
     * Stores the style in the fragment arguments rather than a field, so onCreateView can read it
     * again after the fragment is recreated.
     */
    public static OutDoorShareBmFragment getShareBmFragment(int type) {
        OutDoorShareBmFragment bmFragment = new OutDoorShareBmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bmFragment.setArguments(bundle);
        return bmFragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Only the values 1 to 5 select a layout and a transformation in this chain.
        type = getArguments().getInt("type");
        if (type == 1) {
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3F), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_one, container, false);
        } else if (type == 2) {
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3F), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_two, container, false);
        } else if (type == 3) {
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3F), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_three, container, false);
        } else if (type == 4) {
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3F), TransformationUtils.CornerType.ALL);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_four, container, false);
        } else if (type == 5) {
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3F), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_five, container, false);
        }
        // initData must come after the branch above, because its Glide requests use
        // transformationTop. initView must come last because it looks up views in rootView.
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        viewPager = rootView.findViewById(R.id.vp_pager);
        userName = rootView.findViewById(R.id.userName);
        userName1 = rootView.findViewById(R.id.userName1);
        shareTitle = rootView.findViewById(R.id.shareTitle);
        scanImage = rootView.findViewById(R.id.scan_image);
        shareIv = rootView.findViewById(R.id.shareIv);
        ivAvatar = rootView.findViewById(R.id.ivAvatar);
        ivAvatar1 = rootView.findViewById(R.id.ivAvatar1);
        linearLayout5 = rootView.findViewById(R.id.linearLayout5);
        // Sets the gap between adjacent pages to the library's label_margin_left dimension.
        viewPager.setPageMargin(getResources().getDimensionPixelSize(com.zenvolio.core.R.dimen.label_margin_left));
        // Keeps up to three pages on each side of the current one attached, so the small set of
        // image pages is rarely torn down and rebuilt.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // Loads the first image into shareIv so the poster has an image before any swipe.
        Glide.with(this)
                .load(images[0])
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtils.e(TAG, "onResourceReady");
                        // Hides shareIv once its image arrives, so it stays laid out but does not
                        // show on screen; createShareBitmap makes it visible only for the moment
                        // of capture. Returning false still lets Glide put the drawable into the
                        // view.
                        shareIv.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .centerCrop()
                .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                .bitmapTransform(transformationTop)
                .into(shareIv);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Mirrors the newly selected page's image into shareIv, so the captured poster
                // shows whichever image the user last chose.
                Glide.with(OutDoorShareBmFragment.this)
                        .load(images[position])
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                        .bitmapTransform(transformationTop)
                        .into(shareIv);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showView();

        // Waits 800 ms so layout and image loads can finish before the capture. The Handler is
        // tied to the calling thread's looper, and the bitmap returned here is discarded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createShareBitmap();

            }
        }, 800);


    }

    private void initData() {
        // Reads the image URLs; the loop below uses images.length, so this extra must be present.
        images = activity.getIntent().getStringArrayExtra("club_desc");
        title = activity.getIntent().getStringExtra("extra_title");
        shareUrl = activity.getIntent().getStringExtra("url");
        distribution = activity.getIntent().getBooleanExtra("type", false);

        // Builds one page per URL. The views are created once here and reused by pagerAdapter, not
        // inflated for each page.
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(activity.getApplicationContext());
            Glide.with(this)
                    .load(images[i])
                    .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                    .bitmapTransform(transformationTop)
                    .into(imageView);
            // Only the fourth image (index 3) gets the fragment as its click listener.
            if (i == 3) {
                imageView.setOnClickListener(this);
            }
            views.add(imageView);
        }
    }

    /**
     * Serves the prebuilt views list. The view itself is used as the page key, which
     * isViewFromObject checks by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view only when it has no parent, so a page that is still attached is not
            // added a second time. Each page is 166.75 dp tall and fills the width.
            if (views.get(position).getParent() == null) {
                container.addView(views.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(166.75F)));
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in views, so a later instantiateItem can add it back.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    private void showView() {
        String name;
        String imgpath;
        name = activity.getIntent().getStringExtra("name");
        imgpath = activity.getIntent().getStringExtra("imageUrl");
        // Uses the intent's name and avatar only when both are non-empty. If either is empty, it
        // falls back to the app's identity or to the current user.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(imgpath)) {
            // Guests, and callers whose distribution flag is false, get the launcher icon and app
            // name instead of a personal profile.
            if (GuestUtils.isGuest() || !distribution) {
                // ivAvatar and userName1 are checked for null because not every layout has them.
                // ivAvatar1 and userName are used without a check, so each layout must contain
                // them.
                if (ivAvatar != null) {
                    Glide.with(this)
                            .load(R.drawable.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                            .centerCrop()
                            .bitmapTransform(new CircleCropTransformation(activity))
                            .into(ivAvatar);
                }
                Glide.with(this)
                        .load(R.drawable.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                        .centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(ivAvatar1);
                userName.setText(getString(R.string.app_name));
                if (userName1 != null){
                    userName1.setText(getString(R.string.app_name));
                }
            } else {
                if (ivAvatar != null) {
                    Glide.with(this)
                            .load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                            .centerCrop()
                            .bitmapTransform(new CircleCropTransformation(activity))
                            .into(ivAvatar);
                }
                Glide.with(this)
                        .load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                        .centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(ivAvatar1);
                userName.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
                if (userName1 != null){
                    userName1.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
                }
            }
        } else {
            if (ivAvatar != null) {
                Glide.with(this)
                        .load(BaseUtils.transformImageUrl(imgpath, 44, 44))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                        .centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(ivAvatar);
            }
            Glide.with(this)
                    .load(BaseUtils.transformImageUrl(imgpath, 44, 44))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                    .centerCrop()
                    .bitmapTransform(new CircleCropTransformation(activity))
                    .into(ivAvatar1);
            userName.setText(name);
            if (userName1 != null){
                userName1.setText(name);
            }
        }
        shareTitle.setText(title);
        // Builds the QR code last, after the text fields are filled.
        createQRBitmap(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), activity.getBindIid());
    }


    /**
     * 创建分享图片
     *
     */
    public Bitmap createShareBitmap() {
        // Makes shareIv visible only while the drawing cache is taken, so the selected image
        // appears in the snapshot.
        shareIv.setVisibility(View.VISIBLE);
        linearLayout5.setDrawingCacheEnabled(true);
        // Copies the cache with createBitmap, because the cached bitmap belongs to the view and is
        // released when the cache is turned off on the next line.
        Bitmap bitmap = linearLayout5.getDrawingCache() == null ? null : Bitmap.createBitmap(linearLayout5.getDrawingCache());
        linearLayout5.setDrawingCacheEnabled(false);
        // Returns null on failure after showing a short failure toast.
        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
        shareIv.setVisibility(View.INVISIBLE);
        return bitmap;
    }

    /**
     * 创建二维码
     */
    public void createQRBitmap(long id, long iid) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> encodeHints = new Hashtable<>();
            // Uses the lowest error-correction level and UTF-8 text, with a one-module quiet zone
            // around the code.
            encodeHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            encodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            encodeHints.put(EncodeHintType.MARGIN, 1);
            // The code is square, with a side of 30% of the screen width; for example, a 1080 px
            // wide screen gives 324 by 324 px.
            bitmap = new BarcodeEncoder().encodeBitmap(shareUrl, BarcodeFormat.QR_CODE, (int) (DeviceUtils.getScreenWidth() * 0.3), (int) (DeviceUtils.getScreenWidth() * 0.3), encodeHints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // Styles 1 and 4 show the code rotated 45 degrees. This enlarges its bounding box: a
            // 324 px square becomes about 458 px, since 324 × √2 ≈ 458.2.
            if (type == 1 || type == 4) {
                scanImage.setImageBitmap(rotateBitmap(bitmap, 45));
            }else {
                scanImage.setImageBitmap(bitmap);
            }
        } else {
            // Shows a toast reporting that QR generation failed.
            BaseUtils.showToast(activity, "二维码生成失败");
        }
    }

    /**
     * Returns a new bitmap rotated by the given degrees around the source's centre, with filtering
     * on. The result is sized to the rotated bounds, and the corners outside the source are left
     * empty.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int rotation) {
        // A zero angle or a null source comes back unchanged and is not recycled.
        if (rotation == 0 || origin == null) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, width / 2, height / 2);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        if (origin != null) {
            // Recycles the source, so callers must not use the bitmap they passed in after this
            // returns.
            origin.recycle();
        }
        return newBM;
    }




}
