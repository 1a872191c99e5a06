package com.zenvolio.app.config;

/** The paths of the server's endpoints, relative to the server address. */
public class Url {

    public static final String INVITATION_CODE_GET = "business/invitation/code";
    public static final String LOGISTICS_DETAIL = "business/logistics/detail";
}
