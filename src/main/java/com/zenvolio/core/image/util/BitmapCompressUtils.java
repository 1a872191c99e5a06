/*
 * Compresses a batch of images on a new thread: each path is decoded at a power-of-two sample size
 * and written as a JPEG into the cache subfolder "compress". The paths are processed in order, and
 * the callback is posted once to the main looper with the results in input order. isCompressedFile
 * tells whether a path lies in that folder.
 */
package com.zenvolio.core.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenvolio.core.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes smaller JPEG copies of images for upload: at most 1280 px on the longer side, quality 80,
 * in the app's cache folder "compress". Works off the main thread and answers on it.
 */
public class BitmapCompressUtils {

    /**
     * The loop in compress doubles the sample size until the longer side, divided by it, is at
     * most this value.
     */
    private static final int MAX_SIDE = 1280;

    public interface CompressCallBack {
        /** tempImages[i] is the copy of selectedImages[i] (the original when it can't be decoded). */
        void onSuccess(String[] tempImages, String[] selectedImages);
    }

    /**
     * paths must not be null; the callback receives the same array as selectedImages.
     */
    public static void compressImage(final String[] paths, final CompressCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] temps = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    temps[i] = compress(paths[i], i);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(temps, paths);
                    }
                });
            }
        }).start();
    }

    /**
     * True only when the file's parent folder equals the "compress" cache folder.
     */
    public static boolean isCompressedFile(String path) {
        return new File(path).getParentFile().equals(dir());
    }

    private static File dir() {
        return new File(BaseApplication.getContext().getCacheDir(), "compress");
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options, without loading pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // For a 4000 by 3000 image: 4000/1 and 4000/2 are above 1280, and 4000/4 = 1000 is not, so
        // the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        // An undecodable file maps to its original path, so the result array always has an entry
        // for each input.
        if (bitmap == null) {
            return path;
        }
        dir().mkdirs();
        // The timestamp plus the index keeps the names within one batch apart.
        File out = new File(dir(), System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            // The decoded bitmap is recycled whether or not writing succeeded.
            bitmap.recycle();
        }
    }
}
