package com.zenvolio.core.feed.bean;

import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.io.Serializable;
import java.util.List;

/**
 * One feed as the server sends it, or as the app keeps it while it is sent (a local feed).
 * feedContent is the JSON of the content bean of the feed's type (1 text, 2 images, 3 video,
 * 8 card, 9 ad) and location the JSON of a Location; the list parses them into the content beans
 * and stores the row type (FeedListAdapter.getItemViewType(MyFeed)) in viewType.
 */
public class MyFeed implements Serializable {

    private long feedId;
    private long senderId;
    private String senderName;
    private String senderImg;
    private int senderSex;
    private String senderLabel;
    private long feedTime;
    private int feedType;
    private String feedContent;
    private String location;
    private int praiseNum;
    private boolean praiseByMe;
    private int relpyNum;
    private List<UserRole> roles;
    private boolean localFeed;
    private boolean sendingFailure;
    private int viewType;
    private FeedContentText feedContentText;
    private FeedContentImage feedContentImage;
    private FeedContentVideo feedContentVideo;
    private FeedContentCard feedContentCard;
    private FeedContentAd feedContentAd;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderImg() {
        return senderImg;
    }

    /** 1 male, any other value female. */
    public int getSenderSex() {
        return senderSex;
    }

    public String getSenderLabel() {
        return senderLabel;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public String getLocation() {
        return location;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraiseByMe() {
        return praiseByMe;
    }

    public void setPraiseByMe(boolean praiseByMe) {
        this.praiseByMe = praiseByMe;
    }

    /** The number of comments. */
    public int getRelpyNum() {
        return relpyNum;
    }

    /** The first likers, newest first. */
    public List<UserRole> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRole> roles) {
        this.roles = roles;
    }

    /** Kept in the app's database while it is not on the server (sending, or its send failed). */
    public boolean isLocalFeed() {
        return localFeed;
    }

    public void setLocalFeed(boolean localFeed) {
        this.localFeed = localFeed;
    }

    public boolean isSendingFailure() {
        return sendingFailure;
    }

    public void setSendingFailure(boolean sendingFailure) {
        this.sendingFailure = sendingFailure;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FeedContentText getFeedContentText() {
        return feedContentText;
    }

    public void setFeedContentText(FeedContentText feedContentText) {
        this.feedContentText = feedContentText;
    }

    public FeedContentImage getFeedContentImage() {
        return feedContentImage;
    }

    public void setFeedContentImage(FeedContentImage feedContentImage) {
        this.feedContentImage = feedContentImage;
    }

    public FeedContentVideo getFeedContentVideo() {
        return feedContentVideo;
    }

    public void setFeedContentVideo(FeedContentVideo feedContentVideo) {
        this.feedContentVideo = feedContentVideo;
    }

    public FeedContentCard getFeedContentCard() {
        return feedContentCard;
    }

    public void setFeedContentCard(FeedContentCard feedContentCard) {
        this.feedContentCard = feedContentCard;
    }

    public FeedContentAd getFeedContentAd() {
        return feedContentAd;
    }

    public void setFeedContentAd(FeedContentAd feedContentAd) {
        this.feedContentAd = feedContentAd;
    }
}
