package com.zenvolio.core.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

/** Thumbnails of video files. */
public class VideoThumbBitmapUtils {

    /**
     * A frame of the video scaled and cropped to width x height, or null when the file has none.
     * kind is the MediaStore thumbnail kind asked for; the size alone decides the result here.
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
