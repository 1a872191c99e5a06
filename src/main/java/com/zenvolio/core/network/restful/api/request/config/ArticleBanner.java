package com.zenvolio.core.network.restful.api.request.config;

/** One banner of an interest world: its image and title. */
public class ArticleBanner {

    private String img;
    private String title;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
