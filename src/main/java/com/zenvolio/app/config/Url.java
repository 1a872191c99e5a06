package com.zenvolio.app.config;

/** The paths of the server's endpoints, relative to the server address. */
public class Url {

    public static final String INVITATION_CODE_GET = "business/invitation/code";
    public static final String LOGISTICS_DETAIL = "business/logistics/detail";
    public static final String FEEDS_GET = "feeds/list";
    public static final String FEEDS_CHEER = "feeds/cheer";
    public static final String FEEDS_DELETE = "feeds/delete";
    public static final String FEEDS_PUBLISH = "feeds/publish";
    public static final String FEEDS_LIKERS = "feeds/likers";
    public static final String COMN_PRAISE = "comn/praise";
    public static final String INFORM = "comn/inform";
}
