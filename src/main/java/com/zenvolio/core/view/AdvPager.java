/*
 * A vertical LinearLayout whose first child is a 150 dp ViewPager built in code. The adapter reads
 * the banners field each time it is asked, so setBanners swaps the list and notifies it. Rolling
 * is a Runnable posted on this view that reposts itself: startRoll arms it, and detaching from the
 * window removes it.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;
import com.zenvolio.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of banner images that rolls on by itself every 3 s; the children given in its layout
 * follow below the strip.
 */
public class AdvPager extends LinearLayout {

    private static final long ROLL_MS = 3000;

    private final ViewPager pager;
    /**
     * setBanners replaces this by reference, so the caller's list is what the adapter reads
     * afterwards.
     */
    private List<ArticleBanner> banners = new ArrayList<>();

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 banner the page stays put. With 3 banners on page 2, (2 + 1) % 3 gives
            // 0, so the strip wraps back to the first.
            if (banners.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
            }
            // The Runnable reposts itself even when nothing moved, so banners set later start
            // rolling without another startRoll.
            postDelayed(this, ROLL_MS);
        }
    };

    public AdvPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The banner title becomes the image's content description for accessibility
                // services.
                image.setContentDescription(banners.get(position).getTitle());
                // Glide loads the image asynchronously and shows the default_img colour until it
                // arrives.
                Glide.with(getContext()).load(banners.get(position).getImg()).placeholder(R.color.default_img).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the ImageView itself, which isViewFromObject relies on.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(150)));
    }

    public void setBanners(List<ArticleBanner> banners) {
        this.banners = banners;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setBannerVisible(boolean visible) {
        pager.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Rolls on from the shown banner; a second call restarts the wait. */
    public void startRoll() {
        // Removing first keeps a single pending roll, so repeated calls never make it roll faster.
        removeCallbacks(roll);
        postDelayed(roll, ROLL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting roll once the view leaves the window.
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
