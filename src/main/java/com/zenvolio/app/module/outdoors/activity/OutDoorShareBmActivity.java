/*
 * Builds five style tabs, each tagged with its style number, and shows one poster fragment at a
 * time in the container for the chosen style. The tab whose tag matches that style is marked
 * selected. Save and share both render the current fragment's bitmap to a PNG through savePoster.
 * Save writes a new timestamped file to the image folder. Share overwrites one cached file and
 * passes its path, the title and a JSON click payload to the share dialog. onClick routes a view
 * by its tag first, then by its id, and hands anything else to the base class.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvolio.app.module.outdoors.fragment.OutDoorShareBmFragment;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.share.ShareDialogManager;

import org.json.JSONObject;

/**
 * The share poster in one of five styles, the extra "index" (1 to 5) picking the first one shown;
 * the poster can be saved or shared. The poster reads the other extras: "club_desc" (String[]
 * images), "extra_title", "url", "type" (boolean, a distribution share), "name" and "imageUrl".
 */
public class OutDoorShareBmActivity extends AppBarActivity {

    /**
     * The poster being shown, replaced on every tab tap. Save and share read it, so showStyle in
     * onCreate must set it before either button can work.
     */
    private OutDoorShareBmFragment fragment;
    /**
     * Holds only the style tabs, since showStyle compares every child's tag with the chosen style.
     */
    private ViewGroup styleTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("分享海报");
        setContentView(R.layout.activity_outdoor_share);
        styleTabs = findViewById(R.id.styleTabs);
        // Tags are boxed Integers, and onClick treats any view with an Integer tag as a style tab.
        for (int style = 1; style <= 5; style++) {
            TextView tab = new TextView(this);
            tab.setText("样式" + style);
            tab.setTag(style);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, DeviceUtils.dip2px(10), 0, DeviceUtils.dip2px(10));
            tab.setTextColor(getResources().getColorStateList(R.color.selected_text));
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row into five equal columns.
            styleTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // An index outside 1 to 5 still reaches the fragment factory but selects no tab, because
        // no tag matches it.
        showStyle(getIntent().getIntExtra("index", 1));
    }

    private void showStyle(int style) {
        fragment = OutDoorShareBmFragment.getShareBmFragment(style);
        // Uses replace rather than add, so the container never holds more than one poster
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.shareContainer, fragment).commit();
        for (int i = 0; i < styleTabs.getChildCount(); i++) {
            // equals autoboxes style, so the tab with the same number is selected and all others
            // are cleared. For example, style 3 selects the third tab only.
            styleTabs.getChildAt(i).setSelected(styleTabs.getChildAt(i).getTag().equals(style));
        }
    }

    /** Captures the poster into the file; its path, or null when there is no poster. */
    private String savePoster(String dir, String fileName) {
        Bitmap poster = fragment.createShareBitmap();
        return poster == null ? null : ImageBmUtils.saveBitmap(dir, fileName, poster);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            showStyle((Integer) v.getTag());
        } else if (v.getId() == R.id.save) {
            // The timestamp in the name makes each save a new file.
            String path = savePoster(FileSaveDir.SAVE_IMAGE, "poster" + System.currentTimeMillis() + ".png");
            if (path != null) {
                BaseUtils.notifyScanFile(this, path);
                Toast.makeText(this, "图片已保存到" + path, Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.share) {
            // The fixed name in the cache directory means each share overwrites the previous
            // poster.
            String path = savePoster(getCacheDir().getPath(), "share_poster.png");
            if (path != null) {
                try {
                    CommonCard card = new CommonCard();
                    card.setCardTitle(getIntent().getStringExtra("extra_title"));
                    card.setCardImage(path);
                    // The click payload is the JSON text {"url": ...}. With org.json, a missing
                    // url extra leaves the object as {}. The put can throw JSONException, which
                    // the catch handles.
                    card.setCardClick(new JSONObject().put("url", getIntent().getStringExtra("url")).toString());
                    ShareDialogManager.getShareDialog().show(this, card);
                } catch (Exception e) {
                    // A failure is only logged, and no share dialog appears.
                    e.printStackTrace();
                }
            }
        } else {
            super.onClick(v);
        }
    }
}
