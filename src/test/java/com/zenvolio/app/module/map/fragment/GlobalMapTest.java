/*
 * Drives the map screen end to end under Robolectric against a stub server, checking which markers
 * the map draws and how gestures, taps, search, banners, notices, publishing and filters change
 * them. Each test starts the server from a seed file and opens a screen through a controller kept
 * in a shared field, so teardown can destroy it. Markers are read back through the Bubble each
 * carries as extra info. Helpers send touch events to the map view and settle or wait on
 * asynchronous loads before asserting. Screens started for a result are built separately, and
 * their result is handed back with receiveResult.
 */
package com.zenvolio.app.module.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.map.activity.MapDialogActivity;
import com.zenvolio.app.module.map.activity.SelfMapActivity;
import com.zenvolio.app.module.map.utils.PositionUtil;
import com.zenvolio.app.notify.activity.NotifyCenterActivity;
import com.zenvolio.app.view.common.CloudDrawable;
import com.zenvolio.app.view.common.MarqueeView;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.feed.activity.FeedPublishActivity;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * Native graphics mode lets the drawing calls made by the map and the custom drawables execute in
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalMapTest {

    /**
     * Fresh for each test; tests add or remove rows in its tables to change what later requests
     * return.
     */
    private StubServer server;
    private IndexActivity index;
    /**
     * Set either by open() or by the self-mode test; map(), shown(), drag() and tap() all read it.
     */
    private TextureMapView mapView;
    /**
     * Kept apart from index so stop() can also tear down a screen that is not the launcher.
     */
    private ActivityController<? extends Activity> host;

    @Before
    public void start() throws Exception {
        // Every test starts from the same seed, so table edits made by one test are not seen by
        // the next.
        server = AppRun.start("stubs/server/seed.json");
    }

    /** Closes the map's screen, so its receivers leave with it. */
    @After
    public void stop() {
        // Null when a test fails or returns before any screen was built.
        if (host != null) {
            // The screen runs through its lifecycle before the server it talks to is stopped.
            host.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the launcher and waits for the markers around the location fix. */
    private void open() throws Exception {
        // setup() carries the activity through create, start and resume and makes it visible.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        host = controller;
        index = controller.get();
        mapView = index.findViewById(R.id.mapView);
        AppRun.until(() -> shown().contains("b1"));
    }

    private BaiduMap map() {
        return mapView.getMap();
    }

    /**
     * Every marker read here must carry a Bubble under the key "marker"; one without it fails in
     * the callers.
     */
    private static Bubble bubble(Marker marker) {
        return (Bubble) marker.getExtraInfo().get("marker");
    }

    /** The keys of the markers the map shows, in drawing order. */
    private List<String> shown() {
        // Order follows getMarkers(), and several tests compare whole lists, so the order is
        // asserted too.
        List<String> ids = new ArrayList<>();
        for (Marker marker : map().getMarkers()) {
            ids.add(bubble(marker).getStringID());
        }
        return ids;
    }

    /**
     * Returns the first match and throws instead of returning null, so a missing marker fails the
     * test at once.
     */
    private Marker marker(String id) {
        for (Marker marker : map().getMarkers()) {
            if (bubble(marker).getStringID().equals(id)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are equal and meta state is zero; the event is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the map by (dx, dy) pixels from its centre. */
    private void drag(float dx, float dy) throws Exception {
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        // Four equal steps, so a drag of 200 moves through +50, +100, +150 and +200 before the
        // final UP at the full offset.
        for (int i = 1; i <= 4; i++) {
            touch(mapView, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(mapView, MotionEvent.ACTION_UP, x + dx, y + dy);
        AppRun.settle(100);
    }

    /** Taps the marker just above its point. */
    private void tap(String id) throws Exception {
        // Converts the marker's map position into the view's pixel coordinates.
        Point at = map().getProjection().toScreenLocation(marker(id).getPosition());
        // Screen y grows downward, so at.y - 3 is three pixels above the projected point; with no
        // MOVE between them the pair reads as a tap.
        touch(mapView, MotionEvent.ACTION_DOWN, at.x, at.y - 3);
        touch(mapView, MotionEvent.ACTION_UP, at.x, at.y - 3);
        AppRun.settle(400);
    }

    private LatLng centre() {
        // The camera target, that is, the point at the centre of the map.
        return map().getMapStatus().target;
    }

    private String text(int id) {
        return ((TextView) index.findViewById(id)).getText().toString();
    }

    @Test
    public void seesWhatIsAroundTheFix() throws Exception {
        open();
        // Right after opening, the camera sits on the seeded location fix.
        assertEquals(22.5488, centre().latitude, 1e-6);
        assertEquals(114.0645, centre().longitude, 1e-6);
        assertEquals("[b1, b2, r1]", shown().toString());
        // The region marker r1 stands for two items.
        assertEquals(2, bubble(marker("r1")).getNum());
        AppRun.until(() -> text(R.id.address_tv).equals("深圳市福田区福中三路"));
        // The title serves as a sign of reload: it stays the same until the markers are loaded
        // again.
        String pass = marker("r1").getTitle();

        drag(100, 0);
        // A 100-pixel drag does not reload, while the further 200 pixels do, so the reload
        // threshold lies between these distances.
        assertEquals(pass, marker("r1").getTitle());
        drag(200, 0);
        AppRun.until(() -> !marker("r1").getTitle().equals(pass));

        // With one row of this table taken away, the drag makes the refresh button appear; the row
        // is put back before the click so the refresh sees the full table.
        JsonElement world = server.table("interests").remove(1);
        drag(0, -300);
        View refresh = index.findViewById(R.id.switchMap4);
        AppRun.until(() -> refresh.getVisibility() == View.VISIBLE);
        server.table("interests").add(world);
        refresh.performClick();
        AppRun.until(() -> refresh.getVisibility() == View.GONE);
        // After the refresh the address line shows bare coordinates with six decimals, in the form
        // 12.345678,98.765432.
        AppRun.until(() -> text(R.id.address_tv).matches("\\d+\\.\\d{6},\\d+\\.\\d{6}"));

        // This button brings the camera back to the fix, and with it the resolved address.
        index.findViewById(R.id.switchMap2).performClick();
        AppRun.until(() -> text(R.id.address_tv).equals("深圳市福田区福中三路"));
        assertEquals(22.5488, centre().latitude, 1e-6);
    }

    private View view(int id) {
        return index.findViewById(id);
    }

    /** The screen started for a result (taken from the started screens too). */
    private ShadowActivity.IntentForResult nextForResult() {
        // A launch for a result is listed in both queues, so popping the plain one first keeps
        // later getNextStartedActivity calls aligned.
        shadowOf(index).getNextStartedActivity();
        return shadowOf(index).getNextStartedActivityForResult();
    }

    private GlobalMapFragment fragment() {
        return (GlobalMapFragment) index.getSupportFragmentManager().findFragmentById(R.id.mapTab);
    }

    private static MapRecomd filter(String data) {
        // The filter is a JSON string wrapped as the "data" property, so {"tags":"x"} is parsed
        // from {"data":"{\"tags\":\"x\"}"}.
        JsonObject json = new JsonObject();
        json.addProperty("data", data);
        return MyGsonUtils.fromJson(json.toString(), MapRecomd.class);
    }

    private static void tapInDialog(String text) {
        // Searches the dialog's whole view tree for the text and clicks what it finds.
        AppRun.withText(AppRun.dialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void tapsAMarker() throws Exception {
        open();
        tap("r1");
        // Tapping the region marker opens its item list for a result, titled with the region's
        // name and carrying its id.
        ShadowActivity.IntentForResult region = nextForResult();
        assertEquals("莲花山片区", region.intent.getStringExtra("extra_title"));
        assertEquals("r1", region.intent.getStringExtra("id"));
        MapDialogActivity items = Robolectric.buildActivity(MapDialogActivity.class, region.intent).setup().get();
        ListView rows = ((PullToRefreshListView) items.findViewById(R.id.ptrListView)).getRefreshableView();
        // Rows load asynchronously, so the test waits for a known row before clicking another.
        AppRun.until(() -> shadowOf(rows).findIndexOfItemContainingText("风筝广场") >= 0);
        shadowOf(rows).clickFirstItemContainingText("山顶观景台");
        AppRun.until(() -> shadowOf(items).peekNextStartedActivity() != null);
        // The chosen row opens its feed, passed as JSON that includes feedId 102.
        assertTrue(shadowOf(items).getNextStartedActivity().getStringExtra("feed_string").contains("\"feedId\":102"));
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        String pass = marker("b1").getTitle();
        // Passing RESULT_OK back to the map reloads it, which the change in b1's title shows.
        shadowOf(index).receiveResult(region.intent, Activity.RESULT_OK, null);
        AppRun.until(() -> !marker("b1").getTitle().equals(pass));

        tap("b2");
        // A plain marker opens a screen with its id, 7 here, as a long extra.
        assertEquals(7, shadowOf(index).getNextStartedActivity().getLongExtra("id", 0));
    }

    @Test
    public void searchesAPlace() throws Exception {
        open();
        EditText box = (EditText) view(R.id.searchEt);
        ListView list = (ListView) view(R.id.searchList);
        // Typing starts the place search, whose results fill the list and make it visible.
        box.setText("公园");
        AppRun.until(() -> list.getVisibility() == View.VISIBLE);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("莲花山公园", ((TextView) first.findViewById(R.id.searchTitleTv)).getText().toString());
        assertEquals("深圳市  福田区", ((TextView) first.findViewById(R.id.search_address)).getText().toString());
        assertEquals("西湖公园", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.searchTitleTv)).getText().toString());
        // Picking a result clears the box, hides the list and moves the map, which updates the
        // address line.
        list.performItemClick(first, 0, 0);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        AppRun.until(() -> text(R.id.address_tv).equals("深圳市福田区红荔路"));

        box.setText("图书");
        // The delete button empties the box and then hides itself.
        view(R.id.delEdit).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, view(R.id.delEdit).getVisibility());
    }

    @Test
    public void bannersAndTheMarquee() throws Exception {
        open();
        // The third banner becomes visible only after the banners have loaded.
        AppRun.until(() -> view(R.id.adv3).getVisibility() == View.VISIBLE);
        view(R.id.adv2).performClick();
        assertEquals("骑行周", ((CommonCard) shadowOf(index).getNextStartedActivity().getSerializableExtra("card")).getCardTitle());

        MarqueeView marquee = (MarqueeView) view(R.id.marqueeView);
        assertEquals(3, marquee.getItemCount());
        ((View) AppRun.withText(marquee, "小林在直播").getParent()).performClick();
        assertEquals(7, shadowOf(index).getNextStartedActivity().getLongExtra("id", 0));
        ((View) AppRun.withText(marquee, "周末活动").getParent()).performClick();
        // An item of an unsupported type shows a toast instead of starting a screen.
        assertEquals("暂未支持其他类型跳转", AppRun.toast());
        AppRun.settle(500);
        // Half a second after that click the marquee holds one item instead of three.
        assertEquals(1, marquee.getItemCount());
    }

    @Test
    public void noticesInTheCloud() throws Exception {
        open();
        ImageView cloud = (ImageView) view(R.id.tvNotifyNumber);
        CloudDrawable drawable = (CloudDrawable) cloud.getDrawable();
        assertEquals(View.VISIBLE, cloud.getVisibility());
        // The unread count in the seed data is 2.
        assertEquals("2", drawable.getUnRead());
        // Delivered from another thread; join() makes sure delivery ends before the test waits for
        // the count to reach the drawable.
        Thread push = new Thread(() -> NotifyCenterHandler.getInstance().receive(new DbNotifyBean(12, "新的评论", "大卫 评论了你的动态", 1797600000000L)));
        push.start();
        push.join();
        AppRun.until(() -> "3".equals(drawable.getUnRead()));
        // 3 + 97 = 100 unread, which the drawable shows as "99+", so counts above 99 are capped in
        // the text.
        for (int i = 0; i < 97; i++) {
            NotifyCenterHandler.getInstance().receive(new DbNotifyBean(12, "新的喜欢", "", 1797600000000L + i));
        }
        AppRun.until(() -> "99+".equals(drawable.getUnRead()));

        // Dragged left from x 250 to 100; once settled the cloud sits at x 0 and stays visible.
        touch(cloud, MotionEvent.ACTION_DOWN, 250, 200);
        touch(cloud, MotionEvent.ACTION_MOVE, 100, 210);
        touch(cloud, MotionEvent.ACTION_UP, 100, 210);
        AppRun.settle(300);
        assertEquals(0, cloud.getX(), 0.5);
        assertEquals(View.VISIBLE, cloud.getVisibility());

        // Clicking hides the cloud and opens the notice centre.
        cloud.performClick();
        AppRun.until(() -> cloud.getVisibility() == View.GONE);
        Intent center = shadowOf(index).getNextStartedActivity();
        Activity notices = Robolectric.buildActivity(NotifyCenterActivity.class, center).setup().get();
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.ptrListView)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in headers, so the wrapped adapter counts
        // only the 2 + 1 + 97 = 100 notices.
        assertEquals(100, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        // Opening the centre marks every notice of role 12 as read.
        assertEquals(0, NotifyCenterHandler.getInstance().getUnReadCount(12));
    }

    @Test
    public void publishesFromTheMap() throws Exception {
        // A local feed that failed to send, saved with a location before the map opens.
        FeedHandler.saveFeed(MyGsonUtils.fromJson("{\"feedId\":900001,\"feedTime\":900001,\"feedType\":1,\"localFeed\":true,\"sendingFailure\":true,"
                + "\"feedContent\":\"{}\",\"location\":\"{\\\"latitude\\\":22.544,\\\"longitude\\\":114.058}\"}", MyFeed.class), 12, 0);
        open();
        // A local unsent feed gets a marker keyed by its id, with "-1" as its did.
        assertEquals("-1", bubble(marker("900001")).getDid());
        assertEquals("发布动态失败，是否重新？", ((TextView) AppRun.dialog().findViewById(R.id.dialogTitle)).getText().toString());
        // Cancelling the retry deletes the stored feed.
        tapInDialog("取消");
        assertTrue(FeedHandler.getFeedsByRoleId(12, 0).isEmpty());

        view(R.id.tabPublish).performClick();
        View panel = view(R.id.globalMapPublishView);
        assertEquals(View.VISIBLE, view(R.id.location_show_v).getVisibility());
        // Publish mode clears every marker and shows the location overlay.
        assertEquals(0, map().getMarkers().size());
        AppRun.withText(panel, "视频").performClick();
        ShadowActivity.IntentForResult video = nextForResult();
        // The picked video's path and length are passed on to the next screen, with the length of
        // 12 under the duration extra.
        shadowOf(index).receiveResult(video.intent, Activity.RESULT_OK, new Intent()
                .putExtra("extra_video_path", "stubs/server/silence.wav").putExtra("extra_video_time", 12));
        Intent videoFeed = nextForResult().intent;
        assertEquals("from_video_choose", videoFeed.getStringExtra("from"));
        assertEquals(12, videoFeed.getIntExtra("时长", 0));

        AppRun.withText(panel, "图片").performClick();
        ShadowActivity.IntentForResult pictures = nextForResult();
        String picture = new File("stubs/server/square_100x100.png").getAbsolutePath();
        shadowOf(index).receiveResult(pictures.intent, Activity.RESULT_OK, new Intent()
                .putExtra("extra_multiple_images_path", new String[]{picture}));
        ShadowActivity.IntentForResult publish = nextForResult();
        // The publish screen receives the map centre converted from BD-09 to GCJ-02 coordinates,
        // not the map's raw values.
        LatLng place = PositionUtil.bd09_To_Gcj02(centre().latitude, centre().longitude);
        assertEquals(place.latitude, publish.intent.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("深圳市福田区福中三路", publish.intent.getStringExtra("address"));
        // An expired token makes the send fail, so the feed is stored as failed and the retry
        // dialog appears.
        BaseApplication.getAccount().edit().putString("access_token", "expired").commit();
        Activity writer = Robolectric.buildActivity(FeedPublishActivity.class, publish.intent).setup().get();
        ((EditText) writer.findViewById(R.id.formText)).setText("傍晚的市民中心");
        writer.findViewById(R.id.formDone).performClick();
        Intent written = shadowOf(writer).getResultIntent();
        shadowOf(index).receiveResult(publish.intent, Activity.RESULT_OK, written);
        // The new local marker is keyed by the written feed's feedTime.
        String key = String.valueOf(MyGsonUtils.gson.fromJson(written.getStringExtra("feed_string"), MyFeed.class).getFeedTime());
        // Publish mode cleared the map, so the new feed's marker is the only one.
        assertEquals("[" + key + "]", shown().toString());
        AppRun.until(() -> AppRun.dialog().isShowing() && FeedHandler.getFailedFeedByRoleId(12, 0) != null);

        BaseApplication.getAccount().edit().putString("access_token", "token-5").commit();
        // With a valid token restored, confirming the retry sends the feed; its marker's did then
        // becomes the server's feedId.
        tapInDialog("确定");
        AppRun.until(() -> !"-1".equals(bubble(marker(key)).getDid()));
        // The server row whose feedId equals the marker's did is the feed that was sent.
        JsonObject sent = server.first("feeds", row -> StubServer.is(row, "feedId", bubble(marker(key)).getDid()));
        String image = sent.getAsJsonObject("feedContent").getAsJsonArray("images").get(0).getAsString();
        // The uploaded image URL begins with the server base, the ids 5 and 12, and ends with the
        // picture's 100x100 size; the URL is the failure message.
        assertTrue(image, image.startsWith(server.url() + "zenvolio/image/5/12-") && image.endsWith("_100x100.png"));
        assertEquals("傍晚的市民中心", sent.getAsJsonObject("feedContent").get("text").getAsString());
        // Once sent, the local copy is removed.
        assertTrue(FeedHandler.getFeedsByRoleId(12, 0).isEmpty());
    }

    @Test
    public void aFailedFeedWithNoPlaceAsksWithoutAMarker() throws Exception {
        FeedHandler.saveFeed(MyGsonUtils.fromJson("{\"feedId\":900002,\"feedTime\":900002,\"feedType\":1,\"localFeed\":true,"
                + "\"sendingFailure\":true,\"feedContent\":\"{}\"}", MyFeed.class), 12, 0);
        open();
        assertEquals("发布动态失败，是否重新？", ((TextView) AppRun.dialog().findViewById(R.id.dialogTitle)).getText().toString());
        // A failed feed without a location still brings up the dialog but gets no marker.
        assertFalse(shown().contains("900002"));
    }

    @Test
    public void addsTheMarkersOfNewLives() throws Exception {
        open();
        view(R.id.tabPublish).performClick();
        AppRun.withText(view(R.id.globalMapPublishView), "视频直播").performClick();
        ShadowActivity.IntentForResult recorder = nextForResult();
        Activity room = Robolectric.buildActivity(AliLiveRecorderActivity.class, recorder.intent).setup().get();
        room.findViewById(R.id.formDone).performClick();
        shadowOf(index).receiveResult(recorder.intent, Activity.RESULT_OK, shadowOf(room).getResultIntent());
        // The new live marker is added first, with type 2 and the recorder's room number as its
        // did.
        assertEquals(2, bubble(map().getMarkers().get(0)).getDtype());
        assertEquals(shadowOf(room).getResultIntent().getStringExtra("room_number"), bubble(map().getMarkers().get(0)).getDid());

        AppRun.withText(view(R.id.globalMapPublishView), "直播").performClick();
        ShadowActivity.IntentForResult create = nextForResult();
        Activity settings = Robolectric.buildActivity(LiveCreateActivity.class, create.intent).setup().get();
        ((EditText) settings.findViewById(R.id.formText)).setText("夜跑直播");
        settings.findViewById(R.id.formDone).performClick();
        // Waits until the creation screen finishes, so its result intent is ready before it is
        // passed back.
        AppRun.until(settings::isFinishing);
        shadowOf(index).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // The second live gets type 12, and its did matches the id of the server's live row.
        Bubble live = bubble(map().getMarkers().get(1));
        assertEquals(12, live.getDtype());
        assertEquals("夜跑直播", server.first("lives", row -> StubServer.is(row, "id", live.getDid())).get("title").getAsString());
    }

    @Test
    public void filtersFromTheDrawer() throws Exception {
        // Saved before the screen opens; with it set, the first load includes b5.
        BaseApplication.getAccount().edit().putLong("bind_iid", 1000).commit();
        open();
        assertTrue(shown().contains("b5"));
        view(R.id.switchMap1).performClick();
        ListView drawer = (ListView) view(R.id.rightDrawer);
        AppRun.until(() -> drawer.getCount() == 1);
        // No view is needed; the position alone picks the drawer's only entry.
        drawer.performItemClick(null, 0, 0);
        // The filter narrows the map to b1 and r1, with r1 now counting one item, and the camera
        // moves to the filter's place.
        AppRun.until(() -> shown().equals(Arrays.asList("b1", "r1")));
        assertEquals(1, bubble(marker("r1")).getNum());
        AppRun.until(() -> Math.abs(centre().latitude - 22.550655) < 1e-6);
        // This button clears the filter, brings b2 and b5 back and then hides itself.
        view(R.id.switchMap3).performClick();
        AppRun.until(() -> shown().containsAll(Arrays.asList("b2", "b5")));
        assertEquals(View.GONE, view(R.id.switchMap3).getVisibility());
        // A tag-only filter keeps b2 alone and leaves the camera where the last filter put it.
        fragment().setFilters(filter("{\"tags\":\"直播\"}"));
        AppRun.settle(500);
        AppRun.until(() -> shown().equals(Arrays.asList("b2")));
        assertEquals(22.550655, centre().latitude, 1e-6);
    }

    @Test
    public void selfModeShowsOneRole() throws Exception {
        // host is set so stop() destroys this screen; index stays null, so text() and view()
        // cannot be used here.
        host = Robolectric.buildActivity(SelfMapActivity.class, new Intent().putExtra("role_id", 12L)).setup();
        Activity self = host.get();
        mapView = self.findViewById(R.id.mapView);
        // Self mode hides search, locate, notices, marquee and the bottom cover.
        for (int id : new int[]{R.id.searchRl, R.id.switchMap2, R.id.tvNotifyNumber, R.id.marqueeView, R.id.bottomCovering}) {
            assertEquals(View.GONE, self.findViewById(id).getVisibility());
        }
        AppRun.until(() -> shown().equals(Arrays.asList("b2", "r1")));
        assertEquals(1, bubble(marker("r1")).getNum());
        // Self mode shows the role at zoom 17 exactly.
        assertEquals(17, map().getMapStatus().zoom, 0);
    }

    /** Level = zoom + 0.45 rounded down; from 19 up the server gives a region's items; a zoom change reloads. */
    @Test
    public void zoomBandsAndTheFilterJson() throws Exception {
        open();
        String lotus = ",\"lat\":22.549669,\"lng\":114.06105";
        // 19 + 0.45 = 19.45 rounds down to level 19, so the server returns the region's items,
        // here m1.
        fragment().setFilters(filter("{\"tags\":\"徒步\",\"type\":0,\"rid\":0" + lotus + ",\"ratio\":19}"));
        AppRun.until(() -> shown().equals(Arrays.asList("m1")));
        // 18.6 + 0.45 = 19.05 still gives level 19; region 13 returns m2.
        fragment().setFilters(filter("{\"rid\":13" + lotus + ",\"ratio\":18.6}"));
        AppRun.until(() -> shown().equals(Arrays.asList("m2")));
        // 18.5 + 0.45 = 18.95 gives level 18, below the band, so the region marker r1 comes back.
        fragment().setFilters(filter("{\"rid\":13" + lotus + ",\"ratio\":18.5}"));
        AppRun.until(() -> shown().equals(Arrays.asList("r1")));
    }

    /** Markers the last load did not return stay, but only up to 50 markers in all. */
    @Test
    public void staleMarkersAboveTheCapGo() throws Exception {
        // Sixty bubbles x0 to x59, one millionth of a degree apart in longitude, come on top of
        // the three seeded ones, 63 in all.
        for (int i = 0; i < 60; i++) {
            server.table("bubbles").add(JsonParser.parseString("{\"stringID\":\"x" + i + "\",\"iid\":34,\"lat\":22.5431,"
                    + "\"lng\":" + (114.0579 + i * 1e-6) + ",\"action\":{\"aid\":100}}"));
        }
        open();
        AppRun.until(() -> shown().size() == 63);
        drag(0, 300);
        // The drag loads a new set; markers it did not return stay only until the map is back to
        // 50.
        AppRun.until(() -> shown().size() == 50);
        drag(0, 300);
        // A second drag that returns no new markers leaves the count at 50 after a full second.
        AppRun.settle(1000);
        assertEquals(50, shown().size());
    }
}
