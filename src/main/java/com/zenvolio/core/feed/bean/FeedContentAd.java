package com.zenvolio.core.feed.bean;

import java.io.Serializable;

/** The content of an ad feed (type 9): adType 1 an image only, 2 goods with a title and likes. */
public class FeedContentAd implements Serializable {

    private int adType;
    private String img;
    private String title;
    private boolean isPraise;
    private int praiseNum;

    public int getAdType() {
        return adType;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
