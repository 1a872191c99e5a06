/*
 * Holds the endpoint paths as string constants, grouped by area: business invitations and
 * logistics, outdoor activities, interests, lives and their items, orders, component comments,
 * collections, feeds, common praise and reports, shops, distribution, goods and the map. Callers
 * pass one of them to ApiParam.setUrl, as IndexActivity does with MAP_RECOMEND, LiveCreateActivity
 * with LIVE_CREATE and CommentListFragment with COMPONENT_COMMENT_ADD. Each value is joined to the
 * server address by the request code, so it carries no leading slash.
 */
package com.zenvolio.app.config;

/** The paths of the server's endpoints, relative to the server address. */
public class Url {

    public static final String INVITATION_CODE_GET = "business/invitation/code";
    public static final String LOGISTICS_DETAIL = "business/logistics/detail";
    public static final String OUTDOORS_JOINED = "outdoors/activity/joined";
    public static final String OUTDOORS_CALENDAR = "outdoors/activity/calendar";
    public static final String OUTDOORS_DETAIL = "outdoors/activity/detail";
    public static final String OUTDOORS_QUIT = "outdoors/activity/quit";
    public static final String INTEREST_JOIN = "interest/join";
    public static final String LIVE_GET = "live/get";
    public static final String LIVE_ITEM_LIST = "live/item/list";
    public static final String LIVE_ITEM_SAVE = "live/item/save";
    /**
     * LiveCreateActivity uses this one path both to create a live and to change an existing live's
     * title, telling the two cases apart by whether it sends an id.
     */
    public static final String LIVE_CREATE = "live/save";
    public static final String ORDER_CREATE_WITH_PAY_PARAMS = "order/create/pay";
    public static final String COMPONENT_COMMENT_GET = "component/comment/get";
    public static final String COMPONENT_COMMENT_ADD = "component/comment/add";
    public static final String COLLECT_ADD = "collect/add";
    public static final String FEEDS_GET = "feeds/list";
    public static final String FEEDS_CHEER = "feeds/cheer";
    public static final String FEEDS_DELETE = "feeds/delete";
    public static final String FEEDS_PUBLISH = "feeds/publish";
    public static final String FEEDS_LIKERS = "feeds/likers";
    public static final String COMN_PRAISE = "comn/praise";
    public static final String INFORM = "comn/inform";
    public static final String MY_STORE_DETAIL_URL = "shop/detail";
    public static final String MY_STORE_ACT_LIST_URL = "shop/activity/list";
    public static final String MY_STORE_GOODS_LIST = "shop/goods/list";
    public static final String MY_STORE_UPDATE = "shop/update";
    public static final String STORE_SEND_CODE = "shop/code/send";
    public static final String DISTRIBUTION_ACT_LIST = "distribution/activity/list";
    public static final String DISTRIBUTION_GOODS_LIST = "distribution/goods/list";
    public static final String GOODS_TYPE_LIST = "goods/type/list";
    public static final String GOODS_BRAND_LIST = "goods/brand/list";
    public static final String PROVINCE_LIST = "distribution/province/list";
    public static final String MAP_SEARCH = "map/search";
    /**
     * IndexActivity sends this with the categories in the type parameter to fill its filter
     * drawer.
     */
    public static final String MAP_RECOMEND = "map/recommend";
    public static final String MAP_BUBBLE_ME = "map/bubble/me";
    public static final String MAP_REGION = "map/region";
}
