/*
 * Shows a map of location-tagged bubbles and reloads them as the camera settles.
 * onMapStatusChangeFinish compares the new center and zoom with the reference in currentLocation,
 * currentPt and currentZoom. loadData then sends the center, a radius and a rounded level, and
 * handlerPoint draws or refreshes markers kept in drawableMarker. The isSelf argument picks the
 * mode: normal mode adds place search, a draggable unread-notice cloud, a marquee, banners, a
 * publish menu and a retry for a feed that failed to send, while self mode hides the controls and
 * filters by one role or type. onCreate runs first, setting the map style and the mode that
 * onCreateView relies on.
 */
package com.zenvolio.app.module.map.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.bean.GeoPoint;
import com.zenvolio.app.bean.MapBanner;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.map.activity.MapDialogActivity;
import com.zenvolio.app.module.map.utils.PositionUtil;
import com.zenvolio.app.module.map.view.GlobalMapPublishView;
import com.zenvolio.app.network.restful.api.request.map.MapBubbleMeResponse;
import com.zenvolio.app.network.restful.api.request.map.MapRecomdResponse;
import com.zenvolio.app.network.restful.api.request.map.MapRegionResponse;
import com.zenvolio.app.notify.activity.NotifyCenterActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.protocol.MapProtocolHandler;
import com.zenvolio.app.view.common.CloudDrawable;
import com.zenvolio.app.view.common.MarqueeView;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.Location;
import com.zenvolio.core.bean.OperateMapAction;
import com.zenvolio.core.city.utils.ToastUtils;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.feed.activity.FeedPublishActivity;
import com.zenvolio.core.feed.bean.FeedContentImage;
import com.zenvolio.core.feed.bean.FeedContentText;
import com.zenvolio.core.feed.bean.FeedContentVideo;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.util.SendFeedUtils;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for cloud drags, location fixes, reverse geocoding, place suggestions
 * and notification-center changes, so each callback below works on the shared fields of this
 * fragment rather than on separate objects.
 */
public class GlobalMapFragment extends SuperFragment implements View.OnTouchListener,
        BDLocationListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener,
        NotifyCenterHandler.ReceiveNotifyListener {
    private static final String TAG = GlobalMapFragment.class.getSimpleName();
    private static double stepDegree = 0.00004;
    private static int[] steps = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    /**
     * Unread-count badge drawn inside tvNotifyNumber; animation() changes its scale and
     * showUnReadMsgCount() its text. It is created in onCreateView before initCloud attaches it.
     */
    private CloudDrawable drawable;
    private ImageView tvNotifyNumber;
    /**
     * Size of the root view, refreshed on every layout change of the cloud; containerWidth clamps
     * drags and picks the side the cloud snaps to, and both stay 0 until the first layout pass.
     */
    private int containerWidth, containerHeight;

    public GlobalMapFragment() {
    }

    /*
     * 启动动画
     * */
    private void animation(float startValue, final float endValue) {
        // Runs the cloud's scale from startValue to endValue over 300 ms with an accelerating
        // curve. It is called with (0, 1) to pop the cloud in when unread notices appear and with
        // (1, 0) when the cloud is tapped.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawable.setScale(value);
                // Both checks are needed: the pop-in run from 0 to 1 can also report 0 on its
                // first frame, and only the shrink run may hide the cloud and open the
                // notification center with request code 100, once its last frame reaches exactly
                // 0.
                if (endValue == 0 && value == 0) {
                    tvNotifyNumber.setVisibility(View.GONE);
                    startActivityForResult(NotifyCenterActivity.newIntent(activity), 100);
                }

            }
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Holds the child views of one marker layout; getView stores it as the view's tag so a later
     * redraw of the same view skips the lookups.
     */
    private static class ViewHolder {
        public ImageView iv;
        public View bg;
        public TextView unreadTv;
        public ImageView changeDotIv;
    }

    /**
     * Splits map zoom levels into three bands; createZoom, not the start and end values, decides
     * which band a level falls in.
     */
    private enum MapZoom {
        DISTRIBUTE(3, 9, 1),//分布态
        GATHER(10, 18, 2),//聚合态
        POINT(19, 21, 3);//星点态
        //左区间
        private int start;
        //右区间
        private int end;

        MapZoom(int start, int end, int type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }

        /**
         * The level last passed to createZoom for this band. It lives on the shared enum constant,
         * so each call overwrites the value seen through any reference to the same band, including
         * currentZoom.
         */
        private float currentLevel;

        //缩放类型
        private int type;

        /**
         * Picks the band by level and records the level on it: below 10 is DISTRIBUTE, 10 up to
         * but not including 19 is GATHER, and 19 or more is POINT. Fractional levels go through
         * the same tests, so 9.8 gives DISTRIBUTE, 18.9 gives GATHER, and the starting zoom of 16
         * gives GATHER.
         */
        public static MapZoom createZoom(float level) {
            MapZoom zoom = null;
            if (level < 10) {
                zoom = DISTRIBUTE;
                zoom.currentLevel = level;
            } else if (level >= 10 && level < 19) {
                zoom = GATHER;
                zoom.currentLevel = level;
            } else {
                zoom = POINT;
                zoom.currentLevel = level;
            }
            return zoom;
        }
    }

    /**
     * Raw screen position of the previous touch event while the cloud is dragged; each move shifts
     * the cloud by the distance from here to the new event.
     */
    private float lastX;
    private float lastY;
    /**
     * Raw position where the finger went down, compared on release to tell a drag from a tap.
     */
    private float actionDownX;
    private float actionDownY;

    /**
     * Shared converter from the COMMON coordinate type into map coordinates; addOverlay sets a new
     * source point on it before each convert() call, so it holds the last new marker's position.
     */
    private CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON);
    private LocationClient locationClient;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private GeoCoder geoCoder;//逆地理位置编码
    /**
     * Starting zoom for normal mode, applied in initBaiduMap; 16 lies in the GATHER band.
     */
    private final float zoomLevel = 16f;
    /**
     * Cleared by the first accepted location fix so only that fix recenters the map; later fixes
     * only update mLocation.
     */
    private boolean isFirstLocation = true;//是否是第一次定位
    private TextureMapView mapView;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Top-left corner of the map view in pixels; loadData projects it to a map point to get the
     * distance from the corner to the center.
     */
    private Point pt = new Point(0, 0);
    /**
     * Background lookup of a failed feed, kept so onDestroy can cancel it.
     */
    private AsyncTask feedTask;

    private View searchRl;//地图搜索框
    private ImageView adv1;
    private ImageView adv2;
    private ImageView adv3;
    private EditText searchEt;//搜索关键词
    private RoundedCornersTransformation transformation;
    /**
     * Set once marquee data has arrived; the lifecycle methods stop or restart the marquee only
     * when this is true.
     */
    private boolean isExistMarquee;
    /**
     * Center used for the last server load and the reference for later moves; null until the
     * camera first settles, and loadData sends nothing while it is null.
     */
    private LatLng currentLocation;
    /**
     * Zoom band and level at the last load; a settled camera whose zoom differs from its
     * currentLevel clears the map and forces a full reload.
     */
    private MapZoom currentZoom;//当前地图缩放级别

    private View locationShow;
    private ListView searchList;
    private SearchResultAdapter adapter;
    /**
     * Feed awaiting a send result: set from a publish result (request 1002) or from the
     * failed-feed lookup, used by the retry dialog and the broadcast receiver, and cleared after a
     * successful send.
     */
    private MyFeed feed;

    private TextView addressTv;
    /**
     * Screen position currentLocation had when it was recorded; calculateMapChange compares it
     * with where the same point projects now.
     */
    private Point currentPt;
    /**
     * Latest location fix that had both an address and a radius; onLocation recenters on it.
     */
    private BDLocation mLocation;

    /**
     * Refreshes the badge only for notices of the current role; the count is read and the views
     * changed in a runnable posted to handler, whose looper is that of the thread that built the
     * fragment.
     */
    @Override
    public void onNotify(DbNotifyBean bean, long roleId) {
        if (bean != null) {
            if (roleId == BaseApplication.getCurrentUserRole(activity.getBindIid()).getId()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUnReadMsgCount();
                    }
                });
            }

        }
    }

    /**
     * Feeds place suggestions to searchList; a null list counts as empty, so setInfos(null) leaves
     * the list with no rows.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private List<SuggestionResult.SuggestionInfo> infos;

        public void setInfos(List<SuggestionResult.SuggestionInfo> infos) {
            this.infos = infos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (infos != null)
                return infos.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given; each row shows the suggestion key and, below it, city and
         * district joined by two spaces.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_search_poi, null, false);
            }
            TextView searchTitleTv = convertView.findViewById(R.id.searchTitleTv);
            TextView addtress = convertView.findViewById(R.id.search_address);
            SuggestionResult.SuggestionInfo info = infos.get(position);
            searchTitleTv.setText(info.key);
            addtress.setText(info.city + "  " + info.district);
            return convertView;
        }
    }

    /**
     * Created only in normal mode by initSearchPoi; results come back through
     * onGetSuggestionResult.
     */
    private SuggestionSearch mSuggestionSearch;//搜索poi
    /**
     * Marquee entries already queued; initMarqueeView skips any entry equal to one here, so
     * repeated fetches do not add duplicates. onDestroy drops it.
     */
    private List<MapRecomd> bulletData;
    private MarqueeView marqueeView;

    private ImageView delEdit;
    /**
     * Handles the publish menu. Each action needs a settled map center in currentTempLocation and
     * GuestUtils.checkLogin returning false; otherwise it shows a toast. Pictures (up to 9,
     * request 1000) and video (request 1001) come back through onActivityResult, which opens the
     * publish screen; the two live options pass the center and address at once, with requests 1003
     * and 1004.
     */
    private GlobalMapPublishView.ItemClick itemClick = new GlobalMapPublishView.ItemClick() {
        @Override
        public void onPicturesClick() {
            if(currentTempLocation!=null && !GuestUtils.checkLogin(activity)){
                BaseUtils.selectMultiImage(GlobalMapFragment.this, 9, 1000);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
            }
        }

        @Override
        public void onVideoClick() {
            if(currentTempLocation!=null && !GuestUtils.checkLogin(activity)){
                com.zenvolio.core.util.BaseUtils.selectVideo(GlobalMapFragment.this, false, 0, 1001);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
            }
        }

        @Override
        public void onVideoLiveClick() {
            if(currentTempLocation!=null && !GuestUtils.checkLogin(activity)){
                Intent intent = new Intent(activity, AliLiveRecorderActivity.class);
                // The center is in map coordinates and goes through PositionUtil.bd09_To_Gcj02
                // before it is put in the intent, the same as in loadData and the publish results.
                LatLng latLng = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude, currentTempLocation.longitude);
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lng", latLng.longitude);
                intent.putExtra("address", currentTempAddress);
                startActivityForResult(intent, 1003);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
            }
        }

        @Override
        public void onLiveClick() {
            if(currentTempLocation!=null && !GuestUtils.checkLogin(activity)){
                LatLng latLng = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude, currentTempLocation.longitude);
                Intent intent= LiveCreateActivity.newIntent(activity,2,currentTempAddress,latLng.latitude,latLng.longitude);
                startActivityForResult(intent,1004);
            }else{
                com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
            }

        }

        // Leaving the publish menu hides the center pin, brings the hidden controls back through
        // initAnimation and reloads bubbles, since onPublishMapClick cleared all markers.
        @Override
        public void onCloseClick() {
            locationShow.setVisibility(View.GONE);
            initAnimation();
            loadData();
        }
    };

    /**
     * Camera target after each settled move. Unlike currentLocation it changes on every settle,
     * and it is the position used for publishing and for reverse geocoding.
     */
    private LatLng currentTempLocation;
    /**
     * Address shown under the center pin and sent with published content; set by reverse
     * geocoding, or by formatted coordinates when geocoding gives no address.
     */
    private String currentTempAddress;


    /**
     * Drags the notification cloud. Returning true on release after a real drag consumes the
     * gesture so the cloud's click listener does not fire; a short tap returns false and reaches
     * onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDownX = lastX = event.getRawX();
                actionDownY = lastY = event.getRawY();
                break;
            // Moves the cloud by the finger's change since the last event. For example lastX 300
            // and a new raw x of 280 give dx 20, so the cloud's x drops by 20 pixels.
            case MotionEvent.ACTION_MOVE: {
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                float dx = lastX - eventX;
                float dy = lastY - eventY;
                float y = tvNotifyNumber.getY() - dy;
                float x = tvNotifyNumber.getX() - dx;
                // Keeps the cloud vertically between the top of the search field and the bottom of
                // the locate button, and horizontally inside the root width.
                if (y < searchEt.getTop()) {
                    y = searchEt.getTop();
                } else if (y > rootView.findViewById(R.id.switchMap2).getBottom() - tvNotifyNumber.getHeight()) {
                    y = rootView.findViewById(R.id.switchMap2).getBottom() - tvNotifyNumber.getHeight();
                }

                if (x < 0)
                    x = 0;
                else if (x > containerWidth - tvNotifyNumber.getWidth()) {
                    x = containerWidth - tvNotifyNumber.getWidth();
                }

                // A zero-length animator set moves the cloud at once, applying x and y together.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvNotifyNumber, "y", tvNotifyNumber.getY(), y);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvNotifyNumber, "x", tvNotifyNumber.getX(), x);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator2, animator1);
                animatorSet.setDuration(0);
                animatorSet.start();

                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            }
            // On release the cloud slides over 200 ms to the nearest side: x 0 when the finger is
            // in the left half, otherwise the root width minus the cloud's width. With
            // containerWidth 1080 and a cloud 120 wide, a release at x 700 snaps to 960.
            case MotionEvent.ACTION_UP: {
                float endWith = 0;
                if (event.getRawX() > containerWidth / 2) {
                    endWith = containerWidth - tvNotifyNumber.getWidth();
                }


                // y is animated from its current value to itself, so only the horizontal position
                // changes.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvNotifyNumber, "y", tvNotifyNumber.getY(), tvNotifyNumber.getY());
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvNotifyNumber, "x", tvNotifyNumber.getX(), endWith);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator2, animator1);
                animatorSet.setDuration(200);
                animatorSet.start();
                lastX = event.getRawX();
                lastY = event.getRawY();
                // a move beyond 2dp counts as a drag, not a click
                if (Math.sqrt(Math.pow(Math.abs(lastX - actionDownX), 2) + Math.pow(Math.abs(lastY - actionDownY), 2)) > DeviceUtils.dip2px(2f)) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * True while initAnimation has slid the controls off screen; each call flips it.
     */
    private boolean isHideBtn;
    /**
     * Mode flag read from the isSelf argument in onCreate; most setup methods return early or hide
     * views when it is true.
     */
    private boolean isSelf;
    private SendFeedUtils sendFeedUtils;
    private UpdateFeedReceiver updateLocalFeedReceiver;
    /**
     * Plays the water sound on cloud taps; created only in normal mode and released in onDestroy.
     */
    private SoundPool soundPool;
    private int soundId;
    private ImageView switchMap3;


    /**
     * Applies the custom map style before any map view is inflated, then sets up by mode. Normal
     * mode registers the local-feed receiver, looks for a feed that failed to send, listens to the
     * notification center and loads the tap sound. Self mode instead builds filterContent from the
     * intent's type when non-zero, otherwise from its role_id, falling back to the current role
     * when that is 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMapCustomFile();
        if (getArguments() != null) {
            isSelf = getArguments().getBoolean("isSelf");
        }

        if (!isSelf) {
            sendFeedUtils = new SendFeedUtils(activity);
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            updateLocalFeedReceiver = new UpdateFeedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocalBroadcastUtils.ACTION_FEED_LIST_UPDATE_LOCAL_FEED);
            localBroadcastManager.registerReceiver(updateLocalFeedReceiver, filter);
            loadLocalFailureFeed();
            NotifyCenterHandler.getInstance().setListener(this);

            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(activity, com.zenvolio.core.R.raw.water, 1);
        } else {
            // Example: type 0 and role_id 0 with a current role id of 42 give filterContent
            // {"rids":[42]}; type 5 gives {"types":[5]}.
            int type = activity.getIntent().getIntExtra("type", 0);
            Map<String, List<Object>> map = new HashMap<>();
            if (type != 0) {
                List<Object> types = new ArrayList<>();
                types.add(type);
                map.put("types", types);
            } else {
                List<Object> rids = new ArrayList<>();
                long role_id = activity.getIntent().getLongExtra("role_id", 0);
                if (role_id == 0) {
                    role_id = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
                }
                rids.add(role_id);
                map.put("rids", rids);
            }
            filterContent = new JSONObject(map).toString();
        }
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment. Any message adds
     * heatmap to the map when one is set; posted runnables carry badge refreshes and the delayed
     * reload after the region dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (heatmap != null) {
                mBaiduMap.addHeatMap(heatmap);
            }
        }
    };
    private ImageView refreshView;

    /**
     * Builds the view: finds the widgets, wires search and buttons, pads the top bar for the
     * status bar, then creates the cloud drawable and runs the init steps. In self mode the search
     * bar and buttons are hidden and the role's own position is fetched.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gloablmap, container, false);
        setNavigationBarBackground();
        mapView = rootView.findViewById(R.id.mapView);
        searchList = rootView.findViewById(R.id.searchList);
        searchEt = rootView.findViewById(R.id.searchEt);

        // Hides the keyboard on any touch of the suggestion list but returns false so the list
        // still scrolls and receives clicks.
        searchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.zenvolio.core.util.BaseUtils.hideKeyBoard(activity);
                return false;
            }
        });
        // Moves the camera to the chosen place; clearing the text then lets afterTextChanged empty
        // the adapter, and the list is hidden here as well.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) parent.getItemAtPosition(position);
                searchButtonProcess(info);
                com.zenvolio.core.util.BaseUtils.hideKeyBoard(activity);
                searchEt.getText().clear();
                searchList.setVisibility(View.GONE);
            }
        });
        marqueeView = rootView.findViewById(R.id.marqueeView);

        addressTv = rootView.findViewById(R.id.address_tv);
        adv1 = rootView.findViewById(R.id.adv1);
        adv2 = rootView.findViewById(R.id.adv2);
        adv3 = rootView.findViewById(R.id.adv3);
        delEdit = rootView.findViewById(R.id.delEdit);
        delEdit.setOnClickListener(this);

        // From KitKat on, in normal mode, the icon row is pushed down by the status bar height and
        // the top covering is sized to that height; it gets a black background unless
        // activity.isChangeStatusBar() is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isSelf) {
            int statusBarHeight = BaseUtils.getStatusBarHeight(activity);
            View iconRl = rootView.findViewById(R.id.iconRl);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconRl
                    .getLayoutParams();
            params.topMargin += statusBarHeight;
            iconRl.setLayoutParams(params);
            View topCovering = rootView.findViewById(R.id.topCovering);
            params = (RelativeLayout.LayoutParams) topCovering.getLayoutParams();
            params.height = statusBarHeight;
            if (!activity.isChangeStatusBar()) {
                topCovering.setBackgroundColor(activity.getResources().getColor(R.color.new_black));
            }
            topCovering.setLayoutParams(params);
        }
        adapter = new SearchResultAdapter();
        searchList.setAdapter(adapter);
        switchMap3 = rootView.findViewById(R.id.switchMap3);
        mapPubView = rootView.findViewById(R.id.globalMapPublishView);
        mapPubView.setOnItemClick(itemClick);
        refreshView = rootView.findViewById(R.id.switchMap4);
        switchMap3.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        locationShow = rootView.findViewById(R.id.location_show_v);
        searchRl = rootView.findViewById(R.id.searchRl);
        rootView.findViewById(R.id.switchMap2).setOnClickListener(this);
        rootView.findViewById(R.id.switchMap).setOnClickListener(this);
        rootView.findViewById(R.id.switchMap1).setOnClickListener(this);
        // Only bindIid 1000 gets the drawer switch buttons and the navigation background on the
        // search bar; initAnimation checks the same value before showing the switches again.
        if (activity.getBindIid() == 1000) {
            searchRl.setBackgroundResource(com.zenvolio.core.R.drawable.hxy_navigation_bar_bg);
        } else {
            rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
            rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
        }

        if (isSelf) {
            searchRl.setVisibility(View.GONE);
        }
        // The drawable must exist before initCloud hands it to the cloud view. initBaiduMap also
        // creates the rounded-corner transformation that marker images use, so it runs before any
        // bubble is drawn.
        drawable = new CloudDrawable();
        initAdv();
        initBaiduMap();
        initSearchPoi();
        initCloud();
        loadMarqueeViewData();

        if (isSelf) {
            hideAllBtn();
            loadSlefLocation();
        }

        return rootView;
    }

    /**
     * Normal mode only: sets up the cloud with click, drag and layout listeners and shows the
     * current unread count.
     */
    private void initCloud() {
        if (isSelf) {
            return;
        }
        tvNotifyNumber = rootView.findViewById(R.id.tvNotifyNumber);
        tvNotifyNumber.setImageDrawable(drawable);
        tvNotifyNumber.setOnClickListener(this);
        tvNotifyNumber.setOnTouchListener(this);
        tvNotifyNumber.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                containerHeight = rootView.getHeight();
                containerWidth = rootView.getWidth();
            }
        });

        showUnReadMsgCount();
    }

    private long unReadCount;

    /**
     * Reads the unread count of the current role and updates the cloud: 0 hides it, otherwise it
     * pops in if it was hidden and shows the count, with 100 or more shown as 99+. For example 57
     * shows 57 and 120 shows 99+.
     */
    private void showUnReadMsgCount() {
        unReadCount = NotifyCenterHandler.getInstance().getUnReadCount(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        if (unReadCount == 0) {
            tvNotifyNumber.setVisibility(View.GONE);
        } else {
            if (tvNotifyNumber.getVisibility() != View.VISIBLE) {
                animation(0, 1f);
                tvNotifyNumber.setVisibility(View.VISIBLE);
            }
            if (unReadCount >= 100) {
                drawable.setUnRead("99+");
            } else {
                drawable.setUnRead(unReadCount + "");
            }
        }
    }


    /**
     * Sizes the three banner slots from the screen width at a 2:1 ratio: width is screen width /
     * 4.5 and height screen width / 9, so a 1080-pixel screen gives 240 by 120.
     */
    private void initAdv() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adv1.getLayoutParams();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        layoutParams.height = DeviceUtils.getScreenWidth() / 9;
        adv1.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) adv2.getLayoutParams();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        layoutParams.height = DeviceUtils.getScreenWidth() / 9;
        adv2.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) adv3.getLayoutParams();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() / 4.5f);
        layoutParams.height = DeviceUtils.getScreenWidth() / 9;
        adv3.setLayoutParams(layoutParams);
    }

    /**
     * Normal mode only: each non-empty text change asks for suggestions in a fixed city; the
     * answer arrives in onGetSuggestionResult.
     */
    private void initSearchPoi() {
        if (isSelf) {
            return;
        }
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // Empty text sends no request; afterTextChanged then hides the list and the delete
                // button.
                if (cs.length() <= 0) {
                    return;
                }
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .keyword(cs.toString()).city("深圳"));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    delEdit.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    adapter.setInfos(null);
                } else {
                    delEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Round number of the latest bubble load; handlerPoint raises it by one and each marker added
     * or refreshed in that round stores it as its title, so an older title marks a stale marker.
     */
    private int index = 0;

    /*
   * 处理热力带点
   * */
    private void handlerPoint(List<Bubble> points) {
        // Draws one server response: removes any heatmap, adds or refreshes a marker for each
        // bubble, then prunes stale markers as traced below.
        if (drawableMarker == null) {
            drawableMarker = new HashMap<>();
        }
        index++;
        if (heatmap != null) {
            heatmap.removeHeatMap();
            heatmap = null;
        }
        if (points != null && points.size() > 0) {
            for (Bubble point : points) {
                addOverlay(point);
            }
        }
        // Collects the keys of markers whose title is not this round's number, that is, bubbles
        // the server did not return this time.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Marker> entry : drawableMarker.entrySet()) {
            if (!entry.getValue().getTitle().equals(String.valueOf(index))) {
                keys.add(entry.getKey());
            }
        }

        // delNum is how many markers must go to get down to 50. Total 70 with 30 stale removes 20
        // of them and leaves 50; total 70 with 10 stale removes all 10 and leaves 60; total 40
        // gives a negative delNum and removes nothing.
        if (keys.size() > 0) {
            int existtNum = 50;
            int total = drawableMarker.size();
            int delNum = total - existtNum;
            if (keys.size() >= delNum) {
                // Removes delNum keys taken from the end of the stale list, whose order is the
                // HashMap's iteration order.
                for (int j = keys.size() - 1; j > keys.size() - delNum - 1; j--) {
                    Marker marker = drawableMarker.remove(keys.get(j));
                    if (marker != null) {
                        marker.remove();
                    }
                }
            } else {
                for (int i = 0; i < keys.size(); i++) {
                    drawableMarker.remove(keys.get(i)).remove();
                }
            }
        }
    }

    /*
    * 添加热力带点
    * */
    private void addOverlay(final Bubble bubble) {
        // Adds a bubble as a marker or refreshes the marker already stored under its string id.
        // The image flag is reset first so getView starts a fresh image load whose callback
        // redraws the icon once the picture is in.
        bubble.setImageLoaded(false);
        if (drawableMarker == null) {
            drawableMarker = new HashMap<>();
        }
        // Known id: new icon, new bubble in the extra info and the current round as title, which
        // keeps it out of the stale set.
        if (drawableMarker.containsKey(bubble.getStringID())) {
            View view = getView(bubble, true, null);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            drawableMarker.get(bubble.getStringID()).setIcon(bitmap);
            Bundle bundle = new Bundle();
            bundle.putSerializable("marker", bubble);
            drawableMarker.get(bubble.getStringID()).setExtraInfo(bundle);
            drawableMarker.get(bubble.getStringID()).setTitle(String.valueOf(index));
        } else {
            // New id: the bubble's point is converted into map coordinates and added with z-index
            // 5 and a grow animation; the icon is the view as it stands before the image loads.
            LatLng center = new LatLng(bubble.getLocation().getLat(), bubble.getLocation().getLon());
            converter = converter.coord(center);
            LatLng convert = converter.convert();
            // 构建MarkerOption，用于在地图上添加Marker
            View view = getView(bubble, true, null);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions().position(convert)
                    .icon(bitmap).zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);
            // 在地图上添加Marker，并显示
            final Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("marker", bubble);
            marker.setExtraInfo(bundle);
            marker.setTitle(String.valueOf(index));

            drawableMarker.put(bubble.getStringID(), marker);
        }
    }

    /**
     * Builds or reuses the marker view for a bubble. A fresh view gets the colour tint when the
     * colour is non-zero and a count badge when num is above 0. If the image is not loaded yet,
     * Glide loads a URL sized for the shape, rounds its corners and, when isCallBack is set,
     * triggers one redraw of the marker.
     */
    private View getView(final Bubble bubble, final boolean isCallBack, View view) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_pop_mark, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = view.findViewById(R.id.mark_iv);
            viewHolder.bg = view.findViewById(R.id.bg);
            viewHolder.unreadTv = view.findViewById(R.id.unread_tv);
            viewHolder.changeDotIv = view.findViewById(R.id.changeDotIv);
            view.setTag(viewHolder);
            if (bubble.getColor() != 0) {
                viewHolder.unreadTv.getBackground().setColorFilter(createColor(bubble.getColor()), PorterDuff.Mode.SRC_IN);
                viewHolder.changeDotIv.getBackground().setColorFilter(createColor(bubble.getColor()), PorterDuff.Mode.SRC_IN);
            }

            if (bubble.getNum() > 0) {
                viewHolder.unreadTv.setVisibility(View.VISIBLE);
                viewHolder.unreadTv.setText(String.valueOf(bubble.getNum()));
            } else {
                viewHolder.unreadTv.setVisibility(View.GONE);
            }

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        setViewWH(viewHolder.iv, bubble.getShape());

        if (!bubble.isImageLoaded()) {
            final int[] wh = getImageWH(bubble.getShape());

            // With no image URL the text placeholder is shown and no callback runs, so the marker
            // keeps its first icon.
            if (TextUtils.isEmpty(bubble.getImg())) {
                viewHolder.iv.setImageResource(R.drawable.map_img_text);
                return view;
            }
            final View finalView = view;
            Glide.with(this).load(com.zenvolio.core.util.BaseUtils.transformImageUrl(bubble.getImg(), wh[0], wh[1]))
                    .asBitmap()
                    .error(R.drawable.map_img_text)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            viewHolder.iv.setImageBitmap(transformation.transform(Glide.get(activity).getBitmapPool(),
                                    resource,
                                    wh[0],
                                    wh[1]));
                            // The flag makes this the only redraw: updateOverlay calls getView
                            // again with isCallBack false and the image marked loaded, so that
                            // call neither reloads nor calls back.
                            if (isCallBack && !bubble.isImageLoaded()) {
                                bubble.setImageLoaded(true);
                                updateOverlay(bubble, finalView);
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (isCallBack && !bubble.isImageLoaded()) {
                                bubble.setImageLoaded(true);
                                Glide.with(activity).load(R.drawable.map_img_text)
                                        .bitmapTransform(transformation).into(viewHolder.iv);
                                LogUtils.e(TAG, "onLoadFailed:" + bubble.getImg());
                                updateOverlay(bubble,finalView);
                            }
                        }
                    });
        }
        return view;
    }


    /**
     * Re-renders the marker icon from the same view after its image arrives; it does nothing when
     * the marker is no longer in drawableMarker, for example after a zoom change cleared the map.
     */
    private void updateOverlay(final Bubble bubble, View convertView) {
        if (drawableMarker.containsKey(bubble.getStringID())) {
            View view = getView(bubble, !bubble.isImageLoaded(), convertView);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            drawableMarker.get(bubble.getStringID()).setIcon(bitmap);
        }
    }

    private void setViewWH(View view, int shape) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        int[] wh = getImageWH(shape);
        layoutParams.width = wh[0];
        layoutParams.height = wh[1];
        view.setLayoutParams(layoutParams);
    }

    /**
     * Pixel size of a marker image by shape: 0 or 1 give 192 by 192, 2 gives 289 by 192, and any
     * other shape leaves both values 0.
     */
    private int[] getImageWH(int shape) {
        int[] wh = new int[2];
        if (shape == 1 || shape == 0) {
            wh[0] = 192;
            wh[1] = 192;
        } else if (shape == 2) {
            wh[0] = 289;
            wh[1] = 192;
        }
        return wh;
    }

    /**
     * Keeps the low 24 bits as red, green and blue and makes the colour fully opaque, dropping any
     * alpha byte. For example 0x80FF8800 gives red 255, green 136, blue 0 at full opacity.
     */
    public int createColor(int color) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return Color.rgb(red, green, blue);
    }

    private HeatMap heatmap;
    /**
     * Markers on the map keyed by bubble string id; created lazily and cleared alongside
     * mBaiduMap.clear() on zoom changes, filter changes and opening the publish menu.
     */
    private Map<String, Marker> drawableMarker;
    private GlobalMapPublishView mapPubView;

    /**
     * Sets up the map, geocoder and location client. The location client requests addresses,
     * leaves GPS off, reports in bd09ll to match the map and rescans every 30 seconds. Listeners
     * place the compass once the map loads, route marker taps to mMarkerlis, toggle the controls
     * on map taps outside the publish menu in normal mode, and drive reloads when the camera
     * settles.
     */
    private void initBaiduMap() {
        transformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.6f));
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mBaiduMap.setMyLocationEnabled(true);
        mUiSettings.setOverlookingGesturesEnabled(true);//启用俯视功能
        mUiSettings.setRotateGesturesEnabled(true);//启用旋转功能
        mUiSettings.setCompassEnabled(true);//启用指南针
        /**
         * 调整视角
         */
        if (!isSelf) {
            MapStatusUpdate animation = MapStatusUpdateFactory
                    .zoomTo(zoomLevel);
            mBaiduMap.animateMapStatus(animation);
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        //百度定位
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setScanSpan(30 * 1000);
        locationClient.setLocOption(option);
        locationClient.start();
        // The geocoder made above is replaced here, so it is released first.
        geoCoder.destroy();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The compass is placed 70 pixels from the left and 140 dp above the bottom of the screen
        // once the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mBaiduMap.setCompassPosition
                        (new Point(70, DeviceUtils.getScreenHeight() - DeviceUtils.dip2px(140)));
                TextureMapView.setMapCustomEnable(true);
            }
        });
        mBaiduMap.setOnMarkerClickListener(mMarkerlis);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                if (mapPubView.isShow()) {
                } else {
                    if (!isSelf) {
                        initAnimation();
                    }

                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                if (mapPubView.isShow()) {
                } else {
                    if (!isSelf) {
                        initAnimation();
                    }
                }
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Three cases after the camera settles: the first settle sets the reference and loads;
            // a changed zoom clears all markers, then resets and loads; otherwise it reloads only
            // when the old center has moved more than half the view. Every settle also updates the
            // publish center and asks for its address.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                currentTempLocation = mapStatus.target;

                reverseGeoCode();
                LogUtils.e(TAG, "onMapStatusChangeFinish");
                if (currentLocation == null) {
                    resetCurrentLocation(mapStatus);
                    loadData();
                } else if (currentZoom.currentLevel != mapStatus.zoom) {
                    mBaiduMap.clear();
                    if (drawableMarker != null) {
                        drawableMarker.clear();
                    }
                    resetCurrentLocation(mapStatus);
                    loadData();
                } else {
                    // Example: on a 1080 by 1920 view a pan of 600 pixels sideways reloads, while
                    // 400 sideways and 900 vertically does not.
                    if (calculateMapChange()) {
                        resetCurrentLocation(mapStatus);
                        loadData();
                    }
                }
            }
        });

    }

    /**
     * Fallback address used when reverse geocoding returns nothing: the center's coordinates
     * formatted by assemblyLatLng.
     */
    private void setAddressTvContent() {
        currentTempAddress = com.zenvolio.core.util.BaseUtils.assemblyLatLng(currentTempLocation);
        addressTv.setText(currentTempAddress);
    }

    /**
     * Hides search, banners, all map buttons and the bottom covering; onCreateView calls it in
     * self mode.
     */
    private void hideAllBtn() {
        searchRl.setVisibility(View.GONE);
        adv1.setVisibility(View.GONE);
        adv2.setVisibility(View.GONE);
        adv3.setVisibility(View.GONE);
        rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
        rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
        rootView.findViewById(R.id.switchMap2).setVisibility(View.GONE);
        switchMap3.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        rootView.findViewById(R.id.bottomCovering).setVisibility(View.GONE);
    }

    /**
     * Toggles the overlay controls. Hiding slides the search bar up by its height, banners left,
     * map buttons right, and, inside IndexActivity, the app bar up and the bottom tabs down;
     * showing runs the reverse. Visibility is set before each 300 ms slide. Banner slots follow
     * the banner count, the filter-clear button needs filterContent, and the refresh button needs
     * a failed load.
     */
    private void initAnimation() {
        if (!isHideBtn) {
            isHideBtn = true;
            searchRl.setVisibility(View.GONE);
            startAnimation(0, 0, 0, -1, searchRl);
            if (banners != null) {
                if (banners.size() > 0) {
                    adv1.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv1);
                }
                if (banners.size() > 1) {
                    adv2.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv2);
                }

                if (banners.size() > 2) {
                    adv3.setVisibility(View.GONE);
                    startAnimation(0, -1, 0, 0, adv3);
                }
            }
            rootView.findViewById(R.id.switchMap).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap));
            rootView.findViewById(R.id.switchMap1).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap1));
            rootView.findViewById(R.id.switchMap2).setVisibility(View.GONE);
            startAnimation(0, 1, 0, 0, rootView.findViewById(R.id.switchMap2));
            if (!TextUtils.isEmpty(filterContent)) {
                switchMap3.setVisibility(View.GONE);
                startAnimation(0, 1, 0, 0, switchMap3);
            }
            if (isErrorData) {
                refreshView.setVisibility(View.GONE);
                startAnimation(0, 1, 0, 0, refreshView);
            }
            if (activity instanceof IndexActivity) {
                ((IndexActivity) activity).getAppBar().setVisibility(View.GONE);
                startAnimation(0, 0, 0, -1, ((IndexActivity) activity).getAppBar());

                ((IndexActivity) activity).getTabBottomTool().setVisibility(View.GONE);
                startAnimation(0, 0, 0, 1, ((IndexActivity) activity).getTabBottomTool());
            }
            rootView.findViewById(R.id.bottomCovering).setVisibility(View.GONE);
        } else {
            isHideBtn = false;
            searchRl.setVisibility(View.VISIBLE);
            startAnimation(0, 0, -1, 0, searchRl);
            if (banners != null) {
                if (banners.size() > 0) {
                    adv1.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv1);
                }

                if (banners.size() > 1) {
                    adv2.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv2);
                }

                if (banners.size() > 2) {
                    adv3.setVisibility(View.VISIBLE);
                    startAnimation(-1, 0, 0, 0, adv3);
                }
            }
            // The drawer switches return only for bindIid 1000, matching onCreateView.
            if (activity.getBindIid() == 1000) {
                rootView.findViewById(R.id.switchMap).setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap));
                rootView.findViewById(R.id.switchMap1).setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap1));
            }

            rootView.findViewById(R.id.switchMap2).setVisibility(View.VISIBLE);
            startAnimation(1, 0, 0, 0, rootView.findViewById(R.id.switchMap2));
            if (!TextUtils.isEmpty(filterContent)) {
                switchMap3.setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, switchMap3);
            }

            if (isErrorData) {
                refreshView.setVisibility(View.VISIBLE);
                startAnimation(1, 0, 0, 0, refreshView);
            }
            if (activity instanceof IndexActivity) {
                ((IndexActivity) activity).getAppBar().setVisibility(View.VISIBLE);
                startAnimation(0, 0, -1, 0, ((IndexActivity) activity).getAppBar());
                ((IndexActivity) activity).getTabBottomTool().setVisibility(View.VISIBLE);
                // The bottom tabs come back from a tenth of their height below rather than from a
                // full height.
                startAnimation(0, 0, 0.1f, 0, ((IndexActivity) activity).getTabBottomTool());
            }

            rootView.findViewById(R.id.bottomCovering).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Translates by fractions of the view's own size over 300 ms; for example yTo -1 moves it up
     * by its full height and xTo 1 right by its full width.
     */
    private void startAnimation(float xFrom, float xTo, float yFrom, float yTo, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, xFrom,
                        Animation.RELATIVE_TO_SELF, xTo,
                        Animation.RELATIVE_TO_SELF, yFrom,
                        Animation.RELATIVE_TO_SELF, yTo);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
    }

    /**
     * Records the reference for change detection: the center, its screen point now, and its zoom
     * band and level.
     */
    private void resetCurrentLocation(MapStatus mapStatus) {
        currentLocation = mapStatus.target;
        //重新计参照点屏幕坐标
        currentPt = mBaiduMap.getProjection().toScreenLocation(currentLocation);
        //获取当前zoom level
        currentZoom = MapZoom.createZoom(mapStatus.zoom);
    }

    /**
     * 反地理编码获取建筑/地址数据
     */
    public void reverseGeoCode() {
        // Skipped before the first settle; the answer arrives in onGetReverseGeoCodeResult.
        if (currentTempLocation != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentTempLocation));
        }
    }

    /**
     * Handles marker taps using the bubble stored in the marker's extra info. Action 101 with a
     * count above 0 opens the region dialog with the bubble's address, the current type and
     * filter; a RESULT_OK return to 0x88 reloads after 800 ms. Action 100 goes to
     * MapProtocolHandler. Returns true for every marker, handled or not.
     */
    private BaiduMap.OnMarkerClickListener mMarkerlis = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bubble bubble = (Bubble) marker.getExtraInfo().get("marker");
            if (bubble != null && bubble.getAction() != null) {
                OperateMapAction action = bubble.getAction();
                if (action != null && action.getAid() == 101) {
                    if (bubble.getNum() > 0) {
                        Intent intent = new Intent(activity, MapDialogActivity.class);
                        intent.putExtra("extra_title", bubble.getAddress());
                        intent.putExtra("type", dType);
                        intent.putExtra("from", filterContent);
                        // The region id is read as a String from the key reginId and sent only
                        // when that key is present.
                        if (action.getP() != null && action.getP().containsKey("reginId")) {
                            intent.putExtra("id", (String) action.getP().get("reginId"));
                        }
                        startActivityForResult(intent, 0x88);
                    }
                } else if (action != null && action.getAid() == 100) {
                    MapProtocolHandler.handleEvent(activity, bubble);
                }
            }

            return true;
        }
    };

    /**
     * True when the reference center now projects more than half the view's width or height away
     * from where it was recorded.
     */
    private boolean calculateMapChange() {
        Point mapPt = mBaiduMap.getProjection().toScreenLocation(currentLocation);
        int disX = Math.abs(mapPt.x - currentPt.x);
        int disY = Math.abs(mapPt.y - currentPt.y);
        LogUtils.e(TAG, "disX: " + disX + " disY:  " + disY);
        return disX > mapView.getWidth() / 2 || disY > mapView.getHeight() / 2;
    }


    /**
     * Set by onPause and cleared by onResume so the pause work runs once per pause.
     */
    private boolean isPause;

    private MapRecomd filters;
    /**
     * JSON filter sent with each bubble load and region dialog; null means no filter. Set by
     * setFilters in normal mode or built once from the intent in self mode.
     */
    private String filterContent;
    /**
     * Type sent with bubble loads and region dialogs; setFilters resets it to 0.
     */
    private int dType = 0;

    /**
     * Applies a filter: resets the type, clears markers and shows the filter-clear button. The
     * data JSON becomes filterContent with tags, types and rids entries, each only when non-empty,
     * non-zero or positive; the camera moves when lng, lat and ratio are all non-zero, and a load
     * runs at once. A null filter or empty data clears the map but keeps the old filterContent and
     * does not reload.
     */
    public void setFilters(MapRecomd filters) {
        this.filters = filters;
        dType = 0;
        mBaiduMap.clear();
        switchMap3.setVisibility(View.VISIBLE);

        if (drawableMarker != null) {
            drawableMarker.clear();
        }
        if (filters != null) {
            LogUtils.e(TAG, "setFilters:" + filters.getData());
            if (!TextUtils.isEmpty(filters.getData())) {
                try {
                    JSONObject jsonObject = new JSONObject(filters.getData());
                    Map<String, List<Object>> map = new HashMap<>();
                    String tag = jsonObject.optString("tags");
                    if (!TextUtils.isEmpty(tag)) {
                        List<Object> tags = new ArrayList<>();
                        tags.add(tag);
                        map.put("tags", tags);
                    }
                    int type = jsonObject.optInt("type");
                    if (type != 0) {
                        List<Object> types = new ArrayList<>();
                        types.add(type);
                        map.put("types", types);
                    }
                    // Example: data {"type":3,"rid":7} yields filterContent holding "types":[3]
                    // and "rids":[7] with no tags entry.
                    long rid = jsonObject.optInt("rid");
                    if (rid > 0) {
                        List<Object> rids = new ArrayList<>();
                        rids.add(rid);
                        map.put("rids", rids);
                    }


                    filterContent = new JSONObject(map).toString();
                    double lng = jsonObject.optDouble("lng", 0);
                    double lat = jsonObject.optDouble("lat", 0);
                    float ratio = (float) jsonObject.optDouble("ratio", 0);
                    // The immediate loadData uses the old center; the camera move then settles and
                    // may trigger its own load.
                    if (lng != 0 && lat != 0 && ratio != 0) {
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new com.baidu.mapapi.map.MapStatus.Builder().target(new LatLng(lat, lng)).zoom(ratio).build());
                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                    }
                    loadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Normal mode only: requests recommendations of type 4 for the current role; a successful
     * response with data fills the marquee.
     */
    private void loadMarqueeViewData() {
        if (isSelf) {
            return;
        }
        ApiParam param = new ApiParam();
        param.putParam("iid", activity.getBindIid());
        param.putParam("type", 4);
        param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        // weight is the current time in whole seconds.
        param.putParam("weight", System.currentTimeMillis() / 1000);
        param.setUrl(Url.MAP_RECOMEND);
        param.setResponseClazz(MapRecomdResponse.class);

        executeRequest(new ApiRequest(param, new MyResponseListener<MapRecomdResponse>(activity) {
            @Override
            public void onResponse(MapRecomdResponse response) {
                super.onResponse(response);

                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        initMarqueeView(response.getData());
                    }
                }

            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }


    /**
     * Adds recommendations to the marquee, starting one screen width in. Entries already in
     * bulletData are skipped; each new one gets a circular 32 dp avatar and its name. Tapping an
     * entry handles action 100 by parsing its p field into a Bubble, shows a toast for other
     * actions, removes the entry and fetches more once 3 or fewer remain.
     */
    private void initMarqueeView(List<MapRecomd> result) {
        int width = DeviceUtils.dip2px(32);
        marqueeView.setViewMargin(DeviceUtils.getScreenWidth());
        isExistMarquee = true;
        if (bulletData == null) {
            bulletData = new ArrayList<>();
        }
        for (final MapRecomd gb : result) {
            if (!bulletData.contains(gb) && gb != null) {
                bulletData.add(gb);
                View view = layoutInflater.inflate(R.layout.item_marquee_content, null, false);
                ImageView iv = view.findViewById(R.id.iv);
                TextView tv = view.findViewById(R.id.tv);
                if (!TextUtils.isEmpty(gb.getImg())) {
                    Glide.with(activity).load(com.zenvolio.core.util.BaseUtils.transformImageUrl(gb.getImg(), width, width))
                            .placeholder(R.drawable.placeholder_circle)
                            .centerCrop().bitmapTransform(new CircleCropTransformation(activity)).into(iv);
                }
                tv.setText(gb.getName());
                LogUtils.e(TAG, gb.toString());
                marqueeView.addViewInQueue(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Entries without data ignore taps.
                        if (!TextUtils.isEmpty(gb.getData())) {
                            try {
                                JSONObject jsonObject = new JSONObject(gb.getData());
                                int aid = jsonObject.optInt("aid");
                                if (aid == 100) {
                                    Bubble bubble = MyGsonUtils.fromJson(jsonObject.optString("p"), Bubble.class);
                                    MapProtocolHandler.handleEvent(activity, bubble);
                                } else {
                                    ToastUtils.showToast(activity, "暂未支持其他类型跳转");
                                }
                                marqueeView.removeViewInQueue(view);
                                if (marqueeView.getItemCount() <= 3) {
                                    loadMarqueeViewData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.setScrollSpeed(8);
        marqueeView.setScrollDirection(2);
        marqueeView.startScroll();
    }


    private List<LatLng> data = new ArrayList<>();
    private boolean isErrorData;

    /**
     * Requests bubbles around the reference center unless the publish menu is open or no center is
     * set yet. A success hides the refresh button and draws bubbles and, in normal mode, banners;
     * a failed response or network error sets isErrorData and shows the refresh button.
     */
    private void loadData() {
        if (!mapPubView.isShow()) {
            if (currentLocation != null) {
                // The radius is 80% of the corner-to-center distance: 2000 m gives 1600.
                double distance = DistanceUtil.getDistance(mBaiduMap.getProjection().fromScreenLocation(pt), currentLocation);
                LatLng latLng = PositionUtil.bd09_To_Gcj02(currentLocation.latitude, currentLocation.longitude);
                ApiParam param = new ApiParam();
                param.putParam("iid", activity.getBindIid());
                param.putParam("lat", latLng.latitude);
                param.putParam("lng", latLng.longitude);
                // Adding 0.45 before truncating rounds up from .55: 15.55 becomes 16, 15.5 becomes
                // 15.
                param.putParam("level", (int) (currentZoom.currentLevel + 0.45f));
                param.putParam("radius", 0.8 * distance);
                param.putParam("type", dType);
                if (!TextUtils.isEmpty(filterContent)) {
                    param.putParam("filters", filterContent);
                }
                LogUtils.e(TAG, "W: " + mapView.getWidth() + " H:  " + mapView.getHeight() + " onMapStatusChangeFinish--地图状态改变结束 " + distance + " 米" + filterContent);
                param.setUrl(Url.MAP_SEARCH);
                param.setResponseClazz(MapRegionResponse.class);
                executeRequest(new ApiRequest(param, new MyResponseListener<MapRegionResponse>(activity) {
                    @Override
                    public void onResponse(MapRegionResponse response) {
                        super.onResponse(response);
                        // A reply that arrives after the publish menu opened is dropped so markers
                        // do not reappear behind it.
                        if (mapPubView.isShow()) {
                            return;
                        }
                        LogUtils.e(TAG, "onResponse:  米");
                        if (response.isSuccess()) {
                            refreshView.setVisibility(View.GONE);
                            isErrorData = false;
                            if (response.getData() != null) {
                                handlerPoint(response.getData());
                            }
                            if (response.getData1() != null && !isSelf) {
                                setHotAdv(response.getData1());
                            }
                        } else {
                            isErrorData = true;
                            refreshView.setVisibility(View.VISIBLE);
                        }

                    }
                }, new MyResponseErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        isErrorData = true;
                        refreshView.setVisibility(View.VISIBLE);
                    }
                }), false);
            }
        }
    }

    /**
     * Self mode: asks the server for the role's position, using the intent's role_id or the
     * current role when that is 0. If lng, lat and ratio are all non-zero, the camera moves there
     * after a 1 second delay.
     */
    private void loadSlefLocation() {
        ApiParam param = new ApiParam();
        long role_id = activity.getIntent().getLongExtra("role_id", 0);
        if (role_id == 0) {
            role_id = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
        }
        param.putParam("rid", role_id);
        param.setUrl(Url.MAP_BUBBLE_ME);
        param.setResponseClazz(MapBubbleMeResponse.class);
        executeRequest(new ApiRequest(param, new MyResponseListener<MapBubbleMeResponse>(activity) {
            @Override
            public void onResponse(MapBubbleMeResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            final double lng = jsonObject.optDouble("lng");
                            final double lat = jsonObject.optDouble("lat");
                            // ratio is read as an int, so a fractional zoom in the response is
                            // truncated.
                            final float ratio = jsonObject.optInt("ratio");
                            if (lng != 0 && lat != 0 && ratio != 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new  com.baidu.mapapi.map.MapStatus.Builder().target(new LatLng(lat, lng)).zoom(ratio).build());
                                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                                    }
                                }, 1000);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }

    private List<MapBanner> banners;

    /**
     * Shows up to three banners from a load result. All slots are hidden first, then the first
     * three banners fill slots one to three, each made visible only while the controls are shown;
     * a tap runs the banner's action when it has one. The list is kept for initAnimation.
     */
    private void setHotAdv(List<MapBanner> banners) {
        adv1.setVisibility(View.GONE);
        adv2.setVisibility(View.GONE);
        adv3.setVisibility(View.GONE);
        this.banners = banners;
        if (banners != null) {
            if (banners.size() > 0) {
                if (!isHideBtn) {
                    adv1.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(0);
                Glide.with(this).load(banner.getLittleImg()).centerCrop()
                        .placeholder(R.color.transparent).into(adv1);
                adv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }


            if (banners.size() > 1) {
                if (!isHideBtn) {
                    adv2.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(1);


                Glide.with(this).load(banner.getLittleImg()).centerCrop()
                        .placeholder(R.color.transparent).into(adv2);
                adv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }

            if (banners.size() > 2) {
                if (!isHideBtn) {
                    adv3.setVisibility(View.VISIBLE);
                }
                final MapBanner banner = banners.get(2);
                Glide.with(this).load(banner.getLittleImg()).centerCrop()
                        .placeholder(R.color.transparent).into(adv3);
                adv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (banner.getAction() != null) {
                            ProtocolHandleManager.handleEvent(activity, banner.getAction());
                        }
                    }
                });
            }
        }
    }

    /**
     * Recenters on the last accepted fix; does nothing before the first one.
     */
    public void onLocation() {
        if (mLocation != null) {
            setLocationForMap(mLocation);
        }
    }

    /**
     * switchMap2 recenters; the cloud shrinks, and the end of that animation opens the
     * notification center, with a sound louder on the left; delEdit clears the search; switchMap
     * and switchMap1 open the drawer with different arguments; switchMap3 drops the filter;
     * switchMap4 retries a load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchMap2:
                onLocation();
                break;
            case R.id.tvNotifyNumber:
                animation(1f, 0);
                soundPool.play(soundId, 1f, 0.3f, 1, 0, 1.0f);
                break;
            case R.id.delEdit:
                searchEt.getText().clear();
                break;
            case R.id.switchMap:
                if (activity instanceof IndexActivity) {
                    ((IndexActivity) activity).showRightDrwwer("1,2");
                }
                break;
            case R.id.switchMap1:
                if (activity instanceof IndexActivity) {
                    ((IndexActivity) activity).showRightDrwwer("3");
                }
                break;
            // The filter is dropped and a reload run only if setFilters had set one; the button is
            // hidden either way.
            case R.id.switchMap3:
                if (filters != null) {
                    filters = null;
                    filterContent = null;
                    loadData();
                }
                switchMap3.setVisibility(View.GONE);
                break;
            case R.id.switchMap4:
                loadData();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds a retry dialog for feed: confirming with type 1 resends it and any other type deletes
     * it from the store for the current role; cancelling deletes it.
     */
    private void showDialog(String title, final int type) {
        final TextDialog pDialog = new TextDialog().create(activity);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setCancelable(true);
        pDialog.setTitle(title);
        pDialog.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                if (type == 1) {
                    sendFeedUtils.sendFeed(feed);
                } else {
                    FeedHandler.deleteFeedByFeedId(feed.getFeedId(), BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
                }
            }
        });
        pDialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedHandler.deleteFeedByFeedId(feed.getFeedId(), BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
                pDialog.dismiss();
            }
        });
    }

    /**
     * 点击发布按钮
     */
    public void onPublishMapClick() {
        // Opens the publish menu when it is closed: hides the controls, clears all markers so only
        // the center pin shows, and drops the pin in from half the map height above over 300 ms.
        // Loads are skipped while the menu is shown, until onCloseClick reloads.
        if (!mapPubView.isShow()) {
            initAnimation();
            if (mapPubView.isShow()) {
                mapPubView.dismiss();
            } else {
                mapPubView.show();
                if (drawableMarker != null) {
                    drawableMarker.clear();
                }
                mBaiduMap.clear();
                TranslateAnimation translateAnimation = new TranslateAnimation
                        (Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, -mapView.getHeight() / 2f, Animation.ABSOLUTE, 0);
                translateAnimation.setDuration(300);
                locationShow.startAnimation(translateAnimation);
                locationShow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Enables custom map styling and points it at a copy of the asset custom_config.txt in
     * internal storage. The copy is written only when no file exists yet, so a later asset change
     * is not copied over; the path is set either way, and I/O errors are only printed.
     */
    public void setMapCustomFile() {
        TextureMapView.setMapCustomEnable(true);//开启
        FileOutputStream out = null;
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open("custom_config.txt");
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            String dirPath = activity.getFilesDir().getAbsolutePath();
            File file = new File(dirPath + "/custom_config.txt");
            if (!file.exists()) {
                file.createNewFile();
                out = new FileOutputStream(file);
                out.write(b);
            }
            TextureMapView.setCustomMapStylePath(dirPath + "/custom_config.txt");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Moves the camera to the chosen suggestion point; the settled camera then triggers geocoding
     * and any reload. A null info does nothing.
     */
    public void searchButtonProcess(SuggestionResult.SuggestionInfo info) {

        if (info != null) {
            moveMapLocation(info.pt);
        }
    }


    /**
     * Resumes the map, marquee and location updates only when the fragment is visible;
     * onHiddenChanged covers the hidden case.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
        isPause = false;
        if (!isHidden()) {
            mapView.onResume();
            if (isExistMarquee && marqueeView != null) {
                marqueeView.reStartScroll();
            }
            if (locationClient != null) {
                locationClient.start();
            }
        }
    }

    /**
     * Pauses the map, marquee and location updates once per pause, and only when visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause " + activity.getActivityClass() + "  1111");
        if (!isPause) {
            if (!isHidden()) {
                isPause = true;
                mapView.onPause();
                if (!isHidden()) {
                    if (isExistMarquee && marqueeView != null) {
                        marqueeView.stopScroll();
                    }
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases what setup created: notify listener, markers, location listener and client,
     * broadcast receiver, background task, sound, marquee data, geocoder and suggestion search,
     * with the map view destroyed last before the superclass.
     */
    @Override
    public void onDestroy() {
        NotifyCenterHandler.getInstance().removeListener(this);
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }


        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateLocalFeedReceiver);
        }
        if (feedTask != null) {
            feedTask.cancel(true);
        }
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        if (bulletData != null) {
            bulletData.clear();
            bulletData = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Accepts only fixes that carry an address and a radius. In normal mode the first such fix
     * recenters the map, and again 1 second later if the camera has not settled by then; later
     * fixes only replace mLocation.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        if (mapView == null) {
            return;
        }
        if (bdLocation != null && bdLocation.hasAddr() && bdLocation.hasRadius()) {
            LogUtils.e(TAG, "onReceiveLocation");
            this.mLocation = bdLocation;
            if (isFirstLocation) {
                isFirstLocation = false;
                if (!isSelf) {
                    setLocationForMap(mLocation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentTempLocation == null) {
                                setLocationForMap(mLocation);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Pans to the fix without changing zoom and sets the location dot with the fix's radius as
     * accuracy and a fixed direction of 100.
     */
    private void setLocationForMap(BDLocation bdLocation) {
        MapStatusUpdate animation = MapStatusUpdateFactory
                .newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        mBaiduMap.animateMapStatus(animation);

        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置方向信息，顺时针0-360
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * Marks the feed local, draws it on the map and stores it for the current role.
     */
    public void addLocalFeed(MyFeed feed) {
        feed.setLocalFeed(true);
        transformFeeds(feed);
        FeedHandler.saveFeed(feed, BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
    }

    /**
     * The marker key is the feed time, so redrawing the same feed after a successful send updates
     * its marker instead of adding another. A local feed gets did -1 until the server id is known.
     * A feed with no stored location has no place on the map and gets no marker.
     */
    private void transformFeeds(MyFeed feed) {
        Location location = null;
        if (!TextUtils.isEmpty(feed.getLocation())) {
            location = MyGsonUtils.gson.fromJson(feed.getLocation(), Location.class);
        }
        if (location == null) {
            return;
        }

        Bubble bubble = new Bubble();
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.setLat(location.latitude);
        geoPoint.setLon(location.longitude);
        OperateMapAction action = new OperateMapAction();
        action.setAid(100);
        bubble.setAction(action);
        bubble.setLocation(geoPoint);
        if (feed.isLocalFeed()) {
            bubble.setDid(String.valueOf(-1));
        } else {
            bubble.setDid(String.valueOf(feed.getFeedId()));
        }
        bubble.setStringID(String.valueOf(feed.getFeedTime()));

        // Text feeds get dtype 1 and no image, image feeds dtype 1 with their first image, videos
        // dtype 10 with their cover; other types keep the bubble defaults.
        switch (feed.getFeedType()) {
            case 1:
                FeedContentText feedContentText = MyGsonUtils.fromJson(feed.getFeedContent(), FeedContentText.class);
                feed.setFeedContentText(feedContentText);
                bubble.setDtype(1);
                break;
            case 2:
                FeedContentImage feedContentImage = MyGsonUtils.fromJson(feed.getFeedContent(), FeedContentImage.class);
                feed.setFeedContentImage(feedContentImage);
                bubble.setDtype(1);

                if (feedContentImage.getImages() != null && feedContentImage.getImages().length > 0) {
                    bubble.setImg(feedContentImage.getImages()[0]);
                }
                break;
            case 3:
                FeedContentVideo feedContentVideo = MyGsonUtils.fromJson(feed.getFeedContent(), FeedContentVideo.class);
                feed.setFeedContentVideo(feedContentVideo);
                bubble.setDtype(10);
                bubble.setImg(feedContentVideo.getVideoImage());
                break;
        }

        addOverlay(bubble);
    }


    /**
     * Normal mode only: looks up the current role's failed feed off the main thread; a feed
     * flagged as failed is drawn and the retry dialog is built.
     */
    private void loadLocalFailureFeed() {
        if (isSelf) {
            return;
        }
        feedTask = new AsyncTask<Object, Object, MyFeed>() {
            @Override
            protected MyFeed doInBackground(Object... params) {
                // No current role means no lookup and a null result.
                if (BaseApplication.getCurrentUserRole(activity.getBindIid()) == null) {
                    return null;
                }
                return FeedHandler.getFailedFeedByRoleId(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), 0);
            }

            @Override
            protected void onPostExecute(MyFeed result) {
                if (result != null) {
                    feed = result;
                    if (feed.isSendingFailure()) {
                        transformFeeds(result);
                        showDialog("发布动态失败，是否重新？", 1);
                    }
                }
            }
        };
        com.zenvolio.core.util.BaseUtils.executeAsyncTask(feedTask);
    }

    /**
     * Makes the app bar transparent in normal mode; the activity must be an AppBarActivity.
     */
    public void setNavigationBarBackground() {
        if (activity != null && !isSelf) {
            ((AppBarActivity) activity).setAppBarBackgroundColor(
                    getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Forward geocoding results are only logged.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LogUtils.e(TAG, "onGetGeoCodeResult:" + result.getAddress());
    }

    /**
     * Shows the address of the settled center with the province name removed; with no result or an
     * empty address it shows formatted coordinates instead.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && !TextUtils.isEmpty(result.getAddress())) {
            currentTempAddress = result.getAddress();
            if (currentTempAddress.contains(result.getAddressDetail().province)) {
                currentTempAddress = currentTempAddress.replace(result.getAddressDetail().province, "");
            }
            LogUtils.e(TAG, "currentTempAddress:" + currentTempAddress);
            addressTv.setText(currentTempAddress);
        } else {
            setAddressTvContent();
        }

    }

    /**
     * Pans the camera to a point, keeping zoom; the settle that follows drives any reload.
     */
    private void moveMapLocation(LatLng latlng) {
        MapStatusUpdate animation = MapStatusUpdateFactory
                .newLatLng(latlng);
        mBaiduMap.animateMapStatus(animation);
    }

    /**
     * Shows suggestions only while the field still has text, so a reply arriving after the field
     * was cleared does not reopen the list.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (result != null && result.getAllSuggestions() != null && !TextUtils.isEmpty(searchEt.getText().toString())) {
            adapter.setInfos(result.getAllSuggestions());
            searchList.setVisibility(View.VISIBLE);
        } else {
            adapter.setInfos(result != null ? result.getAllSuggestions() : null);
            searchList.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the send result of the pending feed. Success stores the server id, marks the feed
     * not local and redraws it; since the marker key is the feed time, the existing marker is
     * updated. Failure flags the feed and builds the retry dialog.
     */
    class UpdateFeedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && feed != null && intent.getExtras().containsKey("is_success")) {
                if (intent.getExtras().getBoolean("is_success")) {
                    long newId = intent.getLongExtra("new_id", 0);
                    feed.setFeedId(newId);
                    feed.setLocalFeed(false);
                    transformFeeds(feed);
                    feed = null;
                } else {
                    feed.setSendingFailure(true);
                    showDialog("发布动态失败，是否重新？", 1);
                }
            }
        }
    }

    /**
     * Hidden: pauses map, marquee and location, and restores the controls if they were slid away.
     * Shown: resumes them and refetches marquee items when the queue is empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.e(TAG, "onHiddenChanged-" + hidden);
        if (hidden) {
            if (mapView != null) {
                mapView.onPause();
            }
            if (isExistMarquee && marqueeView != null) {
                marqueeView.stopScroll();
            }
            if (locationClient != null) {
                locationClient.stop();
            }
            if (isHideBtn) {
                initAnimation();
            }
        } else {
            if (mapView != null) {
                mapView.onResume();
            }
            if (isExistMarquee && marqueeView != null) {
                marqueeView.reStartScroll();
                if (marqueeView.getItemCount() == 0) {
                    loadMarqueeViewData();
                }
            }
            if (locationClient != null) {
                locationClient.start();
            }
        }
    }

    /**
     * Handles only RESULT_OK returns: 0x88 reloads after 800 ms, 1000 and 1001 open the publish
     * screen with the chosen pictures or video, 1002 draws the new local feed, and 1003 and 1004
     * add a live marker at the returned position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x88:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 800L);
                    break;
                // The publish screen gets the converted center and the address, as for live
                // actions, and returns to request 1002.
                case 1000:
                    String[] images = data.getStringArrayExtra("extra_multiple_images_path");
                    if(currentTempLocation!=null){
                        Intent intent = new Intent(activity, FeedPublishActivity.class);
                        LatLng latLng = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude, currentTempLocation.longitude);
                        intent.putExtra("lat", latLng.latitude);
                        intent.putExtra("lng", latLng.longitude);
                        intent.putExtra("address", currentTempAddress);
                        intent.putExtra("paths", images);
                        intent.putExtra("from", "from_photo_choose");
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1002);
                    }else{
                        com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
                    }
                    break;
                case 1001: {
                    String path = data.getStringExtra("extra_video_path");
                    int videoDuration = data.getIntExtra("extra_video_time", 0);
                    Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(path, 640, 480, 1);
                    // A 640 by 480 thumbnail is saved under a name from the current time and
                    // recycled after saving; the saved path goes to the publish screen.
                    String imageUrl = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if(currentTempLocation!=null){
                        Intent intent = new Intent(activity, FeedPublishActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("时长", videoDuration);
                        intent.putExtra("from", "from_video_choose");
                        LatLng latLng = PositionUtil.bd09_To_Gcj02(currentTempLocation.latitude, currentTempLocation.longitude);
                        intent.putExtra("lat", latLng.latitude);
                        intent.putExtra("lng", latLng.longitude);
                        intent.putExtra("address", currentTempAddress);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1002);
                    }else{
                        com.zenvolio.core.util.BaseUtils.showToast(activity,"正在定位中");
                    }
                }
                break;
                // The published feed becomes the pending feed, so the later send broadcast updates
                // its marker.
                case 1002:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("feed_string")) {
                        feed = MyGsonUtils.gson.fromJson(data.getStringExtra("feed_string"), MyFeed.class);
                        addLocalFeed(feed);
                    }
                    break;
                // A live recorder result becomes a bubble with dtype 2, the room number as did and
                // the current time as key, so each live start adds a new marker.
                case 1003:
                    if (data != null) {
                        Bubble bubble = new Bubble();
                        String liveImage = data.getStringExtra("url");
                        String liveRoomNumber = data.getStringExtra("room_number");
                        double lat1 = data.getDoubleExtra("lat", 0);
                        double lng1 = data.getDoubleExtra("lng", 0);
                        GeoPoint geoPoint = new GeoPoint();
                        geoPoint.setLat(lat1);
                        geoPoint.setLon(lng1);
                        bubble.setLocation(geoPoint);
                        bubble.setImg(liveImage);
                        bubble.setDid(liveRoomNumber);
                        OperateMapAction action = new OperateMapAction();
                        action.setAid(100);
                        bubble.setAction(action);
                        bubble.setDtype(2);
                        bubble.setStringID(String.valueOf(System.currentTimeMillis()));
                        addOverlay(bubble);
                    }
                    break;
                // Same as the recorder case with dtype 12, the returned numeric id as did and
                // imageUrl as the image.
                case 1004:
                    if (data != null) {
                        Bubble bubble = new Bubble();
                        String liveImage = data.getStringExtra("imageUrl");
                        String liveRoomNumber = data.getLongExtra("id", 0) + "";
                        double lat1 = data.getDoubleExtra("lat", 0);
                        double lng1 = data.getDoubleExtra("lng", 0);
                        GeoPoint geoPoint = new GeoPoint();
                        geoPoint.setLat(lat1);
                        geoPoint.setLon(lng1);
                        bubble.setLocation(geoPoint);
                        bubble.setImg(liveImage);
                        bubble.setDid(liveRoomNumber);
                        OperateMapAction action = new OperateMapAction();
                        action.setAid(100);
                        bubble.setAction(action);
                        bubble.setDtype(12);
                        bubble.setStringID(String.valueOf(System.currentTimeMillis()));
                        addOverlay(bubble);
                    }
                    break;


            }
        }
    }
}
