/*
 * Checks the calendar event list opened with iid 1000 against the seeded server. It covers each
 * row's theme, place, price, start, sign-up and tag views, the rolling banner, opening an event,
 * following another world from a row, and how weekly start days are written. The tall screen
 * qualifier lets the banner row and four activity rows all lay out, so their view holders exist
 * without scrolling. text and tags return null or 0 for hidden views, so a test can assert that a
 * field is absent.
 */
package com.zenvolio.app.module.outdoors.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.module.outdoors.activity.CalenderEventActivity;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.MyGsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CalenderEventTest {

    private StubServer server;
    private CalenderEventActivity screen;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server = AppRun.start("stubs/server/seed.json");
        // The activity is built fresh before every test, after the server has started.
        screen = Robolectric.buildActivity(CalenderEventActivity.class, new Intent().putExtra("iid", 1000L)).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Five children are the banner row plus four activities.
        AppRun.until(() -> list.getChildCount() == 5);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(int position, int id) {
        View view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // A hidden view reads as null rather than as its stale text.
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    private int tags(int position) {
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        // Tag views are counted only when the tag area is shown; otherwise the count is 0.
        return row.findViewById(R.id.ll_tag).isShown() ? ((ViewGroup) row.findViewById(R.id.tagview)).getChildCount() : 0;
    }

    @Test
    public void theWorldsActivitiesShowWithTheirWorldsAndBannersRoll() throws Exception {
        // by start time: 1 (徒步, world 34), 3 (读书会, 34), 4 (夜骑, 56), 2 (骑行七日, 34)
        assertEquals("周末香山徒步", text(1, R.id.event_theme));
        assertEquals("北京 - 香山", text(1, R.id.event_content));
        assertEquals("免费", text(1, R.id.event_price));
        // The date is formatted in the default time zone, as the row formats it, and is followed
        // by the trip length.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(1798000000000L)) + " 出发 /2天", text(1, R.id.event_starttime));
        assertEquals("已有12人报名", text(1, R.id.event_number));
        assertEquals(2, tags(1));
        assertEquals("来自‘山野’", text(1, R.id.tv_world_tag));
        // Row 2 shows a starting-from price and closed sign-up, and has no tags.
        assertEquals("¥59起", text(2, R.id.event_price));
        assertEquals("报名结束", text(2, R.id.event_number));
        assertEquals(0, tags(2));
        assertEquals("¥20", text(3, R.id.event_price));
        // Row 3 hides its start time entirely.
        assertEquals(null, text(3, R.id.event_starttime));
        assertEquals("¥1280", text(4, R.id.event_price));
        // Row 4 starts on weekdays taken from its subTag, as the last test works through.
        assertEquals("每周一三出发 / 7天", text(4, R.id.event_starttime));
        assertEquals("暂时没有人报名", text(4, R.id.event_number));
        assertEquals(3, tags(4));

        // The banner pager is the first child of the header row at index 0.
        ViewPager banners = (ViewPager) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(0, banners.getCurrentItem());
        // After a little over three seconds the banner has moved one page by itself.
        AppRun.settle(3100);
        assertEquals(1, banners.getCurrentItem());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult event = shadowOf(screen).getNextStartedActivityForResult();
        // An event opens for a result with request code 512 and carries the activity's id and
        // title.
        assertEquals(512, event.requestCode);
        assertEquals(EventInfoActivity.class.getName(), event.intent.getComponent().getClassName());
        assertEquals(3L, event.intent.getLongExtra("id", 0));
        assertEquals("山野读书会", event.intent.getStringExtra("extra_title"));
    }

    @Test
    public void followingAnotherWorldJoinsIt() throws Exception {
        // Row 3 is the ride in world 56, which is not yet followed, so it offers to follow; row 1
        // instead names the world it comes from.
        assertEquals("关注‘骑行’", text(3, R.id.tv_world_tag));
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_world_tag).performClick();
        // Following adds a role for interest 56 and lights the app bar dot, while the role for
        // world 34 stays.
        AppRun.until(() -> BaseApplication.getRoleByInterestId(56) != null);
        assertTrue(screen.findViewById(R.id.appBarLeftDot).isShown());
        assertNotNull(BaseApplication.getRoleByInterestId(34));
    }

    @Test
    public void theWeeklyPeriodNamesTheDays() throws Exception {
        // The expected texts show bit 0 of subTag as Monday through bit 6 as Sunday. 64 is bit 6
        // alone, which gives Sunday; 126 sets bits 1 to 6, which gives Tuesday to Sunday; 255
        // covers all seven days and reads as every day; 0 names no day. Without tripDur the length
        // reads as 1 day.
        List<ActivityInfo> activities = MyGsonUtils.fromJson("[{subType:2, subTag:0}, {subType:4, subTag:64},"
                + "{subType:2, subTag:126}, {subType:4, subTag:255}, {subType:2, subTag:1, tripDur:3}]",
                new TypeToken<List<ActivityInfo>>() {}.getType());
        ((CalenderEventAdapter) list.getAdapter()).setData(activities, null);
        // Once setData has run, the texts are read from position 0 with no banner row.
        AppRun.settle(100);
        assertEquals("每周出发 / 1天", text(0, R.id.event_starttime));
        assertEquals("每周日出发 / 1天", text(1, R.id.event_starttime));
        assertEquals("每周二三四五六日出发 / 1天", text(2, R.id.event_starttime));
        assertEquals("每天出发 / 1天", text(3, R.id.event_starttime));
        assertEquals("每周一出发 / 3天", text(4, R.id.event_starttime));
    }
}
