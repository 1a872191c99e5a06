/*
 * Builds a ViewPager whose adapter creates one ImageView per page on demand and removes it when
 * the pager drops that page, with Glide loading each large URL into it. A page-change listener
 * rewrites the "n/total" label. The starting page's label is set directly before the jump to
 * index.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;

/**
 * The image viewer: swipes through "large" (String[]) from "index", showing "small" (entries may
 * be null) while an image loads, and "n/total" when "show_index".
 */
public class ImagePagerActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        final String[] small = getIntent().getStringArrayExtra("small");
        // "large" must be given, because its length sets the page count and the total in the
        // label.
        final String[] large = getIntent().getStringArrayExtra("large");
        final TextView tvIndex = findViewById(R.id.tvIndex);
        tvIndex.setVisibility(getIntent().getBooleanExtra("show_index", false) ? View.VISIBLE : View.GONE);
        ViewPager pager = findViewById(R.id.vpImages);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes only from large, and small is read at the same positions, so a
                // small array, when given, must be at least as long as large.
                return large.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                container.addView(imageView);
                // When a small URL exists, Glide shows it as a thumbnail until the large image
                // arrives. A null array or a null entry loads the large image alone.
                if (small != null && small[position] != null) {
                    Glide.with(ImagePagerActivity.this).load(large[position])
                            .thumbnail(Glide.with(ImagePagerActivity.this).load(small[position])).into(imageView);
                } else {
                    Glide.with(ImagePagerActivity.this).load(large[position]).into(imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages that are off screen, so only the
                // nearby ImageViews are kept.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from 0, so page 0 of 5 reads "1/5".
                tvIndex.setText((position + 1) + "/" + large.length);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        tvIndex.setText((index + 1) + "/" + large.length);
        // false jumps straight to the index without a scroll animation.
        pager.setCurrentItem(index, false);
    }
}
