/*
 * Lists the roles that like one feed. onCreate sets up a non-refreshing list whose adapter starts
 * empty, then sends one FeedLikeListParam request for the feed id from the intent. The answer's
 * data becomes the adapter's entities. Each row inflates list_item_feed_liker, reusing recycled
 * views, and shows the nickname and a circle-cropped avatar.
 */
package com.zenvolio.core.feed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvolio.app.activity.ListViewActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.feed.FeedLikeListParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedLikeListResponse;
import com.zenvolio.core.util.BaseUtils;

/** Everyone who likes the feed "feed_id" (long): avatar and name. */
public class FeedLikeListActivity extends ListViewActivity {

    private SuperAdapter<UserRole> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("喜欢的人");
        // One request loads all likers and there is no paging, so pull-to-refresh is switched off.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Created with no entities; rows appear only once the answer sets them.
        adapter = new SuperAdapter<UserRole>(this, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when there is no recycled view; the recycled one is refilled
                // below.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_item_feed_liker, parent, false);
                }
                UserRole role = getItem(position);
                ((TextView) convertView.findViewById(R.id.tvName)).setText(role.getNickname());
                // The avatar URL is transformed with the size 36 by 36, shows the placeholder
                // while loading and is cropped to a circle.
                Glide.with(FeedLikeListActivity.this).load(BaseUtils.transformImageUrl(role.getImgPath(), 36f, 36f))
                        .placeholder(R.drawable.placeholder_avatar108).bitmapTransform(new CircleCropTransformation(context))
                        .into((ImageView) convertView.findViewById(R.id.ivAvatar));
                return convertView;
            }
        };
        ptrListView.setAdapter(adapter);
        FeedLikeListParam param = new FeedLikeListParam(BaseApplication.getAccessToken());
        // A missing extra sends feed id 0.
        param.setApiFeedId(getIntent().getLongExtra("feed_id", 0));
        executeRequest(new ApiRequest<FeedLikeListResponse>(param, new MyResponseListener<FeedLikeListResponse>(this) {
            @Override
            public void onResponse(FeedLikeListResponse response) {
                // The base listener's handling runs first, before the data is used.
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Replaces the adapter's entities with this answer's, and notifyDataSetChanged
                    // redraws the list.
                    adapter.setEntities(response.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a failed answer the list stays empty and the server's message is shown;
                    // network errors go to the error listener instead.
                    BaseUtils.showToast(FeedLikeListActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
