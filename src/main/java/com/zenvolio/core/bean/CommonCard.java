/*
 * A serializable bean of five card fields, each with a plain getter and setter. Nothing is checked
 * or defaulted beyond Java's own defaults: 0 for cardType and null for the strings.
 */
package com.zenvolio.core.bean;

import java.io.Serializable;

/** A card that is shared or sent: title, description, image and the JSON payload of its click. */
public class CommonCard implements Serializable {

    /**
     * FeedContentCard carries the same card fields (type, title, descr, image, click) under
     * shorter names, plus the text shown above the card.
     */
    private int cardType;
    private String cardTitle;
    private String cardDescr;
    private String cardImage;
    /**
     * Kept as a raw string and not parsed here, so whoever handles the click must parse it.
     */
    private String cardClick;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public void setCardDescr(String cardDescr) {
        this.cardDescr = cardDescr;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }

    public void setCardClick(String cardClick) {
        this.cardClick = cardClick;
    }
}
