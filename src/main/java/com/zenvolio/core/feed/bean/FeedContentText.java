package com.zenvolio.core.feed.bean;

import java.io.Serializable;

/** The content of a text feed (type 1). */
public class FeedContentText implements Serializable {

    private String text;

    public String getText() {
        return text;
    }
}
