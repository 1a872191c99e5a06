/*
 * Tests the feed list screen and the screens it leads to, under Robolectric against a seeded local
 * server. open launches FeedListActivity with the given extras and blocks until the first page
 * reaches a set row count. It stores the screen and list in fields that adapter, row and next then
 * read, and a later open replaces both. The tests check paging and row view types, optimistic
 * likes and their rollback, the more menu's delete and report, and locally stored failed feeds
 * with resend and delete. They also check navigation intents to profiles, pictures, video, cards,
 * the map and the detail screen, and the mapping from picture count and size to row type.
 */
package com.zenvolio.core.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.AppRun;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.CardDetailActivity;
import com.zenvolio.core.activity.ImagePagerActivity;
import com.zenvolio.core.activity.InformActivity;
import com.zenvolio.core.activity.MapShowActivity;
import com.zenvolio.core.activity.VideoPlayActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.feed.adapter.FeedListAdapter;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.fragment.FeedListFragment;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedScreensTest {

    private StubServer server;
    /**
     * Set by open and read by row, next and the other helpers, so each test must call open before
     * using them.
     */
    private Activity screen;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = AppRun.start("stubs/server/seed.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the feed list with the extras and waits for its first page. */
    private void open(Intent extras, final int rows) throws Exception {
        // setClass changes the given intent itself and aims it at FeedListActivity, so callers
        // only supply extras.
        screen = Robolectric.buildActivity(FeedListActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), FeedListActivity.class)).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.ptrListView)).getRefreshableView();
        // Counts rows of the wrapped adapter, so the header and footer rows of the pull-to-refresh
        // list are not included.
        AppRun.until(() -> adapter().getCount() == rows);
    }

    private FeedListAdapter adapter() {
        return (FeedListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the position as the list draws it now. */
    private View row(int position) {
        // Passing no convertView inflates a fresh row, so each call reflects the item's data at
        // that moment; this is why tests call row again after an action.
        return adapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Pops the next intent the screen started. Each call consumes one, so the order of clicks
        // and next calls must match.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void tapInDialog(String text) {
        AppRun.withText(AppRun.dialog().getWindow().getDecorView(), text).performClick();
    }

    private JsonObject serverFeed(long feedId) {
        // Looks up the live server row for a feed; the delete tests rely on it returning null once
        // the feed is gone.
        return server.first("feeds", row -> row.get("feedId").getAsLong() == feedId);
    }

    /** Whether the ids hold the id; a feed that no one liked yet has no ids. */
    private static boolean has(JsonArray ids, long id) {
        // A null array yields false instead of throwing, since the likers array can be absent.
        if (ids == null) {
            return false;
        }
        for (JsonElement element : ids) {
            if (element.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readsEveryRowTypePageByPage() throws Exception {
        open(new Intent(), 10);
        // Pages 2 and 3 load when the last row is selected and an idle scroll state is fired,
        // growing the list from 10 to 20 and then to 24 rows.
        for (int page = 2; page <= 3; page++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            AppRun.settle(100);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            final int rows = page == 2 ? 20 : 24;
            AppRun.until(() -> adapter().getCount() == rows);
        }
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            types.add(adapter().getItemViewType(i));
            assertNotNull(row(i));
        }
        // The exact view type order of the seeded feeds across all three pages; every row must
        // also inflate without error.
        assertEquals("[1, 1, 2, 19, 20, 21, 21, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 1]", types.toString());

        View first = row(0);
        assertEquals("阿May", text(first, R.id.tvName));
        assertEquals("徒步队长", text(first, R.id.tvLevel));
        assertEquals("今天的西湖真美", text(first, R.id.tvText));
        assertEquals("6", text(first, R.id.tvDigg));
        assertEquals("3", text(first, R.id.tvComment));
        LinearLayout likers = first.findViewById(R.id.llDiggList);
        // Children of the likers strip carry ids as tags. Child 1 is a liker with role id 14,
        // while child 5 carries feed id 101, and the navigation test shows that tapping it opens
        // that feed's like list.
        assertEquals(14L, likers.getChildAt(1).getTag());
        assertEquals(101L, likers.getChildAt(5).getTag());
        // Feed 102, with no location and no likes, shows labels instead of counts and hides both
        // the location line and the likers strip.
        View mine = row(1);
        assertEquals("喜欢", text(mine, R.id.tvDigg));
        assertEquals("评论", text(mine, R.id.tvComment));
        assertEquals(View.GONE, mine.findViewById(R.id.tvLocation).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.llDiggList).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.tvLevel).getVisibility());
        assertEquals("周末徒步报名", text(row(3), R.id.tvTitle));
        assertEquals("登山杖 8 折", text(row(5), R.id.tvGoodName));
        assertEquals("1", text(row(5), R.id.tvDiggNumber));

        // The location link starts the map screen with type 1 and the coordinates. Building
        // MapShowActivity from that intent checks that it renders the place and the formatted
        // coordinates.
        first.findViewById(R.id.tvLocation).performClick();
        Intent map = next();
        assertEquals(1, map.getIntExtra("type", 0));
        assertEquals(30.2595, map.getDoubleExtra("lat", 0), 1e-9);
        Activity place = Robolectric.buildActivity(MapShowActivity.class, map).setup().get();
        assertEquals("杭州市西湖区北山街", ((TextView) place.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("纬度 30.2595，经度 120.1512", ((TextView) place.findViewById(R.id.detailText)).getText().toString());
    }

    @Test
    public void likeShowsAtOnceAndRollsBackWhenTheServerRefuses() throws Exception {
        open(new Intent(), 10);
        // Liked meanwhile elsewhere: the server refuses and both the count and the strip roll back.
        serverFeed(103).getAsJsonArray("likers").add(12);
        row(2).findViewById(R.id.tvDigg).performClick();
        View refused = row(2);
        // The count and strip change at once, before the server answers: 1 becomes 2 and role 12
        // is put first.
        assertEquals("2", text(refused, R.id.tvDigg));
        assertEquals(12L, ((LinearLayout) refused.findViewById(R.id.llDiggList)).getChildAt(1).getTag());
        // Once the refusal arrives, the count, strip and selected state must return to their
        // values before the tap.
        AppRun.until(() -> "1".equals(text(row(2), R.id.tvDigg)));
        assertEquals(14L, ((LinearLayout) row(2).findViewById(R.id.llDiggList)).getChildAt(1).getTag());
        assertFalse(row(2).findViewById(R.id.tvDigg).isSelected());

        row(1).findViewById(R.id.tvDigg).performClick();
        View liked = row(1);
        assertEquals("1", text(liked, R.id.tvDigg));
        assertTrue(liked.findViewById(R.id.tvDigg).isSelected());
        assertEquals(12L, ((LinearLayout) liked.findViewById(R.id.llDiggList)).getChildAt(1).getTag());
        // A successful like must reach the server; this polls until role 12 appears in feed 102's
        // likers.
        AppRun.until(() -> has(serverFeed(102).getAsJsonArray("likers"), 12));

        // A tap on an ad liked before does not lock the other ads' likes.
        row(6).findViewById(R.id.tvDiggNumber).performClick();
        row(5).findViewById(R.id.tvDiggNumber).performClick();
        assertEquals("2", text(row(5), R.id.tvDiggNumber));
        AppRun.until(() -> server.first("praises", p -> StubServer.is(p, "keyPoint", "ad_106") && StubServer.is(p, "rid", "12")) != null);
    }

    @Test
    public void moreMenuDeletesOwnAndReportsOthers() throws Exception {
        open(new Intent(), 10);
        // The share icon opens the more menu. For the user's own feed 102 it offers delete, which
        // removes the row and the server record, after which feeds 101 and 103 sit next to each
        // other.
        row(1).findViewById(R.id.ivShare).performClick();
        tapInDialog("删除");
        AppRun.until(() -> adapter().getCount() == 9);
        assertNull(serverFeed(102));
        assertEquals(101L, adapter().getItem(0).getFeedId());
        assertEquals(103L, adapter().getItem(1).getFeedId());

        row(0).findViewById(R.id.ivShare).performClick();
        // Another role's feed has no delete entry; withText is expected to return null when no
        // view has the text.
        assertNull(AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "删除"));
        tapInDialog("举报");
        Intent inform = next();
        assertEquals(InformActivity.class.getName(), inform.getComponent().getClassName());
        // The report intent carries type 2 and the feed id as a string. Submitting a reason must
        // finish the screen, show the success toast and store one report holding both.
        assertEquals(2, inform.getIntExtra("type", 0));
        assertEquals("101", inform.getStringExtra("id"));
        Activity report = Robolectric.buildActivity(InformActivity.class, inform).setup().get();
        ((EditText) report.findViewById(R.id.etReason)).setText("广告骚扰");
        report.findViewById(R.id.btnSubmit).performClick();
        AppRun.until(report::isFinishing);
        assertEquals("举报成功", AppRun.toast());
        JsonObject saved = server.table("reports").get(0).getAsJsonObject();
        assertEquals("101", saved.get("id").getAsString());
        assertEquals("广告骚扰", saved.get("content").getAsString());

        // The creator of circle 7 may delete another's feed in the circle's list.
        open(new Intent().putExtra("circle_id", 7L).putExtra("circle_role", 1), 1);
        row(0).findViewById(R.id.ivShare).performClick();
        tapInDialog("删除");
        AppRun.until(() -> adapter().getCount() == 0);
        assertNull(serverFeed(124));
    }

    private static MyFeed localFeed(long feedId, String text, boolean failed) {
        // Builds a feed stored only on the device, with sender 12 and the failed flag as given.
        // feedContent is itself a JSON string, hence the doubly escaped quotes, so text must not
        // contain quotes or backslashes.
        return MyGsonUtils.fromJson("{\"feedId\":" + feedId + ",\"senderId\":12,\"senderName\":\"小林\",\"feedType\":1,"
                + "\"feedTime\":1797400000000,\"localFeed\":true,\"sendingFailure\":" + failed
                + ",\"feedContent\":\"{\\\"text\\\":\\\"" + text + "\\\"}\"}", MyFeed.class);
    }

    @Test
    public void failedFeedsResendOrDelete() throws Exception {
        // Saved in the order 900003, 900002, 900001. The first page then holds 13 rows, 10 from
        // the server plus these 3, with 900003 in row 0.
        FeedHandler.saveFeed(localFeed(900003, "要删掉的", true), 12, 0);
        FeedHandler.saveFeed(localFeed(900002, "重发这条", true), 12, 0);
        FeedHandler.saveFeed(localFeed(900001, "正在发送", false), 12, 0);
        final List<Intent> broadcasts = new ArrayList<>();
        // Records data-changed broadcasts on the local manager; deleting a failed feed and
        // resending one must each add one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(LocalBroadcastUtils.ACTION_ME_PAGE_DATA_CHANGED));
        open(new Intent(), 13);
        View failed = row(0);
        assertEquals("要删掉的", text(failed, R.id.tvText));
        // A failed feed hides the more menu and shows the failure bar; the still-sending feed in
        // row 2 shows no bar.
        assertEquals(View.GONE, failed.findViewById(R.id.ivShare).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.feed_send_fail_v).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.feed_send_fail_v).getVisibility());
        // Liking a failed feed only asks for a resend, and reposting a feed still being sent only
        // says it is sending.
        failed.findViewById(R.id.tvDigg).performClick();
        assertEquals("请重发", AppRun.toast());
        row(2).findViewById(R.id.tvRepost).performClick();
        assertEquals("动态发送中", AppRun.toast());

        // The earlier row view still works because its listeners act on the item. Confirming
        // removes 900003 from both the list and the database, leaving two local feeds, and the
        // broadcast is counted after a short settle.
        failed.findViewById(R.id.tvDelete).performClick();
        assertEquals("删除此动态？", ((TextView) AppRun.dialog().findViewById(R.id.dialogTitle)).getText().toString());
        tapInDialog("确定");
        assertEquals(900002L, adapter().getItem(0).getFeedId());
        assertEquals(2, FeedHandler.getFeedsByRoleId(12, 0).size());
        AppRun.settle(50);
        assertEquals(1, broadcasts.size());

        // Resending posts 900002, which the server stores as 125 with sender 12. The local copy is
        // then removed, leaving one, and position 1 shows the sent feed with the same text.
        row(0).findViewById(R.id.tvReSend).performClick();
        AppRun.until(() -> adapter().getItem(1).getFeedId() == 125);
        assertEquals("重发这条", text(row(1), R.id.tvText));
        assertEquals(1, FeedHandler.getFeedsByRoleId(12, 0).size());
        assertEquals(12, serverFeed(125).get("senderId").getAsLong());
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void aFeedLeadsOnToItsPeoplePicturesVideoCardDetailAndShare() throws Exception {
        open(new Intent(), 10);
        View first = row(0);
        first.findViewById(R.id.ivAvatar).performClick();
        // The avatar opens the sender's profile with rid 13. A liker's avatar opens rid 14, and
        // that intent, fed back into FeedListActivity, shows the other-person title.
        assertEquals(13L, next().getLongExtra("rid", 0));
        LinearLayout likers = first.findViewById(R.id.llDiggList);
        likers.getChildAt(1).performClick();
        Intent personal = next();
        assertEquals(14L, personal.getLongExtra("rid", 0));
        Activity page = Robolectric.buildActivity(FeedListActivity.class, personal).setup().get();
        assertEquals("TA的动态", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());

        // Child 5 of the strip opens the like list of feed 101, which is expected to load eight
        // rows.
        likers.getChildAt(5).performClick();
        Intent likeList = next();
        assertEquals(101L, likeList.getLongExtra("feed_id", 0));
        final Activity likes = Robolectric.buildActivity(FeedLikeListActivity.class, likeList).setup().get();
        final ListView likeRows = ((PullToRefreshListView) likes.findViewById(R.id.ptrListView)).getRefreshableView();
        AppRun.until(() -> likeRows.getAdapter().getCount() == 8);

        // Tapping the second picture of row 8 opens the pager at index 1 with the large URLs, and
        // the pager shows 2/2.
        row(8).findViewById(R.id.ivPicture2).performClick();
        Intent viewer = next();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", 0));
        assertEquals(server.url() + "files/tall_80x120.png", viewer.getStringArrayExtra("large")[1]);
        Activity images = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        assertEquals("2/2", ((TextView) images.findViewById(R.id.tvIndex)).getText().toString());

        // The picture of the video row starts playback with the video URL on the server.
        row(2).findViewById(R.id.ivPicture).performClick();
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "files/sunrise.mp4", video.getStringExtra("url"));

        row(3).findViewById(R.id.llNewsContent).performClick();
        Intent card = next();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("{\"aid\":68}", ((CommonCard) card.getSerializableExtra("card")).getCardClick());

        // The comment button opens the detail screen with focus_comment set, so the comment box
        // takes focus; item 1 of the detail list, wrapper included, is feed 101.
        row(0).findViewById(R.id.tvComment).performClick();
        Intent detail = next();
        assertTrue(detail.getBooleanExtra("focus_comment", false));
        Activity feed = Robolectric.buildActivity(NewFeedDetailActivity.class, detail).setup().get();
        assertTrue(feed.findViewById(R.id.etComment).isFocused());
        final ListView one = ((PullToRefreshListView) feed.findViewById(R.id.ptrListView)).getRefreshableView();
        assertEquals(101L, ((MyFeed) one.getAdapter().getItem(1)).getFeedId());

        // Repost opens the share dialog; the chat-friend option can only toast that sharing is
        // unavailable, naming the sender's feed.
        row(0).findViewById(R.id.tvRepost).performClick();
        tapInDialog("微信好友");
        assertEquals("微信分享在此不可用：阿May的动态", AppRun.toast());
    }

    /** The row type from the content: picture count and the first picture's width / height. */
    @Test
    public void rowTypeFollowsPictureCountAndRatio() throws Exception {
        // Each case gives the first picture, the picture count and the expected type; any further
        // pictures are wide. For example, two pictures led by a tall one give 5, while a wide or
        // unsized first picture gives 4, and counts of 10 or 0 give 0.
        String wide = "\"http://h/a_1200x800.jpg\"", tall = "\"http://h/a_800x1200.jpg\"";
        String square = "\"http://h/a_1000x900.jpg\"", unknown = "\"http://h/a.jpg\"";
        String local = "\"" + new java.io.File("stubs/server/tall_80x120.png").getAbsolutePath() + "\"";
        String[][] cases = {{wide, "1", "3"}, {wide, "2", "4"}, {tall, "2", "5"}, {unknown, "2", "4"}, {local, "2", "5"},
                {wide, "3", "6"}, {tall, "3", "7"}, {wide, "4", "8"}, {tall, "4", "9"}, {square, "4", "10"},
                {wide, "5", "11"}, {tall, "5", "12"}, {tall, "6", "13"}, {wide, "7", "14"}, {tall, "7", "15"},
                {wide, "8", "16"}, {tall, "8", "17"}, {tall, "9", "18"}, {wide, "10", "0"}, {wide, "0", "0"}};
        for (String[] c : cases) {
            StringBuilder images = new StringBuilder();
            // Builds the images array: the case's picture first, then wide copies up to the count.
            // A count of 0 leaves the array empty.
            for (int i = 0; i < Integer.parseInt(c[1]); i++) {
                images.append(i == 0 ? c[0] : "," + wide);
            }
            // The image quotes are escaped once more because feedContent is a JSON string nested
            // inside the outer JSON.
            MyFeed feed = MyGsonUtils.fromJson("{\"feedType\":2,\"feedContent\":\"{\\\"images\\\":["
                    + images.toString().replace("\"", "\\\"") + "]}\"}", MyFeed.class);
            // The message names the failing case, such as the first picture followed by x3.
            assertEquals(c[0] + " x" + c[1], Integer.parseInt(c[2]), FeedListFragment.buildFeed(feed).getViewType());
        }
    }
}
