/*
 * Drives the live content screen under Robolectric against a stub server seeded from the same JSON
 * before each test, then checks both views and the server's tables. open() records each controller
 * so stop() can tear it down and waits until the list has rows; a screen started for a result is
 * run by answer(), which feeds its result back to the live screen. Reads of the server's item rows
 * lock on the server object, the same lock held when a test adds a row.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app3057.R;
import com.zenvolio.core.media.activity.MediaPickerActivity;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveContentListTest {

    /**
     * Built anew by start() for each test, so a test's changes to the tables do not carry over.
     */
    private StubServer server;
    /**
     * The last screen opened; the reward test pauses and resumes it.
     */
    private ActivityController<LiveContentListActivity> controller;
    /**
     * Every controller open() made, taken down in stop() in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AppRun.start("stubs/server/seed.json");
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            // Same order of lifecycle steps as a finishing activity goes through.
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private LiveContentListActivity open(long id) throws Exception {
        controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup();
        opened.add(controller);
        RecyclerView items = controller.get().findViewById(R.id.recyclerView);
        // setup() returns before the first page arrives, so this waits for an adapter with at
        // least one row; a live with no rows times out after 10 s.
        AppRun.until(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        return controller.get();
    }

    /** Runs the screen the live screen started for a result, lets the user act and hands the result back. */
    private <T extends Activity> void answer(LiveContentListActivity live, Class<T> type, Consumer<T> user) {
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        // Stops the test when the screen started a different activity than expected.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Built from the started intent as is, so the form sees the extras the live screen sent.
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        user.accept(screen);
        // Result code and intent are read after the callback, so the callback must finish the form
        // before it returns.
        shadowOf(live).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void untilDone(Activity screen) {
        try {
            // Wraps the checked exception so it can run inside a Consumer lambda.
            AppRun.until(screen::isFinishing);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tap(View root, String text) {
        // With no shown TextView of exactly that text, withText returns null and the tap throws.
        AppRun.withText(root, text).performClick();
    }

    private static void tapInPopup(String text) {
        // The latest popup the app opened, e.g. the add-content menu or the reward amounts.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int count(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static int shownResId(TextView view) {
        // Index 0 is the left compound drawable; its resource id tells which icon is shown.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The live's items on the server of the type, oldest first. */
    private List<JsonObject> items(long liveId, int type) {
        List<JsonObject> found = new ArrayList<>();
        // Locked as in the insert below, so a read does not overlap the test's own change to the
        // table.
        synchronized (server) {
            for (JsonElement row : server.table("liveItems")) {
                JsonObject item = row.getAsJsonObject();
                // Type codes as these tests use them: 1 text, 2 audio, 3 images, 4 video, 5 video
                // live.
                if (item.get("liveId").getAsLong() == liveId && item.get("type").getAsInt() == type) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the uploaded file back from the URL the server stored.
            return in.readAllBytes();
        }
    }

    private static File file(String folder, String name) throws Exception {
        // mkdirs creates the public folder when it is not there yet.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60 by 40 PNG; any decodable image serves.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pick(MediaPickerActivity picker, int... rows) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int row : rows) {
            // Clicks by position with no view; rows 0 and 1 are the first two files listed.
            list.performItemClick(null, row, 0);
        }
        // Confirms the choice; answer() then reads the picker's result.
        picker.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void watchingShowsTheInfoItemsAndBulletsAndPagesBothWays() throws Exception {
        LiveContentListActivity live = open(7);
        // Live 7 in the seed: the comment counter shows 4 and the first page holds 10 items.
        assertEquals("周末徒步直播", text(live, R.id.titleTextView));
        assertEquals("4", text(live, R.id.tvComment));
        assertEquals(10, count(live));
        // Waits for the third bullet row, then reads the other two.
        AppRun.until(() -> "下次带上我".equals(text(live, R.id.tvBullet2)));
        assertEquals("风景真好", text(live, R.id.tvBullet1));
        assertEquals("路线多长？", text(live, R.id.tvBullet));
        // Only this bullet carries the question icon.
        assertEquals(R.drawable.live_chat_icon_barrage_ask, shownResId((TextView) live.findViewById(R.id.tvBullet)));

        RecyclerView list = live.findViewById(R.id.recyclerView);
        assertEquals("直播开始，大家早上好", itemText(list, 0));
        // Scrolling to the end loads the next page; 12 means two more after the first 10.
        list.scrollBy(0, 100000);
        AppRun.until(() -> count(live) == 12);
        // A second scroll finds no more pages; the settle lets that request finish before the
        // server gains a row.
        list.scrollBy(0, 100000);
        AppRun.settle(200);
        // A copy of the oldest text item with a new id, text and a later createTime, so it is the
        // newest.
        JsonObject added = items(7, 1).get(0).deepCopy();
        added.addProperty("id", 99);
        added.add("content", JsonParser.parseString("{\"text\": \"新的一条\"}"));
        added.addProperty("createTime", 1797500000000L);
        synchronized (server) {
            server.table("liveItems").add(added);
        }
        // The screen picks up the new row with no user action, giving 13.
        AppRun.until(() -> count(live) == 13);

        // ivAfter jumps to the newest page of 10, whose last row is the added item.
        live.findViewById(R.id.ivAfter).performClick();
        AppRun.until(() -> count(live) == 10);
        AppRun.settle(300);
        assertEquals("新的一条", itemText(list, 9));
        // Scrolling up reloads the older rows, back to 13; ivBefore then jumps to the oldest page.
        list.scrollBy(0, -100000);
        AppRun.until(() -> count(live) == 13);
        live.findViewById(R.id.ivBefore).performClick();
        AppRun.until(() -> count(live) == 10);
        AppRun.settle(300);
        assertEquals("直播开始，大家早上好", itemText(list, 0));
    }

    private static String itemText(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition is null for rows not laid out, so it scrolls and
        // settles first.
        list.scrollToPosition(position);
        AppRun.settle(100);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemText))
                .getText().toString();
    }

    @Test
    public void theAnchorsBarFiltersTheItemsOfATypeTwoLive() throws Exception {
        LiveContentListActivity live = open(8);
        // Live 8 is of type two: the anchors bar shows and more_view is hidden.
        assertEquals(View.VISIBLE, live.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.more_view).getVisibility());
        ViewGroup anchors = live.findViewById(R.id.llManager);
        assertEquals(3, anchors.getChildCount());
        // The second anchor narrows the list to its 2 items; the first child shows all 3 again.
        anchors.getChildAt(1).performClick();
        AppRun.until(() -> count(live) == 2);
        anchors.getChildAt(0).performClick();
        AppRun.until(() -> count(live) == 3);
    }

    @Test
    public void theToolsWaitForTheInfoAndATypeTwoLiveMayListNoAnchors() throws Exception {
        // Id 99 is not in the seed, so its info never arrives and the three tools must open
        // nothing, which the missing popup shows.
        ActivityController<LiveContentListActivity> missing = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), 99)).setup();
        opened.add(missing);
        for (int id : new int[]{R.id.ivAddContent, R.id.tvRecommend, R.id.tvFavorite}) {
            missing.get().findViewById(id).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Without the anchors field the bar hides, yet all 3 items still list.
        server.first("lives", r -> r.get("id").getAsInt() == 8).remove("anchors");
        LiveContentListActivity live = open(8);
        assertEquals(View.GONE, live.findViewById(R.id.scrollView).getVisibility());
        assertEquals(3, count(live));
    }

    @Test
    public void commentsAreListedAddedAndBackClosesThePanel() throws Exception {
        LiveContentListActivity live = open(8);
        ((TextView) live.findViewById(R.id.et_sendmessage)).setText("几点出发？");
        // The checkbox sends the message as a question, which the bullet marks with the question
        // icon.
        live.findViewById(R.id.checkbox).performClick();
        live.findViewById(R.id.send_iv).performClick();
        AppRun.until(() -> "几点出发？".equals(text(live, R.id.tvBullet2)));
        assertEquals(R.drawable.live_chat_icon_barrage_ask, shownResId((TextView) live.findViewById(R.id.tvBullet2)));

        live.findViewById(R.id.tvComment).performClick();
        View panel = live.findViewById(R.id.commentLayout);
        assertTrue(panel.isShown());
        ListView comments = panel.findViewById(R.id.panelList);
        // The panel loads its comments after opening; live 8 has one before the new one is sent.
        AppRun.until(() -> comments.getAdapter().getCount() == 1);
        EditText input = panel.findViewById(R.id.commentInput);
        input.setText("好");
        // Cursor after the typed character, so the emoji goes at the end.
        input.setSelection(1);
        panel.findViewById(R.id.commentEmoji).performClick();
        AppRun.settle(100);
        ((ViewGroup) ((ViewGroup) panel.findViewById(R.id.commentEmojiPanel)).getChildAt(0)).getChildAt(0).performClick();
        // U+1F600 is the surrogate pair written here, so the text is the typed character plus one
        // emoji.
        assertEquals("好\uD83D\uDE00", text(live, R.id.commentInput));
        panel.findViewById(R.id.commentSend).performClick();
        AppRun.until(() -> comments.getAdapter().getCount() == 2);
        // Sending also raises the counter to 2.
        assertEquals("2", text(live, R.id.tvComment));

        // Back closes the open panel first and leaves the screen running.
        live.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(live.isFinishing());
    }

    @Test
    public void theOwnerPublishesTextAndImages() throws Exception {
        LiveContentListActivity live = open(7);
        live.findViewById(R.id.ivAddContent).performClick();
        // The add-content menu's text row opens the editor for a result.
        tapInPopup("文字");
        answer(live, TextEditActivity.class, editor -> {
            ((TextView) editor.findViewById(R.id.formText)).setText("山顶见");
            editor.findViewById(R.id.formDone).performClick();
        });
        // Live 7 has 8 text items; one published makes 9, then the toast confirms it.
        AppRun.until(() -> items(7, 1).size() == 9);
        AppRun.until(() -> "发布成功".equals(AppRun.toast()));

        // Two pictures for the picker's rows 0 and 1.
        file(Environment.DIRECTORY_PICTURES, "a.png");
        file(Environment.DIRECTORY_PICTURES, "b.png");
        live.findViewById(R.id.tvChoosePhoto).performClick();
        answer(live, MediaPickerActivity.class, picker -> pick(picker, 0, 1));
        // Each picture becomes its own image item, so 1 grows to 3.
        AppRun.until(() -> items(7, 3).size() == 3);
        AppRun.settle(300);
        for (JsonObject item : items(7, 3).subList(1, 3)) {
            byte[] image = fetch(item.getAsJsonObject("content").getAsJsonArray("images").get(0).getAsString());
            // 0xFF 0xD8 opens a JPEG, so the upload sent JPEG data though the files are PNG.
            assertEquals((byte) 0xFF, image[0]);
            assertEquals((byte) 0xD8, image[1]);
        }
        // The dialog shown during the upload is closed once both items are posted.
        assertFalse(AppRun.dialog().isShowing());
        // The list still shows one page of 10.
        assertEquals(10, count(live));
    }

    @Test
    public void theOwnerPublishesAudioVideoAndAVideoLive() throws Exception {
        LiveContentListActivity live = open(7);
        live.findViewById(R.id.tvVoice).performClick();
        // The popup's content view is the record button: the first click starts, the second stops
        // after 2.1 s.
        View recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        recorder.performClick();
        AppRun.settle(2100);
        recorder.performClick();
        AppRun.until(() -> items(7, 2).size() == 2);
        JsonObject audio = items(7, 2).get(1).getAsJsonObject("content");
        // 2.1 s is stored as 2 whole seconds.
        assertEquals(2, audio.get("duration").getAsInt());
        // A 44-byte header plus 16000 bytes of recorded data.
        assertEquals(44 + 16000, fetch(audio.get("audio").getAsString()).length);

        String movie = file(Environment.DIRECTORY_MOVIES, "walk.mp4").getPath();
        // The shadow retriever hands back this frame and a 12000 ms duration, stored as 12
        // seconds.
        ShadowMediaMetadataRetriever.addFrame(movie, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(movie, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        live.findViewById(R.id.tvVideo).performClick();
        answer(live, MediaPickerActivity.class, picker -> pick(picker, 0));
        AppRun.until(() -> items(7, 4).size() == 2);
        JsonObject video = items(7, 4).get(1).getAsJsonObject("content");
        assertEquals(12, video.get("duration").getAsInt());
        assertTrue(fetch(video.get("image").getAsString()).length > 0);
        assertTrue(fetch(video.get("video").getAsString()).length > 0);

        live.findViewById(R.id.tvVideoLive).performClick();
        // The video live screen is not started for a result, so it is built from the next started
        // intent.
        AliLiveRecorderActivity camera = Robolectric.buildActivity(AliLiveRecorderActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        ((TextView) camera.findViewById(R.id.formText)).setText("晚间直播");
        camera.findViewById(R.id.formDone).performClick();
        AppRun.until(() -> items(7, 5).size() == 2);
        JsonObject videoLive = items(7, 5).get(1).getAsJsonObject("content");
        assertEquals("晚间直播", videoLive.get("text").getAsString());
        // The server gives the video live a room number.
        assertFalse(videoLive.get("roomNo").getAsString().isEmpty());
    }

    @Test
    public void aFailedUploadAsksAndRetries() throws Exception {
        LiveContentListActivity live = open(7);
        file(Environment.DIRECTORY_PICTURES, "c.png");
        File picture = file(Environment.DIRECTORY_PICTURES, "d.png");
        live.findViewById(R.id.tvChoosePhoto).performClick();
        answer(live, MediaPickerActivity.class, picker -> {
            // The second file is gone before the pick, so its upload fails while the first
            // succeeds.
            picture.delete();
            pick(picker, 0, 1);
        });
        // Recreating the file lets the retry post the missing image, bringing image items to 3.
        AppRun.until(() -> AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "上传图片失败,是否重试？") != null);
        file(Environment.DIRECTORY_PICTURES, "d.png");
        tap(AppRun.dialog().getWindow().getDecorView(), "重试");
        AppRun.until(() -> items(7, 3).size() == 3);

        File movie = file(Environment.DIRECTORY_MOVIES, "ride.mp4");
        ShadowMediaMetadataRetriever.addFrame(movie.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        live.findViewById(R.id.tvVideo).performClick();
        answer(live, MediaPickerActivity.class, picker -> {
            // Here the file goes after the pick, so the picker returns it but the upload cannot
            // read it.
            pick(picker, 0);
            movie.delete();
        });
        AppRun.until(() -> AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "上传视频失败,是否重试？") != null);
        file(Environment.DIRECTORY_MOVIES, "ride.mp4");
        tap(AppRun.dialog().getWindow().getDecorView(), "重试");
        AppRun.until(() -> items(7, 4).size() == 2);
    }

    @Test
    public void recommendationsShowAndTheOwnerAddsOne() throws Exception {
        LiveContentListActivity live = open(7);
        live.findViewById(R.id.tvRecommend).performClick();
        View panel = live.findViewById(R.id.recommendLayout);
        assertTrue(panel.isShown());
        ListView list = panel.findViewById(R.id.panelList);
        // Live 7 starts with one recommendation.
        assertEquals(1, list.getAdapter().getCount());
        live.onBackPressed();
        assertFalse(panel.isShown());

        live.findViewById(R.id.ivRecommend).performClick();
        answer(live, RecommendListActivity.class, form -> {
            ((TextView) form.findViewById(R.id.formText)).setText("露营装备");
            ((TextView) form.findViewById(R.id.formText2)).setText("https://example.org/camp");
            form.findViewById(R.id.formDone).performClick();
        });
        AppRun.until(() -> "推荐添加成功".equals(AppRun.toast()));
        // Stored in the live's recomnds array, now 2, and the open panel's list shows it too.
        assertEquals(2, server.first("lives", r -> r.get("id").getAsInt() == 7).getAsJsonArray("recomnds").size());
        assertEquals(2, list.getAdapter().getCount());

        LiveContentListActivity none = open(9);
        // Live 9 has no recommendations: more_view shows and the tool only toasts.
        assertEquals(View.VISIBLE, none.findViewById(R.id.more_view).getVisibility());
        none.findViewById(R.id.tvRecommend).performClick();
        assertEquals("当前没有相关推荐", AppRun.toast());
    }

    @Test
    public void aSeventhRecommendationIsRefused() throws Exception {
        JsonArray six = new JsonArray();
        for (int i = 0; i < 6; i++) {
            six.add(JsonParser.parseString("{\"key\":\"k" + i + "\",\"title\":\"t\"}"));
        }
        // Six recommendations are the limit, so the add tool toasts and starts no form.
        server.first("lives", r -> r.get("id").getAsInt() == 7).add("recomnds", six);
        LiveContentListActivity live = open(7);
        live.findViewById(R.id.ivRecommend).performClick();
        assertEquals("推荐数量不能超过6个", AppRun.toast());
        assertNull(shadowOf(live).getNextStartedActivityForResult());
    }

    @Test
    public void shareCollectAndSettings() throws Exception {
        LiveContentListActivity live = open(7);
        live.findViewById(R.id.appBarRightIcon).performClick();
        // The share target cannot run here, so the app reports it in a toast with the live's
        // title.
        tap(AppRun.dialog().getWindow().getDecorView(), "微信好友");
        assertEquals("微信分享在此不可用：[我推荐]周末徒步直播", AppRun.toast());

        TextView favorite = live.findViewById(R.id.tvFavorite);
        assertEquals(R.drawable.live_content_toolbar_icon_collect_normal, shownResId(favorite));
        // Collecting swaps to the pressed icon, and a new screen for the same live reads it back
        // from the server.
        favorite.performClick();
        AppRun.until(() -> "收藏成功".equals(AppRun.toast()));
        assertEquals(R.drawable.live_content_toolbar_icon_collect_pressed, shownResId(favorite));
        LiveContentListActivity again = open(7);
        assertEquals(R.drawable.live_content_toolbar_icon_collect_pressed, shownResId((TextView) again.findViewById(R.id.tvFavorite)));

        live.findViewById(R.id.appBarRightIcon2).performClick();
        answer(live, LiveCreateActivity.class, settings -> {
            ((TextView) settings.findViewById(R.id.formText)).setText("周末徒步直播·第二期");
            settings.findViewById(R.id.formDone).performClick();
            // Waits inside the callback so the form has finished and set its result before
            // answer() reads it.
            untilDone(settings);
        });
        // The title follows the edited settings.
        AppRun.until(() -> "周末徒步直播·第二期".equals(text(live, R.id.titleTextView)));
    }

    @Test
    public void rewardingASenderChecksTheAmountAndReportsTheUnpaidOrderOnce() throws Exception {
        LiveContentListActivity live = open(8);
        RecyclerView list = live.findViewById(R.id.recyclerView);
        // The first row's reward opens the amounts popup; the other-amount row opens the text
        // dialog.
        list.getChildAt(0).findViewById(R.id.itemReward).performClick();
        tapInPopup("其他金额");
        View dialog = AppRun.dialog().getWindow().getDecorView();
        // Empty, malformed and zero amounts each get the same toast and create no order.
        for (String amount : new String[]{"", "1.2.3", "0"}) {
            ((TextView) dialog.findViewById(R.id.dialogInput)).setText(amount);
            dialog.findViewById(R.id.dialogRight).performClick();
            assertEquals("请输入金额", AppRun.toast());
        }
        assertEquals(0, server.table("orders").size());
        ((TextView) dialog.findViewById(R.id.dialogInput)).setText("6.5");
        dialog.findViewById(R.id.dialogRight).performClick();
        AppRun.until(() -> server.table("orders").size() == 1);
        JsonObject order = server.table("orders").get(0).getAsJsonObject();
        assertEquals(6.5, order.get("fee").getAsDouble(), 0);
        assertEquals("31", order.get("keys").getAsString());

        // The app starts the payment screen; pausing and resuming the live screen afterwards acts
        // as the return from it.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WeixinPayUtils.PayScreen.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        controller.pause().resume();
        AppRun.settle(600);
        // Nothing was paid, so the first resume toasts the failure; after reset the second resume
        // toasts nothing, so it is reported once.
        assertEquals("支付失败", AppRun.toast());
        ShadowToast.reset();
        controller.pause().resume();
        AppRun.settle(600);
        assertNull(AppRun.toast());
    }
}
