/*
 * Hands the "url" extra to a VideoView, which plays it. Without "auto_play", the video waits until
 * start is called.
 */
package com.zenvolio.core.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.zenvolio.core.R;

/** Plays the video "url"; "auto_play" starts it at once. */
public class VideoPlayActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoView videoView = findViewById(R.id.videoView);
        // Uri.parse throws on a null string, so the "url" extra must be given.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        if (getIntent().getBooleanExtra("auto_play", false)) {
            videoView.start();
        }
    }
}
