package com.zenvolio.app.module.live.bean;

/**
 * One item of a live. type: 1 text, 2 audio, 3 images, 4 video, 5 video live; content is its JSON
 * ({"text"}, {"audio", "duration"}, {"images", "text"}, {"image", "video", "duration", "text"},
 * {"cover", "roomNo", "status", "text"}).
 */
public class LiveItem {

    private long id;
    private long senderId;
    private String senderImg;
    private String senderName;
    private int type;
    private String content;
    private long createTime;

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderImg() {
        return senderImg;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
