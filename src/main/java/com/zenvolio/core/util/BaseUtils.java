package com.zenvolio.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.ImagePagerActivity;
import com.zenvolio.core.activity.VideoPlayActivity;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.activity.MediaPickerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;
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

    public static DisplayMetrics getScreenInfo(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The address of the image resized on the image server to w x h px (its resize params added to
     * an http address); other paths stay as they are, null gives "".
     */
    public static String transformImageUrl(String url, float w, float h) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!isFingerUrl(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fill,w_" + (int) w + ",h_" + (int) h;
    }

    /** The value, or 0 / false when the server left it out. */
    public static int opinionNullMold(Integer value) {
        return value == null ? 0 : value;
    }

    public static long opinionNullMold(Long value) {
        return value == null ? 0 : value;
    }

    public static double opinionNullMold(Double value) {
        return value == null ? 0 : value;
    }

    public static boolean opinionNullMold(Boolean value) {
        return value != null && value;
    }

    public static void showToastTop(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DeviceUtils.dip2px(80));
        toast.show();
    }

    /** Whether the path is a server URL rather than a local file. */
    public static boolean isFingerUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A new object key for an upload by the role. */
    public static String generateUniqueKey(long id) {
        return id + "-" + UUID.randomUUID();
    }

    /** Deletes the file when it is a temporary copy made by BitmapCompressUtils. */
    public static void deleteFileIfIsCompressedImageFile(String path) {
        if (!TextUtils.isEmpty(path) && BitmapCompressUtils.isCompressedFile(path)) {
            new File(path).delete();
        }
    }

    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow((focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Opens the picker of the pictures on the device; the result holds "extra_multiple_images_path". */
    public static void selectMultiImage(Activity activity, int max, int requestCode) {
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, false, max), requestCode);
    }

    /** As selectMultiImage(Activity, ...), the result going to the fragment. */
    public static void selectMultiImage(Fragment fragment, int max, int requestCode) {
        fragment.startActivityForResult(MediaPickerActivity.newIntent(fragment.getActivity(), false, max), requestCode);
    }

    /** As selectVideo(Activity, ...), the result going to the fragment; limit is not used by the picker. */
    public static void selectVideo(Fragment fragment, boolean record, int limit, int requestCode) {
        fragment.startActivityForResult(MediaPickerActivity.newIntent(fragment.getActivity(), true, 1), requestCode);
    }

    /** The point as "lat,lng" with 6 decimals, the label of a place that has no address. */
    public static String assemblyLatLng(LatLng point) {
        return point == null ? "" : String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }

    /**
     * Opens the picker of the videos on the device; the result holds "extra_video_path" and
     * "extra_video_time" (seconds). record: whether to offer the camera, which is not offered here.
     */
    public static void selectVideo(Activity activity, boolean record, int requestCode) {
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, true, 1), requestCode);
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

    /**
     * Opens the picker of the pictures on the device for one picture, cut to aspectX:aspectY; the
     * result holds "extra_single_image_path", the cut copy.
     */
    public static void selectSingleImageAndCrop(Activity activity, int aspectX, int aspectY, int requestCode) {
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, false, 1)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY), requestCode);
    }
}
