/*
 * Stand-in for the camera live recorder (the camera and the streaming service can't be had here).
 * The user names the live and starts it; it opens a room (its number from the clock), takes the
 * user's avatar as the cover and tells the live screens by the local broadcast
 * "com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE" ("video_live_room_number", "extra_image_url",
 * "extra_title"), then closes.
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
        title = (EditText) findViewById(R.id.formText);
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
        live.putExtra("video_live_room_number", String.valueOf(System.currentTimeMillis() % 100000000));
        live.putExtra("extra_image_url", BaseApplication.getCurrentUserRole(bindIid).getImgPath());
        live.putExtra("extra_title", title.getText().toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(live);
        finish();
    }
}
