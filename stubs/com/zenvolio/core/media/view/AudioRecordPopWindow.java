/*
 * Stand-in for the microphone recorder (a device that can't be had here). Its pop-up starts and
 * stops a "recording"; on stop it writes a WAV file of silence as long as the recording lasted (at
 * least 1 s) and hands back its path and length in seconds.
 */
package com.zenvolio.core.media.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordPopWindow {

    private static final AudioRecordPopWindow INSTANCE = new AudioRecordPopWindow();
    private static final int RATE = 8000;

    public interface AudioRecordCompleteListener {
        void onComplete(String filepath, int length);
    }

    public static AudioRecordPopWindow getInstance() {
        return INSTANCE;
    }

    public PopupWindow getPopupWindow(final Activity activity, final AudioRecordCompleteListener listener) {
        final TextView button = new TextView(activity);
        button.setText("开始录音");
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setHeight(activity.getResources().getDisplayMetrics().heightPixels / 4);
        final PopupWindow window = new PopupWindow(button, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        button.setOnClickListener(new View.OnClickListener() {
            private long start;

            @Override
            public void onClick(View v) {
                if (start == 0) {
                    start = SystemClock.uptimeMillis();
                    button.setText("录音中，点击结束");
                    return;
                }
                window.dismiss();
                int seconds = (int) Math.max(1, (SystemClock.uptimeMillis() - start) / 1000);
                File file = new File(activity.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
                try {
                    writeSilence(file, seconds);
                    listener.onComplete(file.getPath(), seconds);
                } catch (IOException e) {
                    button.setText("录音失败");
                }
            }
        });
        return window;
    }

    /** 8 kHz, 8-bit mono PCM: 128 is silence. */
    private static void writeSilence(File file, int seconds) throws IOException {
        int size = RATE * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        byte[] samples = new byte[size];
        java.util.Arrays.fill(samples, (byte) 128);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(samples);
        }
    }
}
