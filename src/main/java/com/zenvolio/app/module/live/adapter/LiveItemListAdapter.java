/*
 * Binds a list of LiveItem to rows of list_item_live inside a LiveContentListActivity.
 * onBindViewHolder parses each item's content as JSON and fills the name, time, avatar, reward
 * button, text, an image column and a media line, choosing the media line by the item's type. The
 * adapter owns at most one MediaPlayer at a time. play toggles it, and onPause and onDestroy
 * release it, so the host should call them when it pauses or closes. Both the reward action and
 * the bind iid come from the activity passed in.
 */
package com.zenvolio.app.module.live.adapter;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The items of a live: the sender, the time, a reward button for others' items, and by type the
 * text (1), an audio to play (2), images (3), a video's cover and length (4) or a video live's cover
 * and room (5).
 */
public class LiveItemListAdapter extends RecyclerView.Adapter<LiveItemListAdapter.Holder> {

    /**
     * Held by reference, not copied, so code that changes the list must notify the adapter.
     */
    private final List<LiveItem> list;
    private final LiveInfo liveInfo;
    private final LiveContentListActivity activity;
    /**
     * Formats times as month-day hour:minute in the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * Null whenever nothing is playing; play and onPause keep it that way.
     */
    private MediaPlayer player;

    public LiveItemListAdapter(List<LiveItem> list, LiveInfo liveInfo, LiveContentListActivity activity) {
        this.list = list;
        this.liveInfo = liveInfo;
        this.activity = activity;
    }

    /**
     * Views of one row, looked up once when the row is created and reused each time it is rebound.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, time, reward, text, media;
        final LinearLayout images;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.itemAvatar);
            name = view.findViewById(R.id.itemName);
            time = view.findViewById(R.id.itemTime);
            reward = view.findViewById(R.id.itemReward);
            text = view.findViewById(R.id.itemText);
            media = view.findViewById(R.id.itemMedia);
            images = view.findViewById(R.id.itemImages);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.list_item_live, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LiveItem item = list.get(position);
        JSONObject content;
        try {
            // Null or malformed content falls back to an empty object, so every opt call below
            // returns its default (an empty string, 0 or null) and the row shows no text, images
            // or media details.
            content = new JSONObject(item.getContent());
        } catch (JSONException | NullPointerException e) {
            content = new JSONObject();
        }
        // The live owner's items get a host suffix after the sender's name.
        holder.name.setText(item.getSenderId() == liveInfo.getRid() ? item.getSenderName() + " · 主持" : item.getSenderName());
        // createTime is taken as milliseconds since the epoch.
        holder.time.setText(timeFormat.format(new Date(item.getCreateTime())));
        Glide.with(activity).load(BaseUtils.transformImageUrl(item.getSenderImg(), 32, 32))
                .placeholder(R.drawable.placeholder_avatar126).bitmapTransform(new CircleCropTransformation(activity)).into(holder.avatar);
        // Compares the sender with the current role's id for the activity's bind iid; the reward
        // button is hidden only on the user's own items.
        boolean own = item.getSenderId() == AppApplication.getRoleIdByInterestId(activity.getBindIid());
        holder.reward.setVisibility(own ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind so that a recycled row rewards its current item,
        // not the one it showed before.
        holder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.rewardDialog(item);
            }
        });
        String text = content.optString("text");
        holder.text.setText(text);
        holder.text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Rows are recycled, so images from an earlier item are removed before this item's images
        // are added.
        holder.images.removeAllViews();
        JSONArray images = content.optJSONArray("images");
        // The null check in the loop condition skips items that have no images array.
        for (int i = 0; images != null && i < images.length(); i++) {
            addImage(holder.images, images.optString(i));
        }
        // Adds one more image: cover for type 5, image for every other type. addImage ignores an
        // empty string, so e.g. a text item adds nothing here.
        addImage(holder.images, content.optString(item.getType() == 5 ? "cover" : "image"));
        // The click listener and visibility are reset because a recycled row may still carry
        // another item's audio listener or a hidden media line.
        holder.media.setOnClickListener(null);
        holder.media.setVisibility(View.VISIBLE);
        // Final so that the click listener can capture it; it is read for every type but used only
        // for type 2.
        final String audio = content.optString("audio");
        if (item.getType() == 2) {
            // The duration is shown in seconds, e.g. a duration of 12 makes the label end in 12″.
            holder.media.setText("▶ 语音 " + content.optInt("duration") + "″");
            holder.media.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(audio);
                }
            });
        } else if (item.getType() == 4) {
            holder.media.setText("▶ 视频 " + content.optInt("duration") + "″");
        } else if (item.getType() == 5) {
            // A status of 1 picks the in-progress label; the room number follows it, and any other
            // status gets the plain label.
            holder.media.setText((content.optInt("status") == 1 ? "● 直播中 房间 " : "直播 房间 ") + content.optString("roomNo"));
        } else {
            // Types 1 and 3, and any unlisted type, have no media line.
            holder.media.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores empty urls. Otherwise appends a full-width ImageView, 180 dp tall with an 8 dp top
     * margin, which shows a default background until Glide loads the image.
     */
    private void addImage(LinearLayout images, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.color.default_img);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(180));
        params.topMargin = DeviceUtils.dip2px(8);
        images.addView(image, params);
        Glide.with(activity).load(url).into(image);
    }

    /** Plays the audio, or stops it when it is playing. */
    private void play(String url) {
        // This is checked before onPause clears player: a tap while any audio plays only stops it,
        // so tapping a second audio row stops the first one instead of switching to the new one.
        boolean wasPlaying = player != null;
        onPause();
        if (wasPlaying) {
            return;
        }
        player = new MediaPlayer();
        // prepareAsync returns at once; playback starts in onPrepared, and on completion the
        // player is released so that the next tap starts a fresh one.
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPause();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onPause();
            BaseUtils.showToast(activity, "语音无法播放");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Stops the audio that plays. */
    public void onPause() {
        // release frees the player; setting the field to null records that nothing is playing,
        // which play relies on.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onDestroy() {
        onPause();
    }
}
