/*
 * Shared base for the side-panel rows of a live. getView reuses or inflates the panel row layout,
 * lets a subclass's bind fill the title and text views for the item at that position, then loads
 * the URL that bind returns through Glide as a circle-cropped image, with a placeholder avatar
 * while it loads.
 */
package com.zenvolio.app.module.live.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;

/** The rows of the live's side panels: a round image, a small title and a text. */
abstract class LivePanelAdapter<T> extends SuperAdapter<T> {

    LivePanelAdapter(Context context) {
        super(context, null);
    }

    /** Fills the row; returns the row's image URL. */
    abstract String bind(T item, TextView title, TextView text);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated, and recycled rows keep their old views, so bind has to set
        // both text views every time or earlier values stay visible.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_item_live_panel, parent, false);
        }
        // bind runs before the image load because its return value is the URL to load.
        String image = bind(getItem(position), (TextView) view.findViewById(R.id.rowTitle),
                (TextView) view.findViewById(R.id.rowText));
        Glide.with(context).load(BaseUtils.transformImageUrl(image, 36, 36)).placeholder(R.drawable.placeholder_avatar126)
                .bitmapTransform(new CircleCropTransformation(context)).into((ImageView) view.findViewById(R.id.rowImage));
        return view;
    }
}
