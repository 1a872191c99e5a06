/*
 * A picker screen built in code. It lists the plain files of the public Pictures or Movies folder,
 * sorted by path, in a list that allows multiple or single choice. The clicks are checked against
 * "max". The done button gathers the checked paths and returns them as a result. For a video, the
 * result also carries its duration in seconds. With "aspectX", the first chosen picture is
 * replaced by a cropped JPEG copy. Choosing nothing leaves the screen open.
 */
package com.zenvolio.core.media.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of the device's Pictures folder (up to "max" chosen) or of its Movies folder (one
 * chosen) and returns them: "extra_multiple_images_path" (String[]), or "extra_video_path" and
 * "extra_video_time" (int seconds); with "aspectX" and "aspectY", one picture cut to that ratio as
 * "extra_single_image_path".
 */
public class MediaPickerActivity extends AppBarActivity {

    /**
     * Read from the "video" extra; it picks the folder, the choice mode and the kind of result.
     */
    private boolean video;
    /**
     * The most items that may be checked; it defaults to 1.
     */
    private int max;
    private ListView listView;
    /**
     * Full paths, kept at the same indexes as the names shown in the list, so a checked position
     * maps straight to its path.
     */
    private final List<String> paths = new ArrayList<>();

    public static Intent newIntent(Context context, boolean video, int max) {
        return new Intent(context, MediaPickerActivity.class).putExtra("video", video).putExtra("max", max);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getBooleanExtra("video", false);
        max = getIntent().getIntExtra("max", 1);
        setAppBarTitle(video ? "选择视频" : "选择图片");
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and shows the empty view.
        File[] files = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES
                : Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            // Sorting by path gives a stable alphabetical order that matches between paths and
            // names.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are left out.
                if (file.isFile()) {
                    paths.add(file.getPath());
                    names.add(file.getName());
                }
            }
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(video ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, video ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click has already checked the item, so a count above max is undone. For
                // example, with max 9, a tenth check is unchecked again and a toast is shown.
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    BaseUtils.showToast(MediaPickerActivity.this, "最多选择" + max + "个");
                }
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有文件");
        empty.setGravity(Gravity.CENTER);
        page.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The empty text and the list each take a share of the height; the ListView shows the
        // empty text only while it has no items.
        listView.setEmptyView(empty);
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView done = new TextView(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(this);
        page.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(48)));
        setContentView(page);
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled here; other clicks go to the base activity.
        if (v.getId() != android.R.id.button1) {
            super.onClick(v);
            return;
        }
        List<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            // Unchecked or never-touched positions read as false.
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        // With nothing checked, no result is set and the screen stays open.
        if (chosen.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        if (video) {
            data.putExtra("extra_video_path", chosen.get(0));
            data.putExtra("extra_video_time", durationSeconds(chosen.get(0)));
        } else if (getIntent().hasExtra("aspectX")) {
            data.putExtra("extra_single_image_path", crop(chosen.get(0), getIntent().getIntExtra("aspectX", 1),
                    getIntent().getIntExtra("aspectY", 1)));
        } else {
            data.putExtra("extra_multiple_images_path", chosen.toArray(new String[0]));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** A JPEG copy of the middle of the picture at the aspect ratio x:y, or the picture when it can't be read. */
    private String crop(String path, int x, int y) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return path;
        }
        // The widest rectangle of ratio x:y that fits, using integer division. For 4000 by 3000 at
        // 1:1, width = min(4000, 3000) = 3000 and height = 3000, cut from (500, 0). For 3000 by
        // 4000 at 16:9, width = 3000 and height = 1687, cut from (0, 1156).
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
        int height = width * y / x;
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // The timestamp in the name keeps repeated crops from overwriting each other; the file
        // sits in the app's cache folder.
        File file = new File(getCacheDir(), "crop-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written at quality 90; a write failure returns the original picture instead.
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return path;
        }
        return file.getPath();
    }

    /**
     * The duration metadata is in milliseconds and is truncated to whole seconds; for example,
     * 65432 gives 65. Missing metadata or any runtime failure gives 0.
     */
    private static int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Errors while releasing the retriever are ignored, so they can't replace the
                // returned duration.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
