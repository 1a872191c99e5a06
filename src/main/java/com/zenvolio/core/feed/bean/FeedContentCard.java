package com.zenvolio.core.feed.bean;

import java.io.Serializable;

/** The content of a card feed (type 8): the text above a card and the card (see CommonCard). */
public class FeedContentCard implements Serializable {

    private String text;
    private int type;
    private String title;
    private String descr;
    private String image;
    private String click;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getImage() {
        return image;
    }

    /** The JSON payload of the card's click. */
    public String getClick() {
        return click;
    }
}
