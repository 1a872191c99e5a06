package com.zenvolio.core.feed.bean;

import java.io.Serializable;

/** The content of a picture feed (type 2): the text and 1 to 9 image URLs (or local paths). */
public class FeedContentImage implements Serializable {

    private String text;
    private String[] images;

    public String getText() {
        return text;
    }

    public String[] getImages() {
        return images;
    }
}
