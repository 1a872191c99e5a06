package com.zenvolio.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.ImagePagerActivity;
import com.zenvolio.core.activity.VideoPlayActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Puts the text on the clipboard and confirms it with the toast text. */
    public static void copyText(String text, String toastText) {
        Context context = BaseApplication.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        showToast(context, toastText);
    }

    @SafeVarargs
    public static <P, Q, R> void executeAsyncTask(AsyncTask<P, Q, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** Tells the media scanner about a saved file so that galleries show it. */
    public static void notifyScanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The URL of the image resized on the server to w x h dp (the storage's image processing
     * query); an empty URL gives "", a local path stays as it is.
     */
    public static String transformImageUrl(String url, float w, float h) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fill,w_"
                + DeviceUtils.dip2px(w) + ",h_" + DeviceUtils.dip2px(h);
    }

    /**
     * The {width, height} of an image, null when unknown: a local file's are read from the file, a
     * URL's from its name, which the upload ends with "_WxH" (e.g. ".../a_1200x800.jpg").
     */
    public static int[] getWidthHeightFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            Matcher size = Pattern.compile("_(\\d+)x(\\d+)\\.\\w+(\\?.*)?$").matcher(path);
            return size.find() ? new int[]{Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))} : null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path.replaceFirst("^file://", ""))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        return options.outWidth > 0 && options.outHeight > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    /**
     * Opens the image viewer at index: large holds the images to show, small (entries may be null)
     * what is shown while they load; showIndex shows "n/total".
     */
    public static void viewMultiImage(Context context, String[] small, String[] large, int index, boolean showIndex) {
        context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("small", small)
                .putExtra("large", large).putExtra("index", index).putExtra("show_index", showIndex));
    }

    /** Opens the video player; duration in seconds; autoPlay starts the video at once. */
    public static void toPlayVideo(Context context, String videoUrl, String coverImage, int duration, boolean autoPlay) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("url", videoUrl)
                .putExtra("image", coverImage).putExtra("duration", duration).putExtra("auto_play", autoPlay));
    }
}
