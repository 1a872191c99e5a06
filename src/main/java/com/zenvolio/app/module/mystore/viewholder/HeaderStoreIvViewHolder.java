/*
 * Fills the shop header row with a RidShop's avatar, cover image, name and description, and wires
 * two buttons. The settings text opens MyStoreSettingActivity and the store-list text opens
 * DistributionMarketActivity, each with the shop attached as extra "obj". When shop is null,
 * nothing is bound.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.module.mystore.activity.DistributionMarketActivity;
import com.zenvolio.app.module.mystore.activity.MyStoreSettingActivity;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.view.CircleImageView;

public class HeaderStoreIvViewHolder extends RecyclerView.ViewHolder {
    private ImageView bgIv;
    private CircleImageView avatarIv;
    private TextView nameTv;
    private TextView signature;
    private TextView storeListTv;
    private TextView storeShareTv;
    private TextView storeSetTv;

    public HeaderStoreIvViewHolder(View itemView) {
        super(itemView);
        bgIv = itemView.findViewById(R.id.bgIv);
        avatarIv = itemView.findViewById(R.id.avatarIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        signature = itemView.findViewById(R.id.signature);
        storeListTv = itemView.findViewById(R.id.storeListTv);
        storeShareTv = itemView.findViewById(R.id.storeShareTv);
        storeSetTv = itemView.findViewById(R.id.storeSetTv);
    }

    /**
     * The parameters are final because the click listeners capture them. The listeners are
     * replaced on each bind, so they open the shop from the latest bind.
     */
    public void bindHolder(final RidShop shop, final SuperActivity activity) {
        if (shop != null){
            // The avatar URL is transformed for a 60 × 60 size, centre-cropped and then cut to a
            // circle. DiskCacheStrategy.ALL keeps both the source and the transformed image on
            // disk.
            Glide.with(activity).load(BaseUtils.transformImageUrl(shop.getImgPath(), 60.0F, 60.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar)
                    .centerCrop().bitmapTransform(new CircleCropTransformation(activity)).into(avatarIv);
            // The cover is loaded from getShopImg as it is, without the size transform used for
            // the avatar.
            Glide.with(activity).load(shop.getShopImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.default_img).centerCrop().into(bgIv);
            nameTv.setText(shop.getShopName());
            signature.setText(shop.getShopDesc());
            storeSetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MyStoreSettingActivity.class);
                    // putExtra accepts an object here only if it is Serializable or Parcelable, so
                    // RidShop must stay one of these for this line to compile.
                    intent.putExtra("obj",shop);
                    activity.startActivity(intent);
                }
            });

            storeListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DistributionMarketActivity.class);
                    // The market screen receives the same shop under the same "obj" key.
                    intent.putExtra("obj",shop);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
