/*
 * Holds a goods item and exposes getters only. Price and commission are kept as text, so their
 * format comes as received, while sale_count is a plain int that defaults to 0 when not set.
 */
package com.zenvolio.app.module.shopping.bean;

/** One goods item offered for distribution, as the server sends it. */
public class Goods {

    private long id;
    private String name;
    private String price;
    private String commission;
    private int sale_count;
    private String poster_img;
    /** Comma-separated "name#..." entries. */
    private String tags;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public int getSale_count() {
        return sale_count;
    }

    public String getPoster_img() {
        return poster_img;
    }

    public String getTags() {
        return tags;
    }
}
