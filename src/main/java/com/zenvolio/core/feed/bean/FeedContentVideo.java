package com.zenvolio.core.feed.bean;

import java.io.Serializable;

/** The content of a video feed (type 3): the text, the video, its cover and its length in seconds. */
public class FeedContentVideo implements Serializable {

    private String text;
    private String videoUrl;
    private String videoImage;
    private int duration;

    public String getText() {
        return text;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public int getDuration() {
        return duration;
    }
}
