/*
 * Shows the posts of one live session in a RecyclerView and pages through them by creation time in
 * both directions. It also lets the user publish text, audio, image, video and video-live posts,
 * comment, collect, share, edit recommendations and reward a post's sender through a Weixin
 * payment. onCreate reads the session id and calls getLiveInfo. Its first successful response
 * builds the adapter, loads the first page and starts a five-second timer that polls for new posts
 * and the three newest comments. Uploads go to object storage first; the returned URLs are wrapped
 * in a JSON content map and sent by publishLiveItem, whose response replaces the shared list.
 */
package com.zenvolio.app.module.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.adapter.LiveItemListAdapter;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app.module.live.bean.response.LiveGetResponse;
import com.zenvolio.app.module.live.bean.response.LiveItemListResponse;
import com.zenvolio.app.module.live.fragment.CommentListFragment;
import com.zenvolio.app.module.live.fragment.RecommendFragment;
import com.zenvolio.app.module.live.view.LiveContentPublishPop;
import com.zenvolio.app.module.live.view.LiveContentRewardPop;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app.network.restful.api.request.order.PayOrderCreateResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.view.AudioRecordPopWindow;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.bean.BusinessItem;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.TextDialog;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconBaseFragment;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views through the base activity's onClick, receives the
 * Weixin payment outcome through call, and forwards emoji picks to the comment fragment while the
 * comment panel is open.
 */
public class LiveContentListActivity extends AppBarActivity implements PayCallback, EmojiconBaseFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private RecyclerView recyclerView;
    /**
     * Created only in the first successful getLiveInfo response, around the same list instance
     * held below; nothing can scroll or page before that because the RecyclerView has no adapter
     * until then.
     */
    private LiveItemListAdapter adapter;
    private LinearLayoutManager layoutManager;
    //上翻
    private boolean hasPrePage = true;
    //下翻
    private boolean hasNextPage;
    private View commentLayout;
    private View bulletContentLl;
    /**
     * Session id from the intent extra "id", 0 when absent; sent as liveId with every request and
     * used in the comment key "live_" plus this id.
     */
    private long id;
    /**
     * Create time of the last item in list, sent as lasttime by type-1 loads. A value of 0 when a
     * list response arrives makes that response replace the whole list instead of extending it.
     */
    private long lastTime = 0;
    /**
     * Create time of the first item in list, sent as lasttime by type-2 loads; a type-2 response
     * that arrives while it is 0 scrolls to the end.
     */
    private long firstTime = 0;
    //是否显示某个嘉宾下的内容
    private long filterRId;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Allows only one list request at a time; both the success and the error callback clear it, so
     * a failed request does not block later ones.
     */
    private boolean isLoading;
    private LiveInfo liveInfo;
    /**
     * The adapter is built around this very instance, so every insert, clear or removal here must
     * be followed by a notify call on the adapter.
     */
    private List<LiveItem> list = new ArrayList<>();
    private CommentListFragment commentListFragment;
    private TextView tvComment;
    private TextView tvFavorite;
    private RecommendFragment recommendFragment;
    private View recommendLayout;
    private ImageView ivAddContent;
    private View scrollView;
    private ImageView ivBefore;
    private ImageView ivAfter;
    /**
     * Direction for the next getLiveItemList call: 1 appends after the end and sends lastTime, 2
     * inserts before the start and sends firstTime. The scroll listener, the timer and the jump
     * buttons all set it before calling.
     */
    private int loadType = 1;
    private TextView tvRecommend;
    private LinearLayout llManager;
    private LinearLayout moreView;
    private TextView sendBtn;
    private EmojiconEditText editTextContent;
    private CheckBox checkbox;
    /**
     * Set by call when the payment reports code 0; the onResume check half a second after
     * returning from the payment screen reads it to decide whether to show the failure toast.
     */
    private boolean isWeixinPaySuccess;
    /**
     * Id of the latest reward order; while it is still 0 payResultAction shows neither toast.
     */
    private long orderId;
    private TextDialog pDialog;
    /**
     * Set right after the payment request is sent so that exactly the next onResume runs the
     * delayed outcome check.
     */
    private boolean alreadyGoToWeixinPay;

    /**
     * Payment callback registered in weixinPay. Only code 0 counts as success; any other code
     * leaves the failure toast to the check in onResume.
     */
    @Override
    public void call(int code) {
        dismissProgress();
        if (code == 0) {
            isWeixinPaySuccess = true;
            payResultAction(true);
        }
    }

    /**
     * The selected avatar in the anchor filter bar. Anchor avatars carry their image URL as tag;
     * the "all" button has no tag, which is how the click handlers tell them apart when resetting
     * the old selection.
     */
    private ImageView currentIv;
    /**
     * Time of the most recent scroll event; the delayed hide check compares against it so the jump
     * buttons vanish only after more than four seconds without scrolling.
     */
    private long currentMoveTime;
    private Handler handler = new Handler();

    public View rlBottom;
    private Timer timer;
    /**
     * Runs LoadTask at once and then every five seconds on the Timer's own thread. getLiveInfo
     * starts it only when it first creates the adapter, and onDestroy cancels it.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new LoadTask(), 0, 5 * 1000);
    }

    /**
     * Each tick asks for newer posts only while isLoadNew is set, meaning the user has scrolled to
     * the end with no next page known, and refreshes the bullet comments on every tick.
     */
    class LoadTask extends TimerTask {
        @Override
        public void run() {
            if (isLoadNew) {
                loadType = 1;
                getLiveItemList();
            }
            getComments();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here turns a finished video-live setup into a type-5 post;
        // onDestroy unregisters it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        //android.support.v4.content.LocalBroadcastManager:处理项目中组件之间的传递
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加动作，用于广播接收器的匹配
        intentFilter.addAction("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE");
        //注册本地广播
        mLocalBroadcastManager.registerReceiver(commonBroadcastReceiver, intentFilter);
        setContentView(R.layout.activity_live_content_list);
        // An empty click listener makes the bottom bar clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        findViewById(R.id.llBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        checkbox = findViewById(R.id.checkbox);
        recommendLayout = findViewById(R.id.recommendLayout);
        // The recommendation panel is filled later by show(), once liveInfo has arrived; until
        // then it has no list.
        recommendFragment = new RecommendFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recommendLayout, recommendFragment).commit();
        llManager = findViewById(R.id.llManager);
        scrollView = findViewById(R.id.scrollView);
        ivBefore = findViewById(R.id.ivBefore);
        ivBefore.setOnClickListener(this);
        ivAfter = findViewById(R.id.ivAfter);
        ivAfter.setOnClickListener(this);
        ivAddContent = findViewById(R.id.ivAddContent);
        ivAddContent.setOnClickListener(this);
        tvComment = findViewById(R.id.tvComment);
        tvComment.setOnClickListener(this);
        tvFavorite = findViewById(R.id.tvFavorite);
        tvFavorite.setOnClickListener(this);
        tvRecommend = findViewById(R.id.tvRecommend);
        tvRecommend.setOnClickListener(this);
        commentLayout = findViewById(R.id.commentLayout);
        bulletContentLl = findViewById(R.id.bulletContentLl);
        recyclerView = findViewById(R.id.recyclerView);

        //初始化LinearLayoutManager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Items after the first get a quarter of the margin_14 value on top, left and right; see
        // SpacesItemDecoration for the exact offsets.
        SpacesItemDecoration decoration = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_14));
        recyclerView.addItemDecoration(decoration);
        // Must run before the listeners below and before show(), since it creates moreView, the
        // menu icons and the input field that those use.
        initBottomView();
        // Every scroll event drives three things: the anchor bar fade, paging at either end, and
        // showing and later hiding the jump buttons.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e(TAG, "onScrolled");
                // Only type-2 sessions with a non-empty anchors string have the anchor bar;
                // scrolling down fades it out, scrolling up or sideways fades it in.
                if (liveInfo.getType() == 2 && !TextUtils.isEmpty(liveInfo.getAnchors())) {
                    if (dy > 0) {
                        hideOrShowView(false);
                    } else {
                        hideOrShowView(true);
                    }
                }
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Cleared on every scroll and set again only when a downward scroll reaches the
                // last item with no next page known; that is the state in which the timer polls
                // for new posts.
                isLoadNew = false;
                // Reaching the last item while scrolling down. hasNextPage is cleared before the
                // request, so later scroll events cannot repeat it; the response sets it again if
                // the page was full.
                if (dy > 0 && lastPosition == adapter.getItemCount() - 1) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        loadType = 1;
                        getLiveItemList();
                    } else {
                        isLoadNew = true;
                    }
                } else if (dy < 0 && firstPosition == 0 && hasPrePage) {
                    hasPrePage = false;
                    loadType = 2;
                    getLiveItemList();
                }
                // The jump buttons appear only once at least ten posts are loaded; fewer posts
                // leave them hidden.
                if (list.size() >= 10) {
                    ivAfter.setVisibility(View.VISIBLE);
                    ivBefore.setVisibility(View.VISIBLE);
                }
                // Each event posts a check five seconds later, which hides the buttons only if the
                // latest scroll is more than four seconds old. Example: scrolls at 0 s and 3 s;
                // the check at 5 s sees 2 s and keeps them, the check at 8 s sees 5 s and hides
                // them.
                currentMoveTime = System.currentTimeMillis();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - currentMoveTime > 4 * 1000) {
                            ivAfter.setVisibility(View.GONE);
                            ivBefore.setVisibility(View.GONE);
                        }
                    }
                }, 5 * 1000);
            }
        });
        id = getIntent().getLongExtra("id", 0);
        // The comment fragment receives the same session id as its live_id argument, so comments
        // posted there belong to this session.
        commentListFragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putLong("live_id", id);
        commentListFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.commentLayout, commentListFragment).commit();
        // Everything else (adapter, first page, polling) waits for this response.
        getLiveInfo();
    }

    /**
     * 初始化底部View
     */
    private void initBottomView() {
        // The menu row has to exist before setListeners, which looks up the menu icons by the ids
        // that addMenuItem assigns to them.
        moreView = findViewById(R.id.more_view);
        initMoreView();
        sendBtn = findViewById(R.id.send_iv);
        rlBottom = findViewById(R.id.rl_bottom);
        editTextContent = findViewById(R.id.et_sendmessage);
        setListeners();
    }

    /**
     * Builds the attachment menu in rows of six icons; a new equal-weight horizontal row is added
     * whenever the index is a multiple of six, so these six ids make exactly one row.
     */
    private void initMoreView() {
        int[] menuIds = new int[]{R.id.tvVoice, R.id.ivEdit, R.id.tvChoosePhoto, R.id.tvVideo, R.id.tvVideoLive, R.id.ivRecommend};
        LinearLayout parent = null;
        for (int i = 0; i < menuIds.length; i++) {
            // True for i = 0, 6, 12 and so on; here only i = 0 starts a row, which also guarantees
            // parent is non-null before the first addMenuItem.
            if (i % 6 == 0) {
                parent = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                moreView.addView(parent, params);
                parent.setOrientation(LinearLayout.HORIZONTAL);
                parent.setPadding(getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing), getResources().getDimensionPixelOffset(R.dimen.homeHeadCoverSpacing),
                        getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing), getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing));
            }
            // Each id maps to its own selector drawable; an id missing from these branches would
            // get no view, and its later findViewById lookup would come back empty.
            if (menuIds[i] == R.id.ivEdit) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_text_selector, parent);
            } else if (menuIds[i] == R.id.tvChoosePhoto) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_img_selector, parent);
            } else if (menuIds[i] == R.id.tvVideo) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_video_selector, parent);
            } else if (menuIds[i] == R.id.tvVideoLive) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_videolive_selector, parent);
            } else if (menuIds[i] == R.id.ivRecommend) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_recommend_selector, parent);
            } else if (menuIds[i] == R.id.tvVoice) {
                addMenuItem(menuIds[i], R.drawable.live_content_bottom_icon_voice_selector, parent);
            }
        }
    }

    /**
     * Puts the question icon before a bullet comment when its subKeyPoint is exactly "1"; any
     * other value, empty or null clears the drawable, which matters because the same three text
     * views are reused on every poll.
     */
    private void setBulleImg(Comment comment, TextView textView) {
        if (!TextUtils.isEmpty(comment.getSubKeyPoint())) {
            if (comment.getSubKeyPoint().equals("1")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_chat_icon_barrage_ask, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Shows up to three comments from getComments. All three rows are hidden first, then the first
     * comment fills bulletLayout2, the second bulletLayout1 and the third bulletLayout; with two
     * comments the last row stays hidden, and a null or empty list hides all.
     */
    private void initBulletContent(List<Comment> comments) {
        findViewById(R.id.bulletLayout2).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout1).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout).setVisibility(View.INVISIBLE);
        if (comments != null) {
            if (comments.size() > 0) {
                findViewById(R.id.bulletLayout2).setVisibility(View.VISIBLE);

                CircleImageView ivHeader2 = findViewById(R.id.ivHeader2);
                TextView tvBullet2 = findViewById(R.id.tvBullet2);
                Comment comment = comments.get(0);
                tvBullet2.setText(comment.getComment());
                setBulleImg(comment, tvBullet2);
                // Avatars are requested at 24 by 24 through transformImageUrl and cropped to a
                // circle before display.
                Glide.with(this).load(BaseUtils.transformImageUrl(comment.getImgPath(), 24, 24)).
                        bitmapTransform(new CircleCropTransformation(this)).into(ivHeader2);
            }
            if (comments.size() > 1) {
                findViewById(R.id.bulletLayout1).setVisibility(View.VISIBLE);

                CircleImageView ivHeader1 = findViewById(R.id.ivHeader1);
                TextView tvBullet1 = findViewById(R.id.tvBullet1);
                Comment comment = comments.get(1);
                tvBullet1.setText(comment.getComment());
                setBulleImg(comment, tvBullet1);
                Glide.with(this).load(BaseUtils.transformImageUrl(comment.getImgPath(), 24, 24)).
                        bitmapTransform(new CircleCropTransformation(this)).into(ivHeader1);
            }
            if (comments.size() > 2) {
                findViewById(R.id.bulletLayout).setVisibility(View.VISIBLE);

                CircleImageView ivHeader3 = findViewById(R.id.ivHeader3);
                TextView tvBullet3 = findViewById(R.id.tvBullet);
                Comment comment = comments.get(2);
                tvBullet3.setText(comment.getComment());
                setBulleImg(comment, tvBullet3);
                Glide.with(this).load(BaseUtils.transformImageUrl(comment.getImgPath(), 24, 24)).
                        bitmapTransform(new CircleCropTransformation(this)).into(ivHeader3);
            }
        }
    }


    /**
     * Inflates one menu icon with no root, so its layout comes only from the weight-1 params built
     * here, then assigns viewId so setListeners can find it. parent must already be a row added by
     * initMoreView.
     */
    private void addMenuItem(int viewId, int resId, LinearLayout parent) {
        ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.live_list_item_menu, null);
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        paras.gravity = Gravity.CENTER;
        parent.addView(iv, paras);
        iv.setId(viewId);
        iv.setImageResource(resId);
    }

    /**
     * Routes the input field, send button, bullet toggle and every menu icon to onClick; the menu
     * ids only exist after initMoreView.
     */
    private void setListeners() {
        editTextContent.setOnClickListener(this);
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendBtn.setOnClickListener(this);
        findViewById(R.id.ivComment).setOnClickListener(this);
        findViewById(R.id.bulletIv).setOnClickListener(this);
        findViewById(R.id.tvChoosePhoto).setOnClickListener(this);
        findViewById(R.id.tvVideo).setOnClickListener(this);
        findViewById(R.id.tvVideoLive).setOnClickListener(this);
        findViewById(R.id.ivRecommend).setOnClickListener(this);
        findViewById(R.id.tvVoice).setOnClickListener(this);
        findViewById(R.id.ivEdit).setOnClickListener(this);
        findViewById(R.id.recommend_img).setOnClickListener(this);
    }

    /**
     * Fades the anchor bar in or out over 200 ms. It returns early when the bar is already in the
     * target visibility, so a run of scroll events in one direction starts no new animation.
     * Visibility itself changes only in onAnimationEnd.
     */
    private void hideOrShowView(final boolean isShow) {
        AlphaAnimation alphaAnimation;
        if (isShow) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                return;
            }
            alphaAnimation = new AlphaAnimation(0f, 1);
        } else {
            if (scrollView.getVisibility() == View.GONE) {
                return;
            }
            alphaAnimation = new AlphaAnimation(1, 0f);
        }
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow) {
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (scrollView.getVisibility() == View.VISIBLE) {
                        scrollView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setDuration(200);
        // Keeps the end alpha after the animation, so a faded-out bar stays transparent until its
        // visibility is set to GONE.
        alphaAnimation.setFillAfter(true);
        scrollView.startAnimation(alphaAnimation);
    }

    /**
     * Loads a 41 by 41 circle-cropped avatar as a bitmap and shows it in grey, the look of an
     * anchor that is not the current filter.
     */
    private void showBlackWhiteImg(final ImageView iv, String imgUrl) {
        Glide.with(this).load(BaseUtils.transformImageUrl(imgUrl, 41, 41)).asBitmap()
                .placeholder(R.drawable.placeholder_avatar126)
                .transform(new CircleCropTransformation(this))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv.setImageBitmap(convertToBlackWhite(resource));
                    }
                });

    }

    /**
     * Same load as the grey version, but shows the bitmap unchanged for the selected anchor.
     */
    private void showNormalImg(final ImageView iv, String imgUrl) {
        Glide.with(this).load(BaseUtils.transformImageUrl(imgUrl, 41, 41)).asBitmap()
                .placeholder(R.drawable.placeholder_avatar126)
                .transform(new CircleCropTransformation(this))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv.setImageBitmap(resource);
                    }
                });

    }

    /**
     * Turns each pixel into grey with weights 0.3, 0.59 and 0.11 for red, green and blue, forces
     * full alpha, and returns a 380 by 460 thumbnail of the result in RGB_565.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The source alpha is dropped: every output pixel gets alpha 0xFF.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // Example: red 200, green 100, blue 50 gives 60 + 59 + 5.5 = 124.5, truncated to
                // 124 (0x7C), so the pixel becomes 0xFF7C7C7C. The weights sum to 1, so grey never
                // exceeds 255.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;

            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

        // extractThumbnail scales the grey bitmap and crops it to the centre at 380 by 460,
        // whatever the source size.
        newBmp = ThumbnailUtils.extractThumbnail(newBmp,
                380, 460);
        return newBmp;

    }


    /**
     * Shows the anchor bar and pads the list down by 56 dp so the bar does not cover the first
     * post. The bar's children are built once; later calls from show() keep the existing buttons
     * and the current selection.
     */
    public void showAnchors() {
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setPadding(0, DeviceUtils.dip2px(56), 0, 0);
        // A filled bar means it was built by an earlier call; returning here keeps the selected
        // anchor after getLiveInfo runs again.
        if (llManager.getChildCount() > 0) {
            return;
        }
        llManager.removeAllViews();
        if (liveInfo == null || liveInfo.getType() != 2 || TextUtils.isEmpty(liveInfo.getAnchors())) {
            return;
        }

        try {
            JSONArray array = new JSONArray(liveInfo.getAnchors());
            for (int i = 0; i < array.length(); i++) {
                // optLong and optString return 0 and an empty string for missing keys, so an entry
                // without rid filters exactly like the "all" button.
                final long rid = array.getJSONObject(i).optLong("rid");
                final String img = array.getJSONObject(i).optString("img");
                final CircleImageView circleImageView = new CircleImageView(this);
                circleImageView.setTag(img);
                showBlackWhiteImg(circleImageView, img);
                llManager.addView(circleImageView);
                // The params exist only after addView, which is why the 31 dp size and 12 dp right
                // margin are applied after adding.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleImageView.getLayoutParams();
                layoutParams.rightMargin = DeviceUtils.dip2px(12);
                layoutParams.width = DeviceUtils.dip2px(31);
                layoutParams.height = DeviceUtils.dip2px(31);
                circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before switching, the previous selection goes back to its idle look: a
                        // tagged anchor to grey, the untagged "all" button to its normal image.
                        // Then the tapped anchor turns to colour and the list reloads filtered by
                        // its rid.
                        if (currentIv.getTag() != null) {
                            showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                        } else {
                            currentIv.setImageResource(R.drawable.live_content_img_all_normal);
                        }
                        currentIv = circleImageView;
                        showNormalImg(currentIv, img);
                        getLiveItemListByAnchor(rid);

                    }
                });
            }
            final ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.live_content_img_all_pressed);
            // Index 0 puts the "all" button before every anchor avatar.
            llManager.addView(iv, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.rightMargin = DeviceUtils.dip2px(12);
            layoutParams.width = DeviceUtils.dip2px(31);
            layoutParams.height = DeviceUtils.dip2px(31);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentIv.getTag() != null) {
                        showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                    }
                    currentIv = iv;
                    currentIv.setImageResource(R.drawable.live_content_img_all_pressed);
                    getLiveItemListByAnchor(0);

                }
            });
            // The "all" button starts selected, matching filterRId 0.
            currentIv = iv;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unregisters the receiver, cancels the polling timer and lets the adapter release what it
     * holds, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mLocalBroadcastManager != null && commonBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(commonBroadcastReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            // The adapter is told about the pause; before the first getLiveInfo success there is
            // no adapter and nothing to do.
            adapter.onPause();
        }
    }

    /**
     * Restarts the list under a new anchor filter: zeroed times make the next response replace the
     * list, and hasPrePage is reopened. loadType keeps whatever value was set last. While another
     * list request is pending, getLiveItemList returns without sending.
     */
    public void getLiveItemListByAnchor(long rid) {
        lastTime = 0;
        firstTime = 0;
        hasPrePage = true;
        filterRId = rid;
        getLiveItemList();
    }

    /**
     * Builds the intent this activity reads in onCreate; the id goes into the "id" extra.
     */
    public static Intent newIntent(Context context, long id) {
        Intent intent = new Intent(context, LiveContentListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Publishes a finished video-live setup as a type-5 post, using the room number, cover image
     * URL and title extras of the local broadcast.
     */
    private BroadcastReceiver commonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE".equals(intent.getAction())) {
                //视频直播
                String roomNo = intent.getStringExtra("video_live_room_number");
                String poster = intent.getStringExtra("extra_image_url");
                String content = intent.getStringExtra("extra_title");
                publishVideoLive(poster, roomNo, content);
            }
        }
    };


    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        // createCard returns null until liveInfo has loaded.
        CommonCard card = createCard();
        new ShareDialog().show(this, card, true);
    }

    @Override
    public void onAppBarRightIcon2Click() {
        super.onAppBarRightIcon2Click();
        // The settings icon is added only for the owning role in show(); request code 104 makes
        // onActivityResult reload the session info on return.
        startActivityForResult(LiveCreateActivity.newIntent(this, 1, liveInfo), 104);
    }

    /**
     * Dispatches results by request code; results other than RESULT_OK are ignored. Codes 100 to
     * 102 come from the text editor and the image and video pickers, 103 from the recommendation
     * list, and 104 from session settings. 1020 and 1010 arrive with URLs already uploaded and
     * publish directly as type 4 and type 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            String content;
            switch (requestCode) {
                case 100:
                    content = data.getStringExtra("text");
                    Map map = new HashMap();
                    map.put("text", content);
                    // The text editor's output is wrapped as {"text": ...} and posted as type 1.
                    publishLiveItem(1, MyGsonUtils.toJson(map));

                    break;
                case 101:
                    String[] paths = data.getStringArrayExtra("extra_multiple_images_path");
                    if (paths != null && paths.length > 0) {
                        uploadImage(paths);
                    }
                    break;
                case 102:
                    String videoPath = data.getStringExtra("extra_video_path");
                    int time = data.getIntExtra("extra_video_time", 0);
                    // A 640 by 480 mini-kind thumbnail is saved to a file named after the current
                    // time; the bitmap is recycled once saved, since only the file path travels
                    // on.
                    Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(videoPath, 640, 480, MediaStore.Video.Thumbnails.MINI_KIND);
                    String thumbPath = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    buildHttpVideoUrl(videoPath, thumbPath, time);
                    break;
                case 103:
                    String recomnds = data.getStringExtra("data");
                    // The picker returns the chosen item as JSON; type 1 appends it to the
                    // session's recommendations.
                    BusinessItem item = MyGsonUtils.gson.fromJson(recomnds, BusinessItem.class);
                    updateRecommends(item, 1);
                    break;
                case 104:
                    getLiveInfo();
                    break;
                case 1020:
                    String url = data.getStringExtra("url");
                    String imageUrl = data.getStringExtra("imageUrl");
                    // Duration is read under the Chinese key for duration, defaulting to 0.
                    int videoTime = data.getIntExtra("时长", 0);
                    content = data.getStringExtra("text");
                    map = new HashMap();
                    map.put("text", content);
                    map.put("image", imageUrl);
                    map.put("video", url);
                    map.put("duration", videoTime);
                    publishLiveItem(4, MyGsonUtils.toJson(map));
                    break;
                case 1010:
                    String[] urls = data.getStringArrayExtra("content");
                    content = data.getStringExtra("text");
                    map = new HashMap();
                    map.put("text", content);
                    map.put("images", urls);
                    publishLiveItem(3, MyGsonUtils.toJson(map));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collects the session as a card; the icon turns to the pressed state only when the
            // collect listener fires, not when the request is sent.
            case R.id.tvFavorite:
                CommonCard card = createCard();
                if (card == null) {
                    break;
                }
                ShareDialogManager.getShareDialog().collect(card, this, new BaseShareDialog.CollectListener() {
                    @Override
                    public void onCollected() {
                        tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_pressed, 0, 0, 0);
                    }
                });
                break;
            case R.id.ivAddContent:
                if (liveInfo == null) {
                    break;
                }
                // The popup gets whether the current role owns the session, by comparing the
                // session rid with the role id for bindIid.
                LiveContentPublishPop.initPopupWindow(liveInfo.getRid() == AppApplication.getRoleIdByInterestId(bindIid), layoutInflater, ivAddContent, new LiveContentPublishPop.SelectListener() {
                    @Override
                    public void addImageListener() {
                        // Up to nine images; the result returns under request 101.
                        BaseUtils.selectMultiImage(LiveContentListActivity.this, 9, 101);
                    }

                    @Override
                    public void addAudioListener() {
                        AudioRecordPopWindow.getInstance().getPopupWindow(LiveContentListActivity.this, new AudioRecordPopWindow.AudioRecordCompleteListener() {
                            @Override
                            public void onComplete(String filepath, int length) {
                                uploadAudio(filepath, length);

                            }
                        }).showAtLocation(ivAddContent, Gravity.BOTTOM, 0, 0);
                    }

                    @Override
                    public void addVideoListener() {
                        BaseUtils.selectVideo(LiveContentListActivity.this, false, 102);
                    }

                    @Override
                    public void addTextListener() {
                        Intent intent = TextEditActivity.newIntent(LiveContentListActivity.this);
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void addBusinessListener() {
                        // At most six recommendations: the stored JSON is parsed before opening
                        // the picker, and a null list counts as empty.
                        List<BusinessItem> list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
                        }.getType());
                        if (list != null && list.size() >= 6) {
                            BaseUtils.showToast(LiveContentListActivity.this, "推荐数量不能超过6个");
                        } else {
                            Intent recommendIntent = new Intent(LiveContentListActivity.this, RecommendListActivity.class);
                            startActivityForResult(recommendIntent, 103);
                        }
                    }

                    @Override
                    public void addLiveListener() {
                        Intent intent = new Intent(LiveContentListActivity.this, AliLiveRecorderActivity.class);
                        intent.putExtra("from", "live");
                        intent.putExtra("extra_from_chat", true);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ivEdit:
                // Shows the text row, opens the keyboard and focuses the input field for a text
                // post.
                findViewById(R.id.editRl).setVisibility(View.VISIBLE);
                BaseUtils.showKeyBoard(LiveContentListActivity.this);
                editTextContent.requestFocus();
                break;
            case R.id.tvVoice:
            case R.id.ivVoiceOrKeyboard:
                // Closes the text row and keyboard, then records; a finished recording goes
                // straight to uploadAudio.
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                AudioRecordPopWindow.getInstance().getPopupWindow(this, new AudioRecordPopWindow.AudioRecordCompleteListener() {
                    @Override
                    public void onComplete(String filepath, int length) {
                        uploadAudio(filepath, length);

                    }
                }).showAtLocation(ivAddContent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tvRecommend:
            case R.id.recommend_img:
                if (liveInfo == null) {
                    break;
                }
                // The recommendation panel opens only when the stored list has entries; otherwise
                // a toast says there are none.
                List<BusinessItem> list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
                }.getType());
                if (list == null || list.size() == 0) {
                    BaseUtils.showToast(this, "当前没有相关推荐");
                    return;
                }
                recommendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivBefore:
                // Zeroing both times makes the response replace the list. ivBefore asks with type
                // 1 and ends at the top, because the response sees lastTime still 0; ivAfter asks
                // with type 2 and ends at the last item, because it sees firstTime still 0.
                loadType = 1;
                firstTime = 0;
                lastTime = 0;
                getLiveItemList();
                break;
            case R.id.ivAfter:
                loadType = 2;
                firstTime = 0;
                lastTime = 0;
                getLiveItemList();
                break;
            case R.id.tvChoosePhoto:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.selectMultiImage(LiveContentListActivity.this, 9, 101);
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                break;


            case R.id.tvVideo:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.selectVideo(LiveContentListActivity.this, false, 102);
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                break;
            case R.id.tvVideoLive:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                Intent intent = new Intent(this, AliLiveRecorderActivity.class);
                intent.putExtra("from", "live");
                intent.putExtra("extra_from_chat", true);
                startActivity(intent);
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                break;
            case R.id.bulletIv:
                // Toggles the bullet area; the button is marked selected while the area is hidden.
                if (bulletContentLl.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.bulletIv).setSelected(true);
                    bulletContentLl.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bulletIv).setSelected(false);
                    bulletContentLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvComment:
            case R.id.ivComment:
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                // Opens the comment panel and hides the fragment's check box.
                commentLayout.setVisibility(View.VISIBLE);
                commentListFragment.hideCheckBox();
                break;
            case R.id.send_iv:
                String content = editTextContent.getText().toString();
                // Empty text sends nothing.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // moreView is made visible in show() for publishers, so for them the text becomes
                // a type-1 post, cleared only when the publish succeeds. Other users send it as a
                // comment, passing "1" as the last argument when the checkbox is ticked, and the
                // box is cleared at once.
                if (moreView.getVisibility() == View.VISIBLE) {
                    Map map = new HashMap();
                    map.put("text", content);
                    publishLiveItem(1, MyGsonUtils.toJson(map));
                } else {
                    commentListFragment.addComment(content, "", 0, 0, checkbox.isChecked() ? "1" : null);
                    editTextContent.getText().clear();
                }
                break;
            case R.id.leftIcon:
            case R.id.leftTextView:
                // The back arrow closes the comment panel first; only when the panel is hidden
                // does it do the base action.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    closeCommentLayout();
                } else {
                    super.onClick(v);
                }
                break;
            case R.id.ivRecommend:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                // Same six-item limit as the popup's recommendation entry, checked against the
                // stored JSON.
                List<BusinessItem> ls = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
                }.getType());
                if (ls != null && ls.size() >= 6) {
                    BaseUtils.showToast(this, "推荐数量不能超过6个");
                } else {
                    Intent recommendIntent = new Intent(LiveContentListActivity.this, RecommendListActivity.class);
                    startActivityForResult(recommendIntent, 103);
                }
                BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    /**
     * Type-5 post holding the cover URL, room number, status 1 and title.
     */
    private void publishVideoLive(String poster, String room, String content) {
        Map map = new HashMap();
        map.put("cover", poster);
        map.put("roomNo", room);
        map.put("status", 1);
        map.put("text", content);
        publishLiveItem(5, MyGsonUtils.toJson(map));
    }

    @Override
    public void onBackPressed() {
        // Either overlay being open closes both; otherwise the normal back action runs.
        if (commentLayout.getVisibility() == View.VISIBLE || recommendLayout.getVisibility() == View.VISIBLE) {
            closeCommentLayout();
            closeRecommendLayout();
        } else {
            super.onBackPressed();
        }
    }

    public void closeCommentLayout() {
        commentLayout.setVisibility(View.GONE);
    }

    public void closeRecommendLayout() {
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the card used for sharing and collecting, or returns null before liveInfo has loaded.
     * The click payload nests p, holding the session id and bindIid, as a JSON string inside
     * cardClick; a JSON error leaves the payload partly filled and the card is still returned.
     */
    private CommonCard createCard() {
        CommonCard card = null;
        if (liveInfo != null) {
            card = new CommonCard();
            card.setCardType(0);
            card.setCardTitle("[我推荐]" + liveInfo.getTitle());
            card.setCardDescr("点击即可参与");
            card.setCardImage(liveInfo.getPoster());
            JSONObject cardClick = new JSONObject();
            JSONObject p = new JSONObject();
            try {
                p.put("id", liveInfo.getId());
                p.put("iid", bindIid);
                cardClick.put("aid", 68);
                cardClick.put("con", liveInfo.getTitle());
                cardClick.put("p", p.toString());
            } catch (Exception e) {

            }
            card.setCardClick(cardClick.toString());
        }
        return card;

    }

    /**
     * Records which local file an uploaded URL came from on a background task, so the database
     * write stays off the callback's thread.
     */
    private void setupServerUrlLocalPathRelationshipAsync(final String serverUrl,
                                                          final String localPath) {
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(serverUrl,
                        localPath);
                return null;
            }
        });
    }

    /**
     * Uploads the recording as file type 1 under a unique key derived from the current role, then
     * maps the URL to the local file and posts a type-2 item with URL and duration. Failure shows
     * a toast and ends there.
     */
    public void uploadAudio(final String audioPath, final int length) {
        showProgress();
        OSSManager.uploadFile(BaseApplication.getAccountUserId(), 1, audioPath, BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(getBindIid()).getId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, final String localPath, final String uploadedUrl) {
                        dismissProgress();
                        setupServerUrlLocalPathRelationshipAsync(uploadedUrl, localPath);
                        Map map = new HashMap();
                        map.put("audio", uploadedUrl);
                        map.put("duration", length);
                        publishLiveItem(2, MyGsonUtils.toJson(map));
                    }

                    @Override
                    public void onFailure(boolean isClientException, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        BaseUtils.showToast(LiveContentListActivity.this, "音频上传失败");
                        dismissProgress();
                    }

                }
        );
    }

    /**
     * Posts one item with the sender's role id, avatar and nickname. The callers here use type 1
     * for text, 2 audio, 3 images, 4 video and 5 video live. On success a non-empty returned list
     * replaces the local one and the view jumps to its last item.
     */
    public void publishLiveItem(final int type, String content) {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_ITEM_SAVE);
        apiParam.setResponseClazz(LiveItemListResponse.class);
        apiParam.putParam("liveId", id);
        apiParam.putParam("rid", AppApplication.getRoleIdByInterestId(bindIid));
        apiParam.putParam("senderImg", AppApplication.getCurrentUserRole(bindIid).getImgPath());
        apiParam.putParam("senderName", AppApplication.getCurrentUserRole(bindIid).getNickname());
        apiParam.putParam("type", type);
        apiParam.putParam("content", content);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveItemListResponse>(this) {
            @Override
            public void onResponse(LiveItemListResponse liveItemListResponse) {
                super.onResponse(liveItemListResponse);
                if (liveItemListResponse.isSuccess()) {
                    BaseUtils.showToast(LiveContentListActivity.this, "发布成功");
                    // Reopens upward paging, since the list is about to be replaced by the
                    // server's view of it.
                    hasPrePage = true;
                    // Only text posts come from the input field, so only type 1 clears it.
                    if (type == 1) {
                        editTextContent.getText().clear();
                    }
                    if (liveItemListResponse.getT() != null && liveItemListResponse.getT().size() > 0) {
                        list.clear();
                        list.addAll(liveItemListResponse.getT());
                        // The time bounds are taken from the new list's ends, so later paging
                        // continues from the replaced content.
                        firstTime = list.get(0).getCreateTime();
                        lastTime = list.get(list.size() - 1).getCreateTime();
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(apiRequest);
    }

    public void delLiveItem(LiveItem liveItem) {
        // Removes by equality and refreshes the view; firstTime and lastTime keep the bounds of
        // the list as it was loaded.
        list.remove(liveItem);
        adapter.notifyDataSetChanged();

    }

    /**
     * True only while the user sits at the end of the list with no further page known; then the
     * timer fetches new posts and each successful load scrolls to the newest item.
     */
    private boolean isLoadNew = false;

    /**
     * Sends one page request in the current direction, optionally filtered by anchor. It returns
     * without sending before liveInfo exists or while another list request is pending. The
     * response merges the page into list and recomputes the time bounds.
     */
    private void getLiveItemList() {
        if (liveInfo == null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The response is placed by the direction sent, though the timer or a scroll may change loadType meanwhile.
        final int loadType = this.loadType;
        ApiParam param = new ApiParam();
        param.setUrl(Url.LIVE_ITEM_LIST);
        param.putParam("liveId", id);
        param.putParam("type", loadType);
        // Type 2 sends the first item's time, type 1 the last item's. Example: a list spanning
        // times 100 to 900 sends lasttime 900 for type 1 and 100 for type 2.
        if (loadType == 2) {
            param.putParam("lasttime", firstTime);
        } else {
            param.putParam("lasttime", lastTime);
        }
        if (filterRId != 0) {
            param.putParam("rid", filterRId);
        }
        param.setResponseClazz(LiveItemListResponse.class);
        ApiRequest request = new ApiRequest(param, new MyResponseListener<LiveItemListResponse>(this, false) {
            @Override
            public void onResponse(LiveItemListResponse liveItemListResponse) {
                super.onResponse(liveItemListResponse);
                isLoading = false;
                if (liveItemListResponse.isSuccess()) {
                    // Checked on arrival, not when sending: any path that zeroed lastTime (first
                    // load, anchor filter, jump buttons) gets a full replacement.
                    if (lastTime == 0) {
                        list.clear();
                    }
                    if (liveItemListResponse.getT() != null && liveItemListResponse.getT().size() > 0) {
                        if (loadType == 2) {
                            list.addAll(0, liveItemListResponse.getT());
                        } else {
                            list.addAll(liveItemListResponse.getT());
                        }
                        // A page of 10 or more marks that direction as having more; fewer items,
                        // or none, closes it. Example: a type-1 page of 7 sets hasNextPage false,
                        // so the next bottom scroll turns on polling instead of paging.
                        if (liveItemListResponse.getT().size() >= 10) {
                            if (loadType == 2) {
                                hasPrePage = true;
                            } else {
                                hasNextPage = true;
                            }
                        } else {
                            if (loadType == 2) {
                                hasPrePage = false;
                            } else {
                                hasNextPage = false;
                            }
                        }

                    } else {
                        if (loadType == 2) {
                            hasPrePage = false;
                        } else {
                            hasNextPage = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Three scroll rules apply in order: polling mode jumps to the end, a type-1
                    // replacement goes to the top, and a type-2 load sent with firstTime 0 goes to
                    // the end. The time fields still hold their pre-response values here, because
                    // they are updated only below.
                    if (isLoadNew && adapter.getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                    if (loadType == 1 && lastTime == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    if (loadType == 2 && firstTime == 0 && adapter.getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                }
                // Runs even when the response was not a success, so the bounds always match the
                // current list ends whenever the list has items.
                if (list != null && list.size() > 0) {
                    firstTime = list.get(0).getCreateTime();
                    lastTime = list.get(list.size() - 1).getCreateTime();
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                isLoading = false;

            }
        });
        executeRequest(request, false);
    }

    /**
     * Fetches the session. lastTime == 0 is passed to both listeners and to executeRequest, so the
     * first call and later reloads differ in that flag.
     */
    private void getLiveInfo() {
        ApiParam param = new ApiParam();
        param.setUrl(Url.LIVE_GET);
        param.setResponseClazz(LiveGetResponse.class);
        param.putParam("liveId", id);
        ApiRequest request = new ApiRequest(param, new MyResponseListener<LiveGetResponse>(this, lastTime == 0) {
            @Override
            public void onResponse(LiveGetResponse liveGetResponse) {
                super.onResponse(liveGetResponse);
                if (liveGetResponse.isSuccess()) {
                    // Every success stores liveInfo and hands it to the comment fragment. Only the
                    // first also builds the adapter, loads the first page and starts the timer;
                    // show() refreshes the header each time.
                    liveInfo = liveGetResponse.getT();
                    commentListFragment.setLiveInfo(liveInfo);
                    if (adapter == null) {
                        adapter = new LiveItemListAdapter(list, liveInfo, LiveContentListActivity.this);
                        recyclerView.setAdapter(adapter);
                        getLiveItemList();
                        startTimer();
                    }
                    show();
                }
            }
        }, new MyResponseErrorListener(this, lastTime == 0) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(request, lastTime == 0);
    }

    /**
     * Shows the comment count, or the label for comments when the count is 0; liveInfo must have
     * loaded.
     */
    public void showCommentNumber() {
        if (liveInfo.getComments() > 0) {
            tvComment.setText(liveInfo.getComments() + "");
        } else {
            tvComment.setText("评论");
        }

    }

    /**
     * Refreshes the toolbar, collect icon, comment count, recommendations and input area from
     * liveInfo.
     */
    private void show() {
        if (liveInfo == null) {
            return;
        }
        setAppBarTitle(liveInfo.getTitle());
        if (liveInfo.isCollect()) {
            tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_pressed, 0, 0, 0);
        } else {
            tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_content_toolbar_icon_collect_normal, 0, 0, 0);
        }
        if (liveInfo.getComments() > 0) {
            tvComment.setText(liveInfo.getComments() + "");
        } else {
            tvComment.setText("评论");
        }
        // Both branches add the share icon; the settings icon is added only when the current role
        // owns the session.
        if (liveInfo.getRid() == AppApplication.getRoleIdByInterestId(bindIid)) {
            setAppBarRightIcon(R.drawable.appbar_icon_share);
            setAppBarRightIcon2(R.drawable.appbar_settings_selector);
        } else {
            setAppBarRightIcon(R.drawable.appbar_icon_share);
        }
        List<BusinessItem> list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
        }.getType());
        recommendFragment.setLiveInfo(liveInfo);
        recommendFragment.setRecommedList(list);
        // Type-3 sessions and the owner get the attachment menu instead of the comment checkbox
        // and text row.
        if (liveInfo.getType() == 3 || liveInfo.getRid() == AppApplication.getRoleIdByInterestId(bindIid)) {
            moreView.setVisibility(View.VISIBLE);
            findViewById(R.id.checkbox).setVisibility(View.GONE);
            findViewById(R.id.editRl).setVisibility(View.GONE);
        }
        // For type-2 sessions the anchor bar is built, and a user whose role id appears among the
        // anchors also gets the publishing layout.
        if (liveInfo.getType() == 2 && !TextUtils.isEmpty(liveInfo.getAnchors())) {
            showAnchors();
            try {
                JSONArray array = new JSONArray(liveInfo.getAnchors());
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).optLong("rid") == AppApplication.getRoleIdByInterestId(bindIid)) {
                        moreView.setVisibility(View.VISIBLE);
                        findViewById(R.id.checkbox).setVisibility(View.GONE);
                        findViewById(R.id.editRl).setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新推荐
     */
    public void updateRecommends(BusinessItem item, final int type) {
        // Removes any existing item with the same key, then, for type 1, appends the given item,
        // so re-adding moves it to the end. Example: keys a, b, c plus b become a, c, b. Any other
        // type only removes.
        List<BusinessItem> list = new ArrayList<>();

        if (!TextUtils.isEmpty(liveInfo.getRecomnds())) {
            list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (Iterator<BusinessItem> iterator = list.iterator(); iterator.hasNext(); ) {
                    BusinessItem item1 = iterator.next();
                    if (item.getKey().equals(item1.getKey())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        if (type == 1) {
            // Gson can return null for unparsable stored text, so a fresh list is made before
            // appending.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(item);
        }
        final String recommendsStr = MyGsonUtils.toJson(list);

        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_CREATE);
        apiParam.setResponseClazz(LiveCreateResponse.class);
        apiParam.putParam("id", liveInfo.getId());
        // The change is sent with the current role's id; liveInfo and the fragment are updated
        // only on success, so a failed request leaves the local list unchanged.
        apiParam.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        apiParam.putParam("recomnds", recommendsStr);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse liveCreateResponse) {
                super.onResponse(liveCreateResponse);
                if (liveCreateResponse.isSuccess()) {
                    liveInfo.setRecomnds(recommendsStr);
                    List<BusinessItem> list = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(), new TypeToken<List<BusinessItem>>() {
                    }.getType());
                    recommendFragment.setRecommedList(list);
                    if (type == 1) {
                        BaseUtils.showToast(LiveContentListActivity.this, "推荐添加成功");
                    } else {
                        BaseUtils.showToast(LiveContentListActivity.this, "推荐删除成功");
                    }
                }

            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(apiRequest);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji panel feeds the comment input only while the comment panel is visible; at
        // other times picks are dropped.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentListFragment.onEmojiconClicked(emojicon);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentListFragment.onEmojiconBackspaceClicked(view);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A permission notice left open from noPermissionBack is closed on return to the screen.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // After returning from the payment screen, waits 500 ms for the payment callback. If call
        // has not reported success by then, the failure toast is shown. The flag is cleared first,
        // so later resumes skip the check.
        if (alreadyGoToWeixinPay) {
            alreadyGoToWeixinPay = false;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isWeixinPaySuccess) {
                        payResultAction(false);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void noPermissionBack() {
        super.noPermissionBack();
        // On Android 6.0 and later the recording and storage permissions are requested again. On
        // older versions a non-cancellable notice is built that asks the user to enable the
        // recording permission in the system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkPermissions(needPermissions);
        } else {
            pDialog = new TextDialog().create(this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setTitle("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            pDialog.addButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pDialog.dismiss();
                }
            });
        }
    }


    /**
     * 构建视频(封面)上传的url
     *
     * @param videoPath
     * @param thumbPath
     */
    private void buildHttpVideoUrl(String videoPath, String thumbPath, int time) {
        // The upload runs unless both the video and the thumbnail pass isFingerUrl.
        if (!com.zenvolio.core.util.BaseUtils.isFingerUrl(videoPath) || !com.zenvolio.core.util.BaseUtils.isFingerUrl(thumbPath)) {
            uploadVideo(AppApplication.getRoleIdByInterestId(bindIid), videoPath, thumbPath, time);
        }
    }


    /**
     * 视频(封面)上传，先上传封面再上传视频
     */
    private void uploadVideo(final long interestRoleId, final String videoPath,
                             final String thumbPath, final int time) {
        // A thumbnail that passes isFingerUrl is used as it is; otherwise it is uploaded as file
        // type 2, and its returned URL is handed on as the cover. In both cases the video step is
        // skipped when the video path passes isFingerUrl.
        if (com.zenvolio.core.util.BaseUtils.isFingerUrl(thumbPath)) {
            if (!com.zenvolio.core.util.BaseUtils.isFingerUrl(videoPath)) {
                _uploadVideo(interestRoleId, videoPath, thumbPath, time);
            }
        } else {
            showProgress();
            OSSManager.uploadFile(BaseApplication.getAccountUserId(), 2, thumbPath, com.zenvolio.core.util.BaseUtils.generateUniqueKey(interestRoleId),
                    new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String localPath, String uploadedUrl) {
                            dismissProgress();
                            if (!BaseUtils.isFingerUrl(videoPath)) {
                                _uploadVideo(interestRoleId, videoPath, uploadedUrl,
                                        time);
                            }
                        }

                        @Override
                        public void onFailure(boolean isClientException, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            dismissProgress();
                            // A failed cover upload offers a retry that goes back through
                            // uploadVideo with the same local paths.
                            showSendVideoError(videoPath, thumbPath, time);
                        }
                    });
        }
    }

    /**
     * Last whole percentage shown for the video upload; the progress text changes only when this
     * number changes.
     */
    private int percent = 0;

    /**
     * Uploads the video as file type 3 with percent progress, maps the URL to the local file, and
     * posts a type-4 item with cover URL, video URL and duration.
     */
    private void _uploadVideo(final long interestRoleId, final String videoPath,
                              final String uploadedImgUrl, final int time) {
        percent = 0;
        showProgressPercent(percent + "%");
        OSSManager.uploadFile(BaseApplication.getAccountUserId(), 3, videoPath, com.zenvolio.core.util.BaseUtils.generateUniqueKey(interestRoleId),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String localPath, String uploadedUrl) {
                        dismissProgress();
                        // Unlike the audio and image paths, this mapping is written directly on
                        // the callback's thread, not through the async helper.
                        CommonHandler.setupServerUrlLocalPathRelationship(uploadedUrl, localPath);
                        Map map = new HashMap();
                        map.put("image", uploadedImgUrl);
                        map.put("video", uploadedUrl);
                        map.put("duration", time);
                        publishLiveItem(4, MyGsonUtils.toJson(map));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // The float cast avoids integer division. Example: 5,242,880 of 10,485,760
                        // bytes gives 0.5 times 100, so 50%.
                        int curprogress = (int) (((float) currentSize / (float) totalSize) * 100);
                        if (curprogress == percent) {
                            return;
                        } else {
                            percent = curprogress;
                        }
                        LogUtils.e(TAG, "result:" + percent);
                        showProgressPercent(percent + "%");
                    }

                    @Override
                    public void onFailure(boolean isClientException, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        dismissProgress();
                        // The retry dialog gets the cover's uploaded URL, so a retry passes that
                        // URL to uploadVideo as thumbPath.
                        showSendVideoError(videoPath, uploadedImgUrl, time);
                    }
                }
        );
    }

    /**
     * Compresses the selected images first, then uploads the compressed copies in order from index
     * 0 into an empty list of results.
     */
    private void uploadImage(final String[] selectedImages) {
        LogUtils.e(TAG, "uploadImage");
        showProgress();

        // 先压缩图片
        BitmapCompressUtils.compressImage(selectedImages, new BitmapCompressUtils.CompressCallBack() {
            @Override
            public void onSuccess(String[] tempImages, final String[] selectedImages) {
                LogUtils.e(TAG, "compress image success");
                _uploadImage(selectedImages, tempImages, 0, new ArrayList<String>());
            }
        });
    }

    /**
     * Uploads tempImages[index] as file type 2. Each success deletes the compressed copy, maps the
     * URL to the original path, stores the URL and recurses with index + 1, so uploads run
     * strictly one after another. A failure stops the chain at that index and offers a retry.
     */
    private void _uploadImage(final String[] selectedImages,
                              final String[] tempImages, final int index,
                              final List<String> uploadedImages) {
        OSSManager.uploadFile(BaseApplication.getAccountUserId(), 2, tempImages[index], com.zenvolio.core.util.BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String uploadedUrl) {
                        BaseUtils.deleteFileIfIsCompressedImageFile(localPath);
                        setupServerUrlLocalPathRelationshipAsync(uploadedUrl, selectedImages[index]);
                        uploadedImages.add(uploadedUrl);
                        if (index + 1 < tempImages.length) {
                            _uploadImage(selectedImages, tempImages, index + 1,
                                    uploadedImages);
                        } else {
                            dismissProgress();
                            // Each uploaded URL becomes its own type-3 post with a one-element
                            // images array: three images make three posts, sent one after another.
                            for (String s : uploadedImages) {
                                String[] content = {s};
                                Map map = new HashMap();
                                map.put("images", content);
                                publishLiveItem(3, MyGsonUtils.toJson(map));
                            }

                        }
                    }

                    @Override
                    public void onFailure(boolean isClientException, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        showSendImageError(selectedImages, tempImages, index, uploadedImages);
                        dismissProgress();
                    }
                }
        );
    }

    /**
     * 发送图片失败对话框
     */
    private void showSendImageError(final String[] selectedImages,
                                    final String[] tempImages, final int index,
                                    final List<String> uploadedImages) {
        // Cancel ends the chain, and images already uploaded are not published, since publishing
        // happens only after the last one.
        final TextDialog dialog = new TextDialog().create(this);
        dialog.setTitle("上传图片失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Retry goes on from the image that failed; the earlier ones are uploaded and their copies deleted.
                _uploadImage(selectedImages, tempImages, index, uploadedImages);

            }
        });
    }


    /**
     * 发送视频失败对话框
     */
    private void showSendVideoError(final String videoPath,
                                    final String thumbPath, final int time) {
        // Cancel drops the video; Retry goes back through uploadVideo with the paths it was given.
        final TextDialog dialog = new TextDialog().create(this);
        dialog.setTitle("上传视频失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                uploadVideo(AppApplication.getRoleIdByInterestId(bindIid), videoPath, thumbPath, time);
            }
        });
    }

    /**
     * Requests a page of three comments under the key "live_" plus the session id, for example
     * live_42, with ctime 0 and no progress indicator. Each timer tick calls it, and a success
     * refreshes the bullet rows.
     */
    public void getComments() {
        ComponentCommentGetParam componentCommentGetParam = new ComponentCommentGetParam(BaseApplication.getAccessToken());
        componentCommentGetParam.setApiIid(BaseApplication.getCurrentUserRole(getBindIid()).getInterestId());
        componentCommentGetParam.setApiCtime(0L);
        componentCommentGetParam.setApiKeyPoint("live_" + id);
        componentCommentGetParam.setLt(true);

        componentCommentGetParam.setPageSize(3);

        ApiRequest apiRequest = new ApiRequest(componentCommentGetParam, new MyResponseListener<ComponentCommentGetResponse>(this, false) {
            @Override
            public void onResponse(ComponentCommentGetResponse componentCommentGetResponse) {
                super.onResponse(componentCommentGetResponse);
                if (componentCommentGetResponse.isSuccess()) {
                    initBulletContent(componentCommentGetResponse.getComments());
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(apiRequest, false);
    }

    /**
     * Gives every item after the first a quarter of space on top, left and right, and 5 dp at the
     * bottom of the last item only; the first item gets no offsets. Example: space 56 px gives 14
     * px per side.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (pos == 0) {
                return;
            }
            if (adapter.getItemCount() - 1 == pos) {
                outRect.bottom = DeviceUtils.dip2px(5);
            } else {
                outRect.bottom = 0;
            }
            outRect.top = space / 4;
            outRect.left = space / 4;
            outRect.right = space / 4;
        }
    }

    /**
     * Opens the reward popup for a post; a preset amount, or one typed in the dialog, goes to
     * createOrder for the post's sender.
     */
    public void rewardDialog(final LiveItem liveItem){
        LiveContentRewardPop.initPopupWindow(liveItem,layoutInflater, rootView, new LiveContentRewardPop.SelectListener() {
            @Override
            public void rewardNum(double fee) {
                createOrder(liveItem.getSenderId(), fee);

            }
            @Override
            public void rewardOtherNum() {
                final EditTextDialog dialog = new EditTextDialog(LiveContentListActivity.this);
                dialog.setTitle("打赏");
                dialog.setMaxLength(10);
                dialog.setHint("输入打赏金额");
                // Input is limited to digits and dots and to ten characters, so the amount cannot
                // be negative. Text such as "1.2.3" still fails parsing and counts as no amount.
                dialog.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                dialog.setLeftBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                        dialog.dismiss();
                    }

                });
                dialog.setRightBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        double fee;
                        try {
                            fee = Double.valueOf(dialog.getInputText());
                        } catch (NumberFormatException e) {
                            // 空或非法输入按未填写金额处理
                            fee = 0;
                        }
                        // Zero blocks the order and keeps the dialog open with a toast asking for
                        // an amount.
                        if (fee <= 0) {
                            BaseUtils.showToastTop(LiveContentListActivity.this, "请输入金额");
                            return;
                        }
                        BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                        dialog.dismiss();
                        createOrder(liveItem.getSenderId(), fee);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Creates a reward order with the sender's role id in keys, paid by the current role. The fee,
     * live title and live id go in the property JSON, and the time zone is sent as the raw offset
     * in milliseconds (UTC+8 gives 28,800,000). On success the order id is kept and the signing
     * fields start the payment.
     */
    private void createOrder(long rid , final double fee) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.ORDER_CREATE_WITH_PAY_PARAMS);
        param.setResponseClazz(PayOrderCreateResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("orderType", 13);
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        param.putParam("timeZone", TimeZone.getDefault().getRawOffset());
        param.putParam("keys", String.valueOf(rid));
        param.putParam("remark", "");
        param.putParam("payType", 2);
        param.putParam("name", liveInfo.getTitle());
        param.putParam("ridSecret", BaseShareDialog.createRidSecret());
        Map map = new HashMap();
        map.put("fee",fee);
        map.put("title",liveInfo.getTitle());
        map.put("liveId",liveInfo.getId());
        param.putParam("property", MyGsonUtils.toJson(map));
        ApiRequest request = new ApiRequest(param
                , new MyResponseListener<PayOrderCreateResponse>(this) {

            @Override
            public void onResponse(PayOrderCreateResponse res) {
                super.onResponse(res);
                if (res.isSuccess()) {
                    orderId = res.getOrderId();
                    weixinPay(res.getRet1(),res.getRet(),res.getTimestamp(),res.getSign());
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        executeRequest(request);
    }

    /**
     * Registers this activity as the payment callback and clears the success flag before sending,
     * so a success from an earlier payment cannot hide a failure. Then it sets the flag that makes
     * onResume check the outcome.
     */
    private void weixinPay(String appId,String ret,String timestamp,String sign) {
        WeixinPayUtils wxPayUtils = new WeixinPayUtils();
        WeixinShareUtils.getInstance().setPayCallBack(LiveContentListActivity.this);
        isWeixinPaySuccess = false;
        wxPayUtils.payReq(null, null, appId, ret, timestamp, sign);
        alreadyGoToWeixinPay = true;
    }

    /**
     * Shows the success or failure toast only once an order id has been received.
     */
    private void payResultAction(boolean isPaySuccess) {
        if (orderId != 0) {
            if (isPaySuccess) {
                BaseUtils.showToast(LiveContentListActivity.this, "支付成功");
            } else {
                BaseUtils.showToast(LiveContentListActivity.this, "支付失败");
            }
        }
    }

}
