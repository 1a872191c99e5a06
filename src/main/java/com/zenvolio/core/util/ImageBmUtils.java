package com.zenvolio.core.util;

import android.graphics.Bitmap;

import com.zenvolio.core.config.FileSaveDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageBmUtils {

    /** Saves the bitmap as FileSaveDir.SAVE_IMAGE/NAME.png; null when there is no bitmap or it fails. */
    public static String saveBitmap(String name, Bitmap bitmap) {
        return bitmap == null ? null : saveBitmap(FileSaveDir.SAVE_IMAGE, name + ".png", bitmap);
    }

    /** Writes the bitmap as a PNG file into the folder; returns the file's path, or null on failure. */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            LogUtils.e("ImageBmUtils", "saveBitmap " + e);
            return null;
        }
    }
}
