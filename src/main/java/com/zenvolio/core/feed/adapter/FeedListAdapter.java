/*
 * Binds feed items to rows of an Android list, choosing one of 22 row layouts from the feed's kind
 * and, for picture feeds, from the image count and the first image's aspect ratio. getView
 * inflates a layout when no recycled row is given, caches its child views in a ViewHolder, fills
 * the shared header and footer through initBaseView for most types, then runs the binder for that
 * type. Several row controls share the adapter as their click listener: each carries its row
 * position as a tag, and onClick turns it into myClickFeed, which the like, comment, share and
 * delete helpers then read. Likes are shown at once, then a request is sent, and the change is
 * rolled back if the server refuses or the request fails.
 */
package com.zenvolio.core.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.InformActivity;
import com.zenvolio.core.activity.MapShowActivity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.bean.Location;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.feed.activity.FeedLikeListActivity;
import com.zenvolio.core.feed.activity.FeedListActivity;
import com.zenvolio.core.feed.activity.NewFeedDetailActivity;
import com.zenvolio.core.feed.bean.FeedContentAd;
import com.zenvolio.core.feed.bean.FeedContentImage;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.fragment.FeedListFragment;
import com.zenvolio.core.feed.view.FeedShareDialog;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.feed.ComnPraiseParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsCheerParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsCheerResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LinkMovementListener;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.SpanUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.core.view.TextViewFixTouchConsume;
import com.zenvolio.core.view.dialog.ListDialog;
import com.zenvolio.core.view.dialog.TextDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter is both the data source and the shared click listener for the row controls tagged
 * with positions in initBaseView and showAdType2Data.
 */
public class FeedListAdapter extends ArrayAdapter<MyFeed> implements View.OnClickListener {
    private SuperActivity baseActivity;
    private LayoutInflater inflater;
    private FeedListFragment feedListFragment;
    /**
     * The feed that the latest tap resolved to. onClick and the repost listener set it, and every
     * like, comment, share and delete helper reads it instead of taking a parameter, so it must be
     * set before any of them runs.
     */
    private MyFeed myClickFeed;
    /**
     * circleId, circleRole and circleLogoPath are filled only when the host is a FeedListActivity;
     * otherwise they keep 0, 0 and null, and are passed that way to SpanUtils when text is styled.
     */
    private long circleId;
    private int circleRole;
    private String circleLogoPath;
    /**
     * Set through setCircleCreator. It widens the share menu to offer delete only when sourceType
     * is 2, and it is also handed to FeedShareDialog.
     */
    private boolean isCircleCreator;
    /**
     * Read at tap time, not at bind time, so a later setSourceType call affects the next tap. It
     * selects the share-menu rules and is passed to the local delete and to the share dialog. It
     * defaults to 0.
     */
    private int sourceType;
    /**
     * isAdLiking and isLiking each block a second like request of their kind while one is in
     * flight. Both the response and the error callbacks clear them, so a request that never
     * returns would keep its kind blocked.
     */
    private boolean isAdLiking;
    private boolean isLiking;
    private Gson gson = MyGsonUtils.gson;
    /**
     * The tag is the role id boxed as a Long by showLikeListView. The cast unboxes it and opens
     * that role's personal page.
     */
    private View.OnClickListener likeAvatar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long roleId = (long) v.getTag();
            Intent intent = PersonalPageManager.newIntent(baseActivity, roleId);
            baseActivity.startActivity(intent);
        }
    };

    /**
     * Used only for the last avatar slot when there are more likes than slots. Its tag is the feed
     * id, and a tap opens the full like list for that feed.
     */
    private View.OnClickListener defaultLikeAvatar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long feedId = (long) v.getTag();
            Intent intent = new Intent(baseActivity, FeedLikeListActivity.class);
            intent.putExtra("feed_id", feedId);
            baseActivity.startActivity(intent);
        }
    };

    /**
     * The context must be a SuperActivity or the cast throws ClassCastException. Its inflater is
     * used for all rows, and it is the host for dialogs, toasts, requests and activity starts.
     */
    public FeedListAdapter(FeedListFragment feedListFragment, Context context, int resource, List<MyFeed> objects) {
        super(context, resource, objects);
        this.baseActivity = (SuperActivity) context;
        inflater = baseActivity.getLayoutInflater();
        this.feedListFragment = feedListFragment;
        //获取圈子属性
        if (context instanceof FeedListActivity) {
            // Circle settings are read once, here. Rows created later keep these values even if
            // the activity's values change.
            FeedListActivity feedListActivity = (FeedListActivity) context;
            this.circleId = feedListActivity.getCircleId();
            this.circleRole = feedListActivity.getCircleRole();
            this.circleLogoPath = feedListActivity.getCircleLogoPath();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setCircleCreator(boolean isCircleCreator) {
        this.isCircleCreator = isCircleCreator;
    }

    /**
     * Only the confirm button changes anything. It removes the feed from the adapter, re-renders,
     * deletes the stored copy keyed by feed id, current role id and sourceType, and broadcasts
     * that the personal page data changed. Cancel only dismisses.
     */
    private void delSendFailedFeed(final MyFeed feed) {
        final TextDialog textWithButtonsDialog = new TextDialog();
        textWithButtonsDialog.create(baseActivity).setTitle("删除此动态？")
                .addButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textWithButtonsDialog.dismiss();
                    }
                }).addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textWithButtonsDialog.dismiss();
                remove(feed);
                notifyDataSetChanged();
                FeedHandler.deleteFeedByFeedId(feed.getFeedId(), BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getId(), sourceType);
                LocalBroadcastUtils.notifyMePageDataChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each control wired to this listener carries its row position as an Integer tag. An
        // untagged view would throw here.
        myClickFeed = getItem((Integer) v.getTag());
        // Resend and delete come from the send-failure view of a local feed, so they are handled
        // before the local-feed guard below, which would otherwise block them.
        if (v.getId() == R.id.tvReSend) {
            feedListFragment.sendFeed(myClickFeed);
            return;
        } else if (v.getId() == R.id.tvDelete) {
            delSendFailedFeed(myClickFeed);
            return;
        }

        // Every other action on a feed not yet posted only shows a toast: "please resend" if
        // sending failed, or "sending" while it is still in progress.
        if (myClickFeed.isLocalFeed()) {
            if (myClickFeed.isSendingFailure()) {
                BaseUtils.showToast(baseActivity, "请重发");
            } else {
                BaseUtils.showToast(baseActivity, "动态发送中");
            }
            return;
        } else {
            int id = v.getId();
            // tvDiggNumber exists only in ad type 2 rows, so this branch likes the ad's content
            // rather than the feed itself.
            if (id == R.id.tvDiggNumber) {
                likeAd();
            } else if (id == R.id.tvDigg) {
                like();
            } else if (id == R.id.tvComment) {
                goToComment();
            } else if (id == R.id.ivShare) {
                // Decides whether the menu offers delete or report. For sourceType 0, 2, 3 and 4,
                // the sender may delete, and so may the circle creator when sourceType is 2. For
                // sourceType 1, only the sender may delete. For any other value hasRight stays
                // false. Example: another user's feed with isCircleCreator true gives delete under
                // sourceType 2 and report under sourceType 1.
                boolean hasRight = false;
                // The local copy shadows the field, so the delete listener below sees the value as
                // it was at tap time.
                final int sourceType = this.sourceType;
                switch (sourceType) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        if (myClickFeed.getSenderId() == BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getId() || (isCircleCreator && this.sourceType == 2)) {
                            hasRight = true;
                        }
                        break;
                    case 1:
                        if (myClickFeed.getSenderId() == BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getId()) {
                            hasRight = true;
                        } else {
                            hasRight = false;
                        }
                        break;
                }
                // Exactly one menu item is added. The type starts at delete and switches to report
                // when the current role has no right.
                final int IS_DELETE = 1;
                final int IS_COMP = 2;
                int type = IS_DELETE;
                if (!hasRight) {
                    type = IS_COMP;
                }
                final ListDialog commonListDialog = new ListDialog().create(baseActivity);
                switch (type) {
                    case IS_DELETE:
                        commonListDialog.addItem("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonListDialog.dismiss();
                                //删除圈子动态 ：dynamic
                                switch (sourceType) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        if (baseActivity instanceof NewFeedDetailActivity) {
                                            ((NewFeedDetailActivity) baseActivity).deleteCircleDynamic(myClickFeed);
                                        } else {
                                            feedListFragment.delCircleDynamic(myClickFeed);
                                        }
                                        break;
                                }

                            }
                        });
                        break;
                    case IS_COMP:
                        commonListDialog.addItem("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonListDialog.dismiss();
                                // The report screen receives type 2 and the feed id as a string.
                                Intent it = new Intent(baseActivity, InformActivity.class);
                                it.putExtra("type", 2);
                                it.putExtra("id", String.valueOf(myClickFeed.getFeedId()));
                                baseActivity.startActivity(it);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else if (id == R.id.ivAvatar) {
                // The avatar tag held the position, so the sender id comes from the resolved feed
                // rather than from the tag.
                long roleId = myClickFeed.getSenderId();
                Intent intent = PersonalPageManager.newIntent(baseActivity, roleId);
                baseActivity.startActivity(intent);
            }
        }
    }

    /**
     * Hands the tapped feed to the fragment's detail navigation with the flag set to true.
     */
    private void goToComment() {
        feedListFragment.jumpToFeedDetail(myClickFeed, true);
    }

    /**
     * Reached only from the repost listener in initBaseView, which sets myClickFeed just before
     * calling it.
     */
    private void forward() {
        new FeedShareDialog().show(feedListFragment, baseActivity, myClickFeed, sourceType, isCircleCreator);
    }

    /**
     * Optimistic ad like. The not-yet-praised check keeps the count from rising twice. For
     * example, a praise count of 4 becomes 5 and the row re-renders. Feeds without ad content are
     * left alone.
     */
    private void addAdLike() {
        if (myClickFeed.getFeedContentAd() != null) {
            if (!myClickFeed.getFeedContentAd().getIsPraise()) {
                myClickFeed.getFeedContentAd().setIsPraise(true);
                myClickFeed.getFeedContentAd().setPraiseNum(myClickFeed.getFeedContentAd().getPraiseNum() + 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Rolls back addAdLike only while the ad is still marked praised, so a count of 5 goes back to
     * 4 once and no further.
     */
    private void cancelAdLike() {
        if (myClickFeed.getFeedContentAd() != null) {
            if (myClickFeed.getFeedContentAd().getIsPraise()) {
                myClickFeed.getFeedContentAd().setIsPraise(false);
                myClickFeed.getFeedContentAd().setPraiseNum(myClickFeed.getFeedContentAd().getPraiseNum() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirrors addLike: the flag is cleared, the count drops by one, the current role leaves the
     * avatar list and the list re-renders. There is no praised check, so it is only called to undo
     * an addLike that just ran.
     */
    private void cancelLike() {
        myClickFeed.setPraiseByMe(false);
        myClickFeed.setPraiseNum(myClickFeed.getPraiseNum() - 1);
        removeOrAddMeToLikeArray(false);
        notifyDataSetChanged();
    }

    /**
     * Optimistic like shown before the server answers. The current role is put at the front of the
     * avatar strip.
     */
    private void addLike() {
        myClickFeed.setPraiseByMe(true);
        myClickFeed.setPraiseNum(myClickFeed.getPraiseNum() + 1);
        removeOrAddMeToLikeArray(true);
        notifyDataSetChanged();
    }

    /**
     * A null role list is replaced with an empty one so that an add can succeed. The scan stops at
     * the first entry with the current role's id; a removal deletes only that entry. An add
     * inserts the current role at index 0 only when it is absent, so no duplicate avatar appears
     * and the newest liker shows first.
     */
    private void removeOrAddMeToLikeArray(boolean isAdd) {
        if (myClickFeed.getRoles() == null) {
            myClickFeed.setRoles(new ArrayList<UserRole>());
        }
        boolean hasMe = false;
        Iterator<UserRole> iterator = myClickFeed.getRoles().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getId()) {
                hasMe = true;
                if (!isAdd) {
                    iterator.remove();
                }
                break;
            }
        }
        if (!hasMe && isAdd) {
            myClickFeed.getRoles().add(0, BaseApplication.getCurrentUserRole(baseActivity.getBindIid()));
        }
    }

    /**
     * Only likes an ad; there is no unlike path, so a tap on an ad already praised, or a tap while
     * a request is pending, does nothing. The request carries the current role's interest id, its
     * role id and a key made of "ad_" followed by the feed id.
     */
    private void likeAd() {
        if (!isAdLiking) {
            if (myClickFeed.getFeedContentAd() != null && !myClickFeed.getFeedContentAd().getIsPraise()) {
                isAdLiking = true;
                // A tap on another row meanwhile moves myClickFeed, so a rollback goes back to this one.
                final MyFeed feed = myClickFeed;
                addAdLike();
                final ComnPraiseParam param = new ComnPraiseParam(BaseApplication.getAccessToken());
                param.setApiIid(BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getInterestId());
                param.setApiRid(BaseApplication.getCurrentUserRole(baseActivity.getBindIid()).getId());
                // myClickFeed still names the tapped feed here, because nothing between the tap
                // and this line yields to another tap.
                param.setApiKeyPoint("ad_" + myClickFeed.getFeedId());
                ApiRequest request = new ApiRequest<ApiResponse>(param, new MyResponseListener<ApiResponse>(baseActivity) {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // The base listener runs first, then the in-flight flag is cleared so that
                        // later taps can send again, whether the request succeeded or not.
                        super.onResponse(response);
                        isAdLiking = false;
                        if (response.isSuccess()) {
                            // On success, the optimistic state already matches the server, so only
                            // a redraw is needed.
                            notifyDataSetChanged();
                        } else {
                            myClickFeed = feed;
                            cancelAdLike();
                        }
                    }
                }, new MyResponseErrorListener(baseActivity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        isAdLiking = false;
                        myClickFeed = feed;
                        cancelAdLike();
                    }
                });
                baseActivity.executeRequest(request, false);
            }
        }
    }

    /**
     * Only adds a like. When the feed is already praised by the current role, the tap falls
     * through and nothing happens. When a like request is pending, any further like tap returns
     * early.
     */
    private void like() {
        if (!myClickFeed.isPraiseByMe()) {
            if (isLiking) {
                return;
            }
            isLiking = true;
            // The tapped feed is kept for the rollback in the callbacks below.
            final MyFeed feed = myClickFeed;
            addLike();
            FeedsCheerParam param = new FeedsCheerParam(BaseApplication.getAccessToken());
            param.setApiFeedId(myClickFeed.getFeedId());
            ApiRequest request = new ApiRequest<FeedsCheerResponse>(param, new MyResponseListener<FeedsCheerResponse>(baseActivity) {
                @Override
                public void onResponse(FeedsCheerResponse response) {
                    super.onResponse(response);
                    isLiking = false;
                    if (response.isSuccess()) {
                        notifyDataSetChanged();
                    } else {
                        myClickFeed = feed;
                        cancelLike();
                    }
                }
            }, new MyResponseErrorListener(baseActivity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isLiking = false;
                    myClickFeed = feed;
                    cancelLike();
                }
            });
            baseActivity.executeRequest(request, false);
        }
    }

    /**
     * Maps an image count to a picture layout type. 1, 6 and 9 images have fixed types (3, 13,
     * 18). Other counts look at the first image's width/height ratio, which defaults to 1 when the
     * path gives no size and so takes the landscape branch. Counts not listed, such as 10 or more,
     * give 0. The caller guarantees at least one image.
     */
    private static int getImageViewType(String[] images) {
        int viewType = 0;
        if (images.length == 1) {
            viewType = 3;
        } else if (images.length == 6) {
            viewType = 13;
        } else if (images.length == 9) {
            viewType = 18;
        } else {
            float ratio = 1f;
            int[] widthHeight = BaseUtils.getWidthHeightFromPath(images[0]);
            if (widthHeight != null) {
                ratio = (float) widthHeight[0] / (float) widthHeight[1];

            }
            // For 2, 3, 5, 7 and 8 images, a ratio of at least 1 picks the first layout of the
            // pair. Four images use three bands. Example: a 1200x900 first image (ratio 1.33)
            // gives type 8, 600x800 (0.75) gives 9, and 1000x1000 (1.0) gives 10.
            switch (images.length) {
                case 2:
                    viewType = ratio >= 1f ? 4 : 5;
                    break;
                case 3:
                    viewType = ratio >= 1f ? 6 : 7;
                    break;
                case 4:
                    if (ratio >= 1.25) {
                        viewType = 8;
                    } else if (ratio <= 0.84) {
                        viewType = 9;
                    } else {
                        viewType = 10;
                    }
                    break;
                case 5:
                    viewType = ratio >= 1f ? 11 : 12;
                    break;
                case 7:
                    viewType = ratio >= 1f ? 14 : 15;
                    break;
                case 8:
                    viewType = ratio >= 1f ? 16 : 17;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Type map: text gives 1, video gives 2, card gives 19, pictures give 3 to 18 (or 0 with no
     * images), ad type 1 gives 20 and ad type 2 gives 21. Anything else gives 0, which renders an
     * empty row. Feed type 9 expects ad content to be present, since it is read without a null
     * check.
     */
    public static int getItemViewType(MyFeed myFeed) {
        switch (myFeed.getFeedType()) {
            case 1:
                return 1;
            case 2: {
                FeedContentImage contentImage = myFeed.getFeedContentImage();
                if (contentImage != null && contentImage.getImages() != null && contentImage.getImages().length > 0) {
                    return getImageViewType(contentImage.getImages());
                } else {
                    return 0;
                }
            }
            case 3:
                return 2;
            case 8:
                return 19;
            case 9: {
                FeedContentAd feedContentAd = myFeed.getFeedContentAd();
                if (feedContentAd.getAdType() == 1) {
                    return 20;
                } else if (feedContentAd.getAdType() == 2) {
                    return 21;
                } else {
                    return 0;
                }
            }
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored on the feed instead of recomputing it. The stored value must
        // stay within 0 to 21 to fit getViewTypeCount.
        MyFeed myFeed = getItem(position);
        return myFeed.getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles a row only into a position of the same type, so a reused convertView
        // already has the layout and the cached holder for this type.
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    // Type 0 gets a bare View with no children. Its holder finds no views, so only
                    // the divider check runs, and it is skipped because itemDivider is null.
                    convertView = new View(baseActivity);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.feed_list_item_text, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.feed_list_item_video, null);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture1, null);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture2_type1, null);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture2_type2, null);
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture3_type1, null);
                    break;
                case 7:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture3_type2, null);
                    break;
                case 8:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture4_type1, null);
                    break;
                case 9:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture4_type2, null);
                    break;
                case 10:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture4_type3, null);
                    break;
                case 11:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture5_type1, null);
                    break;
                case 12:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture5_type2, null);
                    break;
                case 13:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture6, null);
                    break;
                case 14:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture7_type1, null);
                    break;
                case 15:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture7_type2, null);
                    break;
                case 16:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture8_type1, null);
                    break;
                case 17:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture8_type2, null);
                    break;
                case 18:
                    convertView = inflater.inflate(R.layout.feed_list_item_picture9, null);
                    break;
                case 19:
                    convertView = inflater.inflate(R.layout.feed_list_item_cards, null);
                    break;
                case 20:
                    convertView = inflater.inflate(R.layout.feed_list_item_ad1, null);
                    break;
                case 21:
                    convertView = inflater.inflate(R.layout.feed_list_item_ad2, null);
                    break;
                default:
                    break;
            }
            // The white background is set once, when the row is created, and recycled rows keep
            // it.
            convertView.setBackgroundColor(baseActivity.getResources().getColor(R.color.white));
        }
        ViewHolder viewHolder = getViewHolder(itemViewType, convertView);
        final MyFeed myFeed = getItem(position);
        // The divider is hidden only on the last row. For example, with 10 rows, position 9 hides
        // it and positions 0 to 8 show it. Both branches set it because recycled rows carry over
        // the old state.
        if (viewHolder.itemDivider != null) {
            if (position == getCount() - 1) {
                viewHolder.itemDivider.setVisibility(View.GONE);
            } else {
                viewHolder.itemDivider.setVisibility(View.VISIBLE);
            }
        }
        if (hasCommonTopAndBottom(itemViewType)) {//这种类型包含公共底部和顶部
            initBaseView(viewHolder, myFeed, position);
        }

        switch (itemViewType) {
            case 1: {
                // Plain text feeds are styled through SpanUtils with the circle settings, and the
                // touch listener makes the links inside respond to taps.
                Spanned text = SpanUtils.getFeedSpanned(myFeed.getFeedContentText().getText(), baseActivity, circleId, circleRole, circleLogoPath);
                viewHolder.tvText.setVisibility(View.VISIBLE);
                viewHolder.tvText.setText(text);
                viewHolder.tvText.setOnTouchListener(new LinkMovementListener());
            }
            break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                setPictureData(itemViewType, viewHolder, myFeed);
                break;
            case 2:
                setVideoData(viewHolder, myFeed);
                break;
            case 19:
                setCardData(viewHolder, myFeed);
                break;
            case 20:
                showAdType1Data(viewHolder, myFeed);
                break;
            case 21:
                showAdType2Data(viewHolder, myFeed, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Ad type 1 shows only its image. A load starts only when the image URL is non-empty.
     */
    private void showAdType1Data(ViewHolder holder, MyFeed myFeed) {
        if (!TextUtils.isEmpty(myFeed.getFeedContentAd().getImg())) {
            Glide.with(feedListFragment).load(myFeed.getFeedContentAd().getImg())
                    .placeholder(R.color.default_img).centerCrop()
                    .into(holder.ivPicture);
        }
    }

    /**
     * Ad type 2 shows image, title and like count. A zero count shows the "like" label instead of
     * a number. The selected state mirrors the praise flag, and the position tag lets onClick
     * resolve the ad row for likeAd.
     */
    private void showAdType2Data(ViewHolder holder, MyFeed myFeed, int position) {
        if (!TextUtils.isEmpty(myFeed.getFeedContentAd().getImg())) {
            Glide.with(feedListFragment).load(myFeed.getFeedContentAd().getImg())
                    .placeholder(R.color.default_img).centerCrop()
                    .into(holder.ivPicture);
        }
        holder.tvText.setText(myFeed.getFeedContentAd().getTitle());
        if (myFeed.getFeedContentAd().getPraiseNum() > 0) {
            holder.tvAdDiggNumber.setText("" + myFeed.getFeedContentAd().getPraiseNum());
        } else {
            holder.tvAdDiggNumber.setText("喜欢");
        }
        holder.tvAdDiggNumber.setSelected(myFeed.getFeedContentAd().getIsPraise());
        holder.tvAdDiggNumber.setTag(position);
        holder.tvAdDiggNumber.setOnClickListener(this);
    }

    private void showImage(ViewHolder holder, String[] images, int index, boolean isClickable) {
        ImageView[] imageViews = new ImageView[]{
                holder.ivPicture, holder.ivPicture2,
                holder.ivPicture3, holder.ivPicture4,
                holder.ivPicture5, holder.ivPicture6,
                holder.ivPicture7, holder.ivPicture8,
                holder.ivPicture9};
        if (images[index].startsWith("http")) {
            String url = getTransUrl(imageViews[index], images[index]);
            Glide.with(feedListFragment).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.default_img).centerCrop()
                    .into(imageViews[index]);
        } else {//为本地文件
            String url = "file://" + images[index];
            Glide.with(feedListFragment).load(url)
                    .placeholder(R.color.default_img).centerCrop()
                    .into(imageViews[index]);
        }
        if (isClickable) {
            setIvOnClickListener(imageViews, index, images);
        }
    }

    /**
     * The view's tag must be a "width,height" string, for example "110,110", which is passed as
     * 110f and 110f to transformImageUrl. A missing tag or a non-numeric value would throw.
     */
    private static String getTransUrl(ImageView iv, String url) {
        String[] wh = ((String) iv.getTag()).split(",");
        return BaseUtils.transformImageUrl(url, Float.parseFloat(wh[0]), Float.parseFloat(wh[1]));
    }

    private void setIvOnClickListener(final ImageView[] imageViews, final int index, String[] originUrls) {
        final String[] smallPictures = new String[originUrls.length];
        final String[] largePictures = originUrls.clone();
        for (int i = 0; i < originUrls.length; i++) {
            String imageUrl = originUrls[i];
            if (imageUrl.startsWith("http")) {
                smallPictures[i] = getTransUrl(imageViews[i], imageUrl);
            } else {//为本地文件
                largePictures[i] = "file://" + imageUrl;
            }
        }
        // Each image view gets the full gallery, opened at its own index. The arrays are rebuilt
        // for each view on every bind.
        imageViews[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.viewMultiImage(baseActivity, smallPictures, largePictures, index, true);
            }
        });
    }

    private void setPictureData(int viewType, ViewHolder holder, MyFeed myFeed) {
        //依次向下贯穿，从最后一张图片显示到第一张
        switch (viewType) {
            case 18:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 8, true);
            case 16:
            case 17:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 7, true);
            case 14:
            case 15:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 6, true);
            case 13:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 5, true);
            case 11:
            case 12:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 4, true);
            case 8:
            case 9:
            case 10:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 3, true);
            case 6:
            case 7:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 2, true);
            case 4:
            case 5:
                showImage(holder, myFeed.getFeedContentImage().getImages(), 1, true);
            case 3:
                // A missing or empty caption hides the text and clears it, so a recycled row shows
                // no stale caption.
                if (myFeed.getFeedContentImage() != null && !TextUtils.isEmpty(myFeed.getFeedContentImage().getText())) {
                    holder.tvText.setText(SpanUtils.getFeedSpanned(myFeed.getFeedContentImage().getText(), baseActivity, circleId, circleRole, circleLogoPath));
                    holder.tvText.setOnTouchListener(new LinkMovementListener());
                    holder.tvText.setVisibility(View.VISIBLE);
                } else {
                    holder.tvText.setVisibility(View.GONE);
                    holder.tvText.setText("");
                }
                showImage(holder, myFeed.getFeedContentImage().getImages(), 0, true);
                break;
            default:
                break;
        }

    }

    /**
     * Expects video content and a cover path to be present. A remote cover is resized to 333x158
     * and disk-cached; a local cover is loaded from the file. Tapping the cover plays the video
     * with its URL, cover and duration.
     */
    private void setVideoData(ViewHolder holder, final MyFeed myFeed) {
        if (!TextUtils.isEmpty(myFeed.getFeedContentVideo().getText())) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(SpanUtils.getFeedSpanned(myFeed.getFeedContentVideo().getText(), baseActivity, circleId, circleRole, circleLogoPath));
            holder.tvText.setOnTouchListener(new LinkMovementListener());
        } else {
            // The text is hidden but not cleared, and the view shows it again only when a new text
            // is set.
            holder.tvText.setVisibility(View.GONE);
        }
        if (myFeed.getFeedContentVideo().getVideoImage().startsWith("http")) {
            String url = BaseUtils.transformImageUrl(myFeed.getFeedContentVideo().getVideoImage(),
                    333f, 158f);
            Glide.with(feedListFragment).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.default_img).centerCrop()
                    .into(holder.ivPicture);
        } else {
            Glide.with(feedListFragment).load(new File(myFeed.getFeedContentVideo().getVideoImage()))
                    .placeholder(R.color.default_img)
                    .centerCrop()
                    .into(holder.ivPicture);
        }
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = myFeed.getFeedContentVideo().getVideoUrl();
                BaseUtils.toPlayVideo(baseActivity, url, myFeed.getFeedContentVideo().getVideoImage(),
                        myFeed.getFeedContentVideo().getDuration(), true);
            }
        });
    }

    private void setCardData(final ViewHolder holder, final MyFeed myFeed) {
        // The card image is requested at 96.67 by 96.67. When the transformed URL is empty, the
        // placeholder color itself is loaded, so a recycled row never keeps an old image.
        String url = BaseUtils.transformImageUrl(myFeed.getFeedContentCard().getImage(), 96.67f, 96.67f);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(feedListFragment).load(url).placeholder(R.color.default_img).centerCrop().into(holder.ivPicture);
        } else {
            Glide.with(feedListFragment).load(R.color.default_img).placeholder(R.color.default_img).centerCrop().into(holder.ivPicture);
        }
        if (TextUtils.isEmpty(myFeed.getFeedContentCard().getText())) {
            holder.tvText.setVisibility(View.GONE);
        } else {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(SpanUtils.getFeedSpanned(myFeed.getFeedContentCard().getText(), baseActivity, circleId, circleRole, circleLogoPath));
            holder.tvText.setOnTouchListener(new LinkMovementListener());
        }
        holder.tvTitle.setText(myFeed.getFeedContentCard().getTitle());
        holder.tvContent.setText(myFeed.getFeedContentCard().getDescr());
        // Tapping the card body, not the whole row, opens the card's target.
        holder.llNewsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCardDetail(myFeed);
            }
        });
    }

    /**
     * Copies type, title, description, image and click data into a CommonCard and lets
     * ProtocolHandleManager decide where to go.
     */
    private void gotoCardDetail(MyFeed myFeed) {
        CommonCard commonCard = new CommonCard();
        commonCard.setCardType(myFeed.getFeedContentCard().getType());
        commonCard.setCardTitle(myFeed.getFeedContentCard().getTitle());
        commonCard.setCardDescr(myFeed.getFeedContentCard().getDescr());
        commonCard.setCardImage(myFeed.getFeedContentCard().getImage());
        commonCard.setCardClick(myFeed.getFeedContentCard().getClick());
        ProtocolHandleManager.goToDetail(baseActivity, commonCard);
    }

    /**
     * Child 0 of the strip is not an avatar, so there are childCount - 1 slots. A slot shows a
     * role avatar when a role exists for it and is made invisible otherwise. Example: with 6
     * children there are 5 slots. With 3 roles, slots 0 to 2 show avatars and 3 to 4 are
     * invisible. With 7 roles and 8 likes, slots 0 to 3 show roles and slot 4 becomes the "see
     * all" entry.
     */
    private void showLikeListView(LinearLayout llDiggList, MyFeed myFeed) {
        int maxLength = llDiggList.getChildCount() - 1;
        List<UserRole> roles = myFeed.getRoles();
        if (roles != null && roles.size() > 0) {
            llDiggList.setVisibility(View.VISIBLE);
            int loopStart = 0;
            while (loopStart < maxLength) {
                ImageView ivAvatar = (ImageView) llDiggList.getChildAt(loopStart + 1);//跳过第一个子视图
                if (loopStart < roles.size()) {
                    ivAvatar.setVisibility(View.VISIBLE);
                    // childCount - 2 is the index of the last slot. It becomes the "see all" entry
                    // only when the likes outnumber the slots, and only if enough roles exist to
                    // reach that slot.
                    if (loopStart == (llDiggList.getChildCount() - 2) && myFeed.getPraiseNum() > maxLength) {//最后一个头像作为查看全部的入口
                        ivAvatar.setTag(myFeed.getFeedId());
                        ivAvatar.setOnClickListener(defaultLikeAvatar);
                        ivAvatar.setImageResource(R.drawable.feed_list_more_normal);
                    } else {
                        UserRole role = roles.get(loopStart);
                        ivAvatar.setTag(role.getId());
                        ivAvatar.setOnClickListener(likeAvatar);
                        // The avatar is requested at 30.34 by 30.34 and cropped to a circle. Its
                        // tag holds the role id that likeAvatar reads.
                        Glide.with((Activity) baseActivity).load(BaseUtils.transformImageUrl(role.getImgPath(),
                                30.34f, 30.34f)).placeholder(R.drawable.placeholder_avatar108).bitmapTransform(new CircleCropTransformation(baseActivity)).into(ivAvatar);
                    }
                } else {
                    ivAvatar.setVisibility(View.INVISIBLE);
                }
                loopStart++;
            }
        } else {
            llDiggList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and footer shared by every type except 0, 20 and 21. A null holder or feed
     * leaves the row unbound.
     */
    private void initBaseView(ViewHolder viewHolder, MyFeed myFeed, int position) {
        if (viewHolder == null) return;
        if (myFeed == null) return;
        showLikeListView(viewHolder.llDiggList, myFeed);
        String headUrl = BaseUtils.transformImageUrl(myFeed.getSenderImg(),
                getContext().getResources().getDimensionPixelSize(R.dimen.avatar_size_medium),
                getContext().getResources().getDimensionPixelSize(R.dimen.avatar_size_medium));

        // Sex 1 shows the male badge; any other value shows the female badge.
        viewHolder.ivAvatar.setDrawableRightBottomResource(myFeed.getSenderSex() == 1 ? R.drawable.user_man : R.drawable.user_woman);
        Glide.with(feedListFragment).load(headUrl).placeholder(R.drawable.placeholder_avatar126).bitmapTransform(new CircleCropTransformation(feedListFragment.getActivity())).into(viewHolder.ivAvatar);
        // Screens 480 wide or less get the smaller maximum name width, so the name does not crowd
        // the label next to it.
        if (DeviceUtils.getScreenWidth() <= 480) {
            viewHolder.tvName.setMaxWidth(baseActivity.getResources().getDimensionPixelSize(R.dimen.feed_name_width_small));
        } else {
            viewHolder.tvName.setMaxWidth(baseActivity.getResources().getDimensionPixelSize(R.dimen.feed_name_width_large));
        }
        viewHolder.tvName.setText(myFeed.getSenderName());
        if (TextUtils.isEmpty(myFeed.getSenderLabel())) {
            viewHolder.tvLevel.setVisibility(View.GONE);
        } else {
            viewHolder.tvLevel.setVisibility(View.VISIBLE);
            viewHolder.tvLevel.setText(myFeed.getSenderLabel());
        }
        viewHolder.tvTime.setText(CommonDateUtils.getFeedTimeByMilliseconds(myFeed.getFeedTime()));
        Location location = null;
        // The location is stored as a JSON string and parsed into a Location. No string, or JSON
        // null, hides both the address and the animated pin.
        if (myFeed.getLocation() != null) {
            location = gson.fromJson(myFeed.getLocation(), Location.class);
        }
        if (location != null) {
            viewHolder.tvLocation.setText(location.address);
            viewHolder.tvLocation.setVisibility(View.VISIBLE);
            viewHolder.tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.gifLocation.setVisibility(View.VISIBLE);
            Glide.with(baseActivity)
                    .load(R.drawable.ic_position_g)
                    .asGif().dontTransform()
                    .into(viewHolder.gifLocation);
            // The parsed location is copied into a final local so that the click listener can use
            // it. The map opens in mode 1 with latitude, longitude and address.
            final Location finalLocation = location;
            viewHolder.tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseActivity, MapShowActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("lat", finalLocation.latitude);
                    intent.putExtra("lng", finalLocation.longitude);
                    intent.putExtra("address", finalLocation.address);
                    baseActivity.startActivity(intent);
                }
            });
        } else {
            viewHolder.tvLocation.setVisibility(View.GONE);
            viewHolder.gifLocation.setVisibility(View.GONE);
        }
        viewHolder.tvDigg.setSelected(myFeed.isPraiseByMe());
        // Zero counts show the "like" and "comment" labels instead of a number.
        if (myFeed.getPraiseNum() > 0) {
            viewHolder.tvDigg.setText("" + myFeed.getPraiseNum());
        } else {
            viewHolder.tvDigg.setText("喜欢");
        }
        if (myFeed.getRelpyNum() > 0) {
            viewHolder.tvComment.setText("" + myFeed.getRelpyNum());
        } else {
            viewHolder.tvComment.setText("评论");
        }
        // Rows are recycled, so every bind must overwrite these position tags. Otherwise the
        // shared onClick would resolve a tap to the feed previously shown in this row.
        viewHolder.tvDigg.setTag(position);
        viewHolder.tvComment.setTag(position);
        viewHolder.tvRepost.setTag(position);
        viewHolder.ivShare.setTag(position);
        viewHolder.ivAvatar.setTag(position);
        viewHolder.tvReSend.setTag(position);
        viewHolder.feedSendFailView.setTag(position);
        viewHolder.tvDelete.setTag(position);

        viewHolder.tvDigg.setOnClickListener(this);
        viewHolder.tvComment.setOnClickListener(this);
        viewHolder.ivShare.setOnClickListener(this);
        viewHolder.ivAvatar.setOnClickListener(this);
        viewHolder.tvReSend.setOnClickListener(this);
        viewHolder.tvDelete.setOnClickListener(this);

        // The local-feed check uses the feed bound here, while the feed used for sharing comes
        // from the tag. A new listener is created on every bind.
        viewHolder.tvRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myFeed.isLocalFeed()) {
                    if (myFeed.isSendingFailure()) {
                        BaseUtils.showToast(baseActivity, "请重发");
                    } else {
                        BaseUtils.showToast(baseActivity, "动态发送中");
                    }
                    return;
                }
                int position = (int) v.getTag();
                myClickFeed = getItem(position);
                forward();
            }
        });
        // A feed whose send failed hides the share button and shows the failure bar that holds
        // resend and delete.
        if (myFeed.isSendingFailure()) {
            viewHolder.ivShare.setVisibility(View.GONE);
            viewHolder.feedSendFailView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivShare.setVisibility(View.VISIBLE);
            viewHolder.feedSendFailView.setVisibility(View.GONE);
        }
    }

    /**
     * The row's own tag caches the holder, so the child views are looked up once per row. Later
     * binds of a recycled row reuse the holder built for its first type.
     */
    private ViewHolder getViewHolder(int itemViewType, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(itemViewType, convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Types 0, 20 and 21 have no avatar header or action footer. Both getView and ViewHolder use
     * this same test.
     */
    private boolean hasCommonTopAndBottom(int itemViewType) {
        return itemViewType != 0
                && itemViewType != 20
                && itemViewType != 21;
    }

    /**
     * Must cover every value from 0 to 21 that getItemViewType can return, so that rows are
     * recycled only within their own type.
     */
    @Override
    public int getViewTypeCount() {
        return 22;
    }


    private class ViewHolder {
        //顶部和底部
        public CircleImageView ivAvatar;
        public TextView tvName;
        public TextView tvLevel;
        public TextView tvTime;
        public TextView tvLocation;
        public ImageView gifLocation;
        public TextView tvDigg;
        public TextView tvComment;
        public TextView tvRepost;
        public ImageView ivShare;
        public LinearLayout llBottomContainer;
        public TextView tvReSend;
        public TextView tvDelete;
        public View feedSendFailView;
        public View itemDivider;
        public LinearLayout llDiggList;
        //文字
        public TextView tvText;
        //图片
        public ImageView ivPicture;
        public ImageView ivPicture9;
        public ImageView ivPicture8;
        public ImageView ivPicture7;
        public ImageView ivPicture6;
        public ImageView ivPicture5;
        public ImageView ivPicture4;
        public ImageView ivPicture3;
        public ImageView ivPicture2;
        //卡片
        public TextView tvTitle;
        public TextView tvContent;
        public LinearLayout llNewsContent;
        //未知类型
        public View unknownTypeView;
        //ADTYPE2
        public TextView tvAdDiggNumber;

        /**
         * Fields left unset stay null, and the binders for each type touch only the fields filled
         * for that type. The header and footer views are looked up only for types that have them.
         */
        public ViewHolder(int itemViewType, View convertView) {
            if (hasCommonTopAndBottom(itemViewType)) {
                this.ivAvatar = convertView.findViewById(R.id.ivAvatar);
                this.tvName = convertView.findViewById(R.id.tvName);
                this.tvLevel = convertView.findViewById(R.id.tvLevel);
                this.tvTime = convertView.findViewById(R.id.tvTime);
                this.tvLocation = convertView.findViewById(R.id.tvLocation);
                this.gifLocation = convertView.findViewById(R.id.gifLocation);
                this.tvDigg = convertView.findViewById(R.id.tvDigg);
                this.tvComment = convertView.findViewById(R.id.tvComment);
                this.tvRepost = convertView.findViewById(R.id.tvRepost);
                this.ivShare = convertView.findViewById(R.id.ivShare);
                this.llBottomContainer = convertView.findViewById(R.id.layoutBottom);
                this.tvReSend = convertView.findViewById(R.id.tvReSend);
                this.tvDelete = convertView.findViewById(R.id.tvDelete);
                this.feedSendFailView = convertView.findViewById(R.id.feed_send_fail_v);
                this.itemDivider = convertView.findViewById(R.id.itemDivider);
                this.llDiggList = convertView.findViewById(R.id.llDiggList);
            }
            //各分支依次向下贯穿，逐个初始化控件
            switch (itemViewType) {
                case 0:
                    unknownTypeView = new View(baseActivity);
                    break;
                case 19:
                    // The card type falls through to also take ivPicture and tvText. Video takes
                    // ivPicture and tvText, and text takes tvText alone.
                    tvTitle = convertView.findViewById(R.id.tvTitle);
                    tvContent = convertView.findViewById(R.id.tvContent);
                    llNewsContent = convertView.findViewById(R.id.llNewsContent);
                case 2:
                    this.ivPicture = convertView.findViewById(R.id.ivPicture);
                case 1:
                    this.tvText = convertView.findViewById(R.id.tvText);
                    // The link movement method is set once per holder, when it is created, not on
                    // every bind.
                    tvText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    break;
                case 18:
                    // Example: type 18 looks up ivPicture9 down to ivPicture2, then ivPicture and
                    // tvText. Type 4 looks up only ivPicture2, ivPicture and tvText.
                    ivPicture9 = convertView.findViewById(R.id.ivPicture9);
                case 16:
                case 17:
                    ivPicture8 = convertView.findViewById(R.id.ivPicture8);
                case 14:
                case 15:
                    ivPicture7 = convertView.findViewById(R.id.ivPicture7);
                case 13:
                    ivPicture6 = convertView.findViewById(R.id.ivPicture6);
                case 11:
                case 12:
                    ivPicture5 = convertView.findViewById(R.id.ivPicture5);
                case 8:
                case 9:
                case 10:
                    ivPicture4 = convertView.findViewById(R.id.ivPicture4);
                case 6:
                case 7:
                    ivPicture3 = convertView.findViewById(R.id.ivPicture3);
                case 4:
                case 5:
                    ivPicture2 = convertView.findViewById(R.id.ivPicture2);
                case 3:
                    this.ivPicture = convertView.findViewById(R.id.ivPicture);
                    tvText = convertView.findViewById(R.id.tvText);
                    tvText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    break;
                case 20:
                    // Ad rows map ivPicture to the ad image and look up their own divider, since
                    // they skip the shared header and footer lookup.
                    this.ivPicture = convertView.findViewById(R.id.ivAdImage);
                    this.itemDivider = convertView.findViewById(R.id.itemDivider);
                    break;
                case 21:
                    this.ivPicture = convertView.findViewById(R.id.ivAdImage);
                    // Type 21 reuses tvText for the product name and adds the ad like counter that
                    // onClick recognises by its id.
                    tvText = convertView.findViewById(R.id.tvGoodName);
                    tvAdDiggNumber = convertView.findViewById(R.id.tvDiggNumber);
                    this.itemDivider = convertView.findViewById(R.id.itemDivider);
                    break;
                default:
                    break;
            }
        }
    }
}
