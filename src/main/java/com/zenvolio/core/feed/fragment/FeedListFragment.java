/*
 * Shows feeds in a pull-to-refresh list backed by one shared feeds list and a FeedListAdapter. In
 * list mode, onViewCreated wires pull-down to a reload and the last visible row to the next page,
 * registers for sent-feed broadcasts and loads page 1. loadData keeps pageNum and the footer state
 * in step with each answer. In detail mode (a feed_string argument) the list holds that single
 * feed, with no footer, refresh, paging or receiver. Deletion goes through the static deleteFeed,
 * which NewFeedDetailActivity also uses, and a delete made in the detail comes back through
 * onActivityResult.
 */
package com.zenvolio.core.feed.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.feed.activity.NewFeedDetailActivity;
import com.zenvolio.core.feed.adapter.FeedListAdapter;
import com.zenvolio.core.feed.bean.FeedContentAd;
import com.zenvolio.core.feed.bean.FeedContentCard;
import com.zenvolio.core.feed.bean.FeedContentImage;
import com.zenvolio.core.feed.bean.FeedContentText;
import com.zenvolio.core.feed.bean.FeedContentVideo;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.util.SendFeedUtils;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.FeedsDeleteParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsGetParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsGetResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.view.LoadingFooter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The feed list: the role's local feeds (sending, or failed) from FeedHandler on top, then the
 * server's feeds of the bound world, pages of 10, newest first; pull down reloads. sourceType says
 * which list it is (0 the world's, 1 a personal page, 2 a circle's) and keys the local feeds. Given
 * one feed ("feed_string") it shows that feed only, as in the feed detail.
 */
public class FeedListFragment extends SuperFragment {

    /**
     * Also the end test: a page with fewer than 10 feeds means there are no more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Matched in onActivityResult to recognise the detail's answer.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * The adapter holds this same list, so it is changed in place and never replaced; each change
     * must be followed by notifyDataSetChanged.
     */
    private final List<MyFeed> feeds = new ArrayList<>();
    private FeedListAdapter adapter;
    private PullToRefreshListView ptrListView;
    private LoadingFooter loadingFooter;
    private int sourceType;
    private long senderId;
    private long circleId;
    /**
     * The next page to request; after a reload it becomes 2.
     */
    private int pageNum = 1;

    /** A list: of one sender's feeds when senderId > 0, of one circle's when circleId > 0. */
    public static FeedListFragment newInstance(int sourceType, long senderId, long circleId, boolean circleCreator) {
        // Goes into the arguments Bundle so the fragment can be rebuilt with the same settings
        // after recreation.
        Bundle args = new Bundle();
        args.putInt("source_type", sourceType);
        args.putLong("sender_id", senderId);
        args.putLong("circle_id", circleId);
        args.putBoolean("circle_creator", circleCreator);
        FeedListFragment fragment = new FeedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The one feed of a detail, from the list of sourceType. */
    public static FeedListFragment newInstance(MyFeed feed, int sourceType) {
        // Builds on the list factory with sender 0 and circle 0, so only sourceType carries over,
        // and adds the feed as JSON.
        FeedListFragment fragment = newInstance(sourceType, 0, 0, false);
        fragment.getArguments().putString("feed_string", MyGsonUtils.toJson(feed));
        return fragment;
    }

    /** Parses the feed's content JSON into the content bean of its type and stores its row type. */
    public static MyFeed buildFeed(MyFeed feed) {
        // A null feedContent makes Gson return null, so the content bean stays null.
        String content = feed.getFeedContent();
        // Example: type 2 with {"text":"hi","images":["a.jpg"]} gives a FeedContentImage with text
        // "hi" and one image. Types other than 1, 2, 3, 8 and 9 set no bean but still get a view
        // type.
        switch (feed.getFeedType()) {
            case 1:
                feed.setFeedContentText(MyGsonUtils.gson.fromJson(content, FeedContentText.class));
                break;
            case 2:
                feed.setFeedContentImage(MyGsonUtils.gson.fromJson(content, FeedContentImage.class));
                break;
            case 3:
                feed.setFeedContentVideo(MyGsonUtils.gson.fromJson(content, FeedContentVideo.class));
                break;
            case 8:
                feed.setFeedContentCard(MyGsonUtils.gson.fromJson(content, FeedContentCard.class));
                break;
            case 9:
                feed.setFeedContentAd(MyGsonUtils.gson.fromJson(content, FeedContentAd.class));
                break;
            default:
                break;
        }
        // Set last, after the content bean.
        feed.setViewType(FeedListAdapter.getItemViewType(feed));
        return feed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with SuperFragment's layoutInflater rather than the inflater argument.
        rootView = layoutInflater.inflate(R.layout.activity_list_view, container, false);
        ptrListView = rootView.findViewById(R.id.ptrListView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        sourceType = args.getInt("source_type");
        senderId = args.getLong("sender_id");
        circleId = args.getLong("circle_id");
        // Built before the mode check, so both modes share the same adapter and list.
        adapter = new FeedListAdapter(this, activity, 0, feeds);
        adapter.setSourceType(sourceType);
        adapter.setCircleCreator(args.getBoolean("circle_creator"));
        if (args.containsKey("feed_string")) {
            // A single feed needs no refresh or paging, so this branch returns before the footer,
            // listeners and receiver are set up.
            ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
            feeds.add(buildFeed(MyGsonUtils.gson.fromJson(args.getString("feed_string"), MyFeed.class)));
            ptrListView.setAdapter(adapter);
            return;
        }
        loadingFooter = new LoadingFooter(activity);
        // Starts at TheEnd so reaching the last row cannot request a page before the first answer;
        // that answer sets Idle or TheEnd.
        loadingFooter.setState(LoadingFooter.State.TheEnd);
        // Added before setAdapter, which older ListView versions require for footers.
        ptrListView.getRefreshableView().addFooterView(loadingFooter.getView());
        ptrListView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reload shows no loading indicator; the pull spinner serves instead.
                loadData(false, true);
            }
        });
        ptrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only Idle starts a request. Switching to Loading first keeps repeated last-row
                // events from sending duplicate requests, and TheEnd stops paging.
                if (loadingFooter.getState() == LoadingFooter.State.Idle) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadData(false, false);
                }
            }
        });
        // Registered only in list mode and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(sentReceiver,
                new IntentFilter(LocalBroadcastUtils.ACTION_FEED_LIST_UPDATE_LOCAL_FEED));
        // The first load shows the loading indicator and replaces the list.
        loadData(true, true);
    }

    /** A local feed was sent: the list reloads, or shows it failed. */
    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success the list reloads, so the server's copy of the feed replaces the local
            // one; on failure the existing rows are only redrawn.
            if (intent.getBooleanExtra("is_success", false)) {
                loadData(false, true);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(sentReceiver);
        super.onDestroyView();
    }

    private long roleId() {
        // Read on each call from the current role of the activity's bound world.
        return BaseApplication.getCurrentUserRole(activity.getBindIid()).getId();
    }

    /** Loads the first page (reload, with the local feeds on top) or the next one. */
    private void loadData(boolean showLoading, final boolean reload) {
        FeedsGetParam param = new FeedsGetParam(BaseApplication.getAccessToken());
        param.setApiIid(activity.getBindIid());
        param.setApiRid(roleId());
        // A reload always asks for page 1, whatever pageNum holds.
        param.setApiPageNum(reload ? 1 : pageNum);
        param.setApiPageSize(PAGE_SIZE);
        // The sender and circle filters are set only when positive; otherwise the request carries
        // neither.
        if (senderId > 0) {
            param.setApiSenderId(senderId);
        }
        if (circleId > 0) {
            param.setApiCircleId(circleId);
        }
        executeRequest(new ApiRequest<FeedsGetResponse>(param, new MyResponseListener<FeedsGetResponse>(activity, showLoading) {
            @Override
            public void onResponse(FeedsGetResponse response) {
                super.onResponse(response);
                // Runs on every answer, successful or not, to stop the pull spinner.
                ptrListView.onRefreshComplete();
                // On failure the list is left as it was and the footer returns to Idle, so
                // reaching the last row again retries.
                if (!response.isSuccess() || response.getData() == null) {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    BaseUtils.showToast(activity, response.getMsg());
                    return;
                }
                if (reload) {
                    // A reload clears the list and puts the role's local feeds on top, newest id
                    // first, each marked local and parsed.
                    feeds.clear();
                    for (MyFeed feed : FeedHandler.getFeedsByRoleId(roleId(), sourceType)) {
                        feed.setLocalFeed(true);
                        feeds.add(buildFeed(feed));
                    }
                    pageNum = 1;
                }
                // Example: after a reload pageNum is 1 here and becomes 2; the next scroll asks
                // for page 2 and leaves 3.
                pageNum++;
                for (MyFeed feed : response.getData()) {
                    feeds.add(buildFeed(feed));
                }
                // 9 feeds means TheEnd; exactly 10 means Idle, so a last full page costs one more
                // request that returns fewer.
                loadingFooter.setState(response.getData().size() < PAGE_SIZE ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                adapter.notifyDataSetChanged();
            }
        }, new MyResponseErrorListener(activity, showLoading) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network error also stops the spinner and resets the footer, keeping the list
                // as it is.
                ptrListView.onRefreshComplete();
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        }), showLoading);
    }

    /**
     * Sends a local feed again (SendFeedUtils). It shows as sending until the server answers: then
     * the list reloads with it as a server feed, or it shows as failed again.
     */
    public void sendFeed(final MyFeed feed) {
        new SendFeedUtils(activity).sendFeed(feed, sourceType, circleId);
        // Redraws at once so the feed shows its sending state before the server answers.
        adapter.notifyDataSetChanged();
    }

    /** Deletes the feed on the server, then from the list. */
    public void delCircleDynamic(final MyFeed feed) {
        deleteFeed(activity, feed, new Runnable() {
            @Override
            public void run() {
                // Runs only after the server confirms the delete.
                removeFeed(feed.getFeedId());
            }
        });
    }

    /** Deletes the feed on the server; onDeleted runs when the server has. */
    public static void deleteFeed(final SuperActivity activity, MyFeed feed, final Runnable onDeleted) {
        // Static and given an activity, so NewFeedDetailActivity can delete without a fragment.
        FeedsDeleteParam param = new FeedsDeleteParam(BaseApplication.getAccessToken());
        param.setApiFeedId(feed.getFeedId());
        activity.executeRequest(new ApiRequest<ApiResponse>(param, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // Only a successful answer runs onDeleted; a failure shows the server's
                    // message and removes nothing.
                    onDeleted.run();
                } else {
                    BaseUtils.showToast(activity, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    private void removeFeed(long feedId) {
        // Removes every entry with the id, for example both a local and a server copy that share
        // it.
        Iterator<MyFeed> iterator = feeds.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFeedId() == feedId) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the feed's detail; focusComment puts the cursor in its comment input. */
    public void jumpToFeedDetail(MyFeed feed, boolean focusComment) {
        // Passes a JSON copy, so changes made in the detail do not reach this list's feed object.
        startActivityForResult(new Intent(activity, NewFeedDetailActivity.class)
                .putExtra("feed_string", MyGsonUtils.toJson(feed)).putExtra("source_type", sourceType)
                .putExtra("focus_comment", focusComment), REQUEST_DETAIL);
    }

    /** A feed deleted in its detail leaves the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the detail closes without a result, for example on back, so nothing is
        // removed.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            removeFeed(data.getLongExtra("feed_id", 0));
        }
    }
}
