package com.zenvolio.app.module.outdoors.bean;

/** One activity (event or outdoors trip) of an interest world, as the server sends it. */
public class ActivityInfo {

    private long id;
    /** 2 event, 3 outdoors trip, 4 event of type 1. */
    private int activityType;
    private long iid;
    /** The name of the activity's interest world. */
    private String iname;
    private String title;
    private String begAddr;
    private String endAddr;
    private Integer praiseNum;
    private Boolean praise;
    /** A preformatted price, shown instead of cost when present. */
    private String costV2;
    private double cost;
    /** Days of the trip; 0 or missing: from the start and end times. */
    private Integer tripDur;
    /** 2 and 4 repeat weekly on the subTag weekdays, 3 has no start time, others start once. */
    private Integer subType;
    /** Weekday bits: 0x01 Monday to 0x40 Sunday. */
    private Integer subTag;
    private Long startTime;
    private Long endTime;
    /** 1: open for sign-up. */
    private Integer activityStatus;
    private Integer joinNumber;
    private String poster;
    /** Comma-separated "name#..." entries. */
    private String tags;
    /** Distribution terms, in a shop's or a market's lists: where, the commission, the price text, the pitch. */
    private String province;
    private String commission;
    private String priceRange;
    private String shareDesc;

    public long getId() {
        return id;
    }

    public int getActivityType() {
        return activityType;
    }

    public long getIid() {
        return iid;
    }

    public String getIname() {
        return iname;
    }

    public String getTitle() {
        return title;
    }

    public String getBegAddr() {
        return begAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public Boolean isPraise() {
        return praise;
    }

    public String getCostV2() {
        return costV2;
    }

    public double getCost() {
        return cost;
    }

    public Integer getTripDur() {
        return tripDur;
    }

    public Integer getSubType() {
        return subType;
    }

    public Integer getSubTag() {
        return subTag;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public Integer getJoinNumber() {
        return joinNumber;
    }

    public String getPoster() {
        return poster;
    }

    public String getTags() {
        return tags;
    }

    public String getProvince() {
        return province;
    }

    public String getCommission() {
        return commission;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
