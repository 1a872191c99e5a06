package com.zenvolio.core.video.bean;

/** A recommended thing: its key (the link it opens), title and image. */
public class BusinessItem {

    private String key;
    private String title;
    private String img;

    public BusinessItem(String key, String title, String img) {
        this.key = key;
        this.title = title;
        this.img = img;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
