/*
 * Read-only holder of one comment that Gson fills from the comments list of
 * ComponentCommentGetResponse; since there are no setters, the values come only from parsed JSON.
 */
package com.zenvolio.core.network.restful.api.request.feed;

/** A comment on a key point (e.g. "live_7"); subKeyPoint "1" marks a question. */
public class Comment {

    private long id;
    private long rid;
    private String nickname;
    private String imgPath;
    private String comment;
    private String subKeyPoint;
    private long ctime;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getComment() {
        return comment;
    }

    /**
     * This is text, not a number: compare it with equals, and expect null when the answer leaves
     * it out.
     */
    public String getSubKeyPoint() {
        return subKeyPoint;
    }

    public long getCtime() {
        return ctime;
    }
}
