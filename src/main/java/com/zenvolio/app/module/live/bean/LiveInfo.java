package com.zenvolio.app.module.live.bean;

import java.io.Serializable;

/**
 * One live: its owner (rid), type (2 lists anchors who may publish, 3 lets every role publish),
 * title and poster, the anchors and recommendations as JSON array text, whether the user collected
 * it and its comment count.
 */
public class LiveInfo implements Serializable {

    private long id;
    private long rid;
    private int type;
    private String title;
    private String poster;
    /** [{"rid", "img", "name"}] */
    private String anchors;
    /** A JSON list of BusinessItem. */
    private String recomnds;
    private boolean collect;
    private int comments;

    public long getId() {
        return id;
    }

    public long getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getAnchors() {
        return anchors;
    }

    public String getRecomnds() {
        return recomnds;
    }

    public void setRecomnds(String recomnds) {
        this.recomnds = recomnds;
    }

    public boolean isCollect() {
        return collect;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
