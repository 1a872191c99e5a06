/*
 * Collects the text and, on the done button, builds a MyFeed from the intent's extras. The feed
 * type and content JSON depend on whether a video or pictures were chosen, the location comes from
 * the place extras, and the sender is the current role of the bound world. The feed is handed to
 * SendFeedUtils to send, and is returned to the caller as JSON before the activity finishes, so
 * the caller can show it while the send runs.
 */
package com.zenvolio.core.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.Location;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.util.SendFeedUtils;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.MyGsonUtils;

/**
 * Writes a feed at a place ("lat", "lng" GCJ-02, "address") with the chosen pictures ("paths",
 * from "from_photo_choose") or video ("url", its cover "imageUrl" and its length "时长" in seconds,
 * from "from_video_choose"). Publishing starts sending it (SendFeedUtils) and returns it as a local
 * feed, "feed_string" (the JSON of a MyFeed).
 */
public class FeedPublishActivity extends AppBarActivity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("发布动态");
        setContentView(R.layout.activity_edit_form);
        text = findViewById(R.id.formText);
        text.setHint("说点什么…");
        EditText place = findViewById(R.id.formText2);
        place.setVisibility(View.VISIBLE);
        // Shows the address but disables the field, so the place cannot be edited here.
        place.setEnabled(false);
        place.setText(getIntent().getStringExtra("address"));
        findViewById(R.id.formDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as the app bar's, goes to the base class.
        if (v.getId() != R.id.formDone) {
            super.onClick(v);
            return;
        }
        Intent extras = getIntent();
        JsonObject content = new JsonObject();
        content.addProperty("text", text.getText().toString());
        // Starts as a text feed (1); a video choice makes it 3, and a non-empty paths array makes
        // it 2.
        int feedType = 1;
        String[] paths = extras.getStringArrayExtra("paths");
        // The video check comes first, so a video choice wins even when paths are also present.
        if ("from_video_choose".equals(extras.getStringExtra("from"))) {
            feedType = 3;
            content.addProperty("videoUrl", extras.getStringExtra("url"));
            content.addProperty("videoImage", extras.getStringExtra("imageUrl"));
            content.addProperty("duration", extras.getIntExtra("时长", 0));
        } else if (paths != null && paths.length > 0) {
            feedType = 2;
            JsonArray images = new JsonArray();
            for (String path : paths) {
                images.add(path);
            }
            content.add("images", images);
        }
        Location location = new Location();
        location.address = extras.getStringExtra("address");
        // Missing coordinates become 0.
        location.latitude = extras.getDoubleExtra("lat", 0);
        location.longitude = extras.getDoubleExtra("lng", 0);
        UserRole role = BaseApplication.getCurrentUserRole(bindIid);
        // The current time in milliseconds serves as both the feed's id and its time until the
        // server assigns one.
        long now = System.currentTimeMillis();
        JsonObject json = new JsonObject();
        json.addProperty("feedId", now);
        json.addProperty("feedTime", now);
        json.addProperty("feedType", feedType);
        // Content and location go in as JSON strings, matching MyFeed's String fields, which
        // buildFeed parses later.
        json.addProperty("feedContent", content.toString());
        json.addProperty("location", MyGsonUtils.toJson(location));
        json.addProperty("senderId", role.getId());
        json.addProperty("senderName", role.getNickname());
        json.addProperty("senderImg", role.getImgPath());
        json.addProperty("localFeed", true);
        // Uses the shared Gson to turn the JsonObject into a MyFeed, so the property names must
        // match MyFeed's field names.
        MyFeed feed = MyGsonUtils.gson.fromJson(json, MyFeed.class);
        new SendFeedUtils(this).sendFeed(feed);
        // The returned feed has no content beans set; its feedContent still has to go through
        // buildFeed before it is shown.
        setResult(RESULT_OK, new Intent().putExtra("feed_string", MyGsonUtils.toJson(feed)));
        finish();
    }
}
