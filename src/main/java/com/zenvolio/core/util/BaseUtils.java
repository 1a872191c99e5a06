package com.zenvolio.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zenvolio.core.BaseApplication;

import java.io.File;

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
        if (!url.startsWith("http")) {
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
}
