/*
 * Stand-in for the camera live recorder (the camera and the streaming service can't be had here).
 * The user names the live and starts it; it opens a room (its number from the clock), takes the
 * user's avatar as the cover and tells the live screens by the local broadcast
 * "com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE" ("video_live_room_number", "extra_image_url",
 * "extra_title"), then closes, returning "room_number", the cover "url" and the "lat" and "lng" it
 * was given.
 */
package com.zenvolio.core.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;

public class AliLiveRecorderActivity extends AppBarActivity {

    private EditText title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("视频直播");
        setContentView(R.layout.activity_edit_form);
        title = findViewById(R.id.formText);
        title.setHint("直播标题");
        findViewById(R.id.formDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.formDone) {
            super.onClick(v);
            return;
        }
        Intent live = new Intent("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE");
        String room = String.valueOf(System.currentTimeMillis() % 100000000);
        String cover = BaseApplication.getCurrentUserRole(bindIid).getImgPath();
        live.putExtra("video_live_room_number", room);
        live.putExtra("extra_image_url", cover);
        live.putExtra("extra_title", title.getText().toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(live);
        setResult(RESULT_OK, new Intent().putExtra("room_number", room).putExtra("url", cover)
                .putExtra("lat", getIntent().getDoubleExtra("lat", 0)).putExtra("lng", getIntent().getDoubleExtra("lng", 0)));
        finish();
    }
}
