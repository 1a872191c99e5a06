package com.zenvolio.app.network.restful.api.request.outdoors;

import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;

import java.util.List;

/** The activities of an interest world with the world's banners. */
public class ActivityCalendarResponse extends ActivityGetMyActV2Response {

    private List<ArticleBanner> bannerList;

    public List<ArticleBanner> getBannerList() {
        return bannerList;
    }
}
