/*
 * Checks the joined activities list against the seeded server: what tapping a row opens, that
 * quitting a trip removes it, that the next page drops rows already listed and then ends, and the
 * empty text shown for another user. rows reaches the adapter of the screen's first fragment. tap
 * turns an adapter index into a list position by adding the header count, because performItemClick
 * counts header views.
 */
package com.zenvolio.app.module.outdoors.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.activity.JoinedActivitiesActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app3057.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JoinedActivitiesTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.start("stubs/server/seed.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * This relies on the first fragment in the manager being the SuperActivitiesFragment.
     */
    private SuperActivitiesFragment.ActivityInfoAdapter rows(Activity screen) {
        return ((SuperActivitiesFragment) ((JoinedActivitiesActivity) screen).getSupportFragmentManager()
                .getFragments().get(0)).adapter;
    }

    private ListView list(Activity screen) {
        return screen.findViewById(android.R.id.list);
    }

    /** Taps the row of the title, as the list numbers it (after its header row). */
    private void tap(Activity screen, String title) {
        // Every matching row is clicked, so duplicate titles would start several screens.
        for (int i = 0; i < rows(screen).getCount(); i++) {
            if (title.equals(rows(screen).getItem(i).getTitle())) {
                list(screen).performItemClick(null, i + list(screen).getHeaderViewsCount(), 0);
            }
        }
    }

    @Test
    public void joinedActivitiesOpenAndAQuitTripLeavesTheList() throws Exception {
        Activity screen = Robolectric.buildActivity(JoinedActivitiesActivity.class).setup().get();
        // The seed gives three joined activities, with the reading club first.
        AppRun.until(() -> rows(screen).getCount() == 3);
        assertEquals("山野读书会", rows(screen).getItem(0).getTitle());
        ShadowActivity shadow = shadowOf(screen);

        tap(screen, "周末香山徒步");
        Intent event = shadow.getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1L, event.getLongExtra("id", 0));
        // A plain event opens without a type extra, so the default -1 comes back; the reading club
        // is sent with type 1.
        assertEquals(-1, event.getIntExtra("type", -1));
        tap(screen, "山野读书会");
        assertEquals(1, shadow.getNextStartedActivity().getIntExtra("type", 0));

        tap(screen, "怒江骑行七日");
        // A trip opens its detail for a result with request code 101.
        ShadowActivity.IntentForResult trip = shadow.getNextStartedActivityForResult();
        assertEquals(101, trip.requestCode);
        Activity detail = Robolectric.buildActivity(OutdoorsDetailActivity.class, trip.intent).setup().get();
        AppRun.until(() -> detail.findViewById(R.id.quit).isShown());
        detail.findViewById(R.id.quit).performClick();
        AppRun.until(detail::isFinishing);
        // Handing the detail's result code back to the list removes the trip that was quit,
        // leaving two rows.
        shadow.receiveResult(trip.intent, shadowOf(detail).getResultCode(), null);
        assertEquals(2, rows(screen).getCount());
    }

    @Test
    public void theNextPageDropsWhatShiftedIntoItAndEnds() throws Exception {
        // Ten more activities, ids 10 to 19 in world 34, each get a member row for rid 12, so more
        // rows are joined than the first page shows.
        for (int id = 10; id < 20; id++) {
            JsonObject activity = new JsonObject();
            activity.addProperty("id", id);
            activity.addProperty("iid", 34);
            activity.addProperty("title", "活动" + id);
            server.table("activities").add(activity);
            JsonObject member = new JsonObject();
            member.addProperty("aid", id);
            member.addProperty("rid", 12);
            server.table("activityMembers").add(member);
        }
        Activity screen = Robolectric.buildActivity(JoinedActivitiesActivity.class).setup().get();
        // The first page stops at ten rows.
        AppRun.until(() -> rows(screen).getCount() == 10);
        // a trip joined meanwhile puts the last row of page 1 on page 2
        server.table("activityMembers").get(0).getAsJsonObject().addProperty("rid", 99);
        // The extra member row for activity 1 is what pushes a first page row onto page 2.
        JsonObject member = new JsonObject();
        member.addProperty("aid", 1);
        member.addProperty("rid", 12);
        server.table("activityMembers").add(member);

        ListView list = list(screen);
        // Selecting the last data row and then firing an idle scroll state triggers the request
        // for the next page.
        list.setSelection(list.getHeaderViewsCount() + 9);
        AppRun.settle(100);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twelve rows means page 2 added two; the loop checks that no id appears twice, so the
        // shifted row was dropped.
        AppRun.until(() -> rows(screen).getCount() == 12);
        Set<Long> ids = new HashSet<>();
        for (ActivityInfo info : rows(screen).getActivityInfos()) {
            assertTrue(ids.add(info.getId()));
        }
        // After a short wait the footer shows that no more pages remain.
        AppRun.settle(600);
        assertEquals("没有更多了", ((TextView) screen.findViewById(R.id.loadingText)).getText().toString());
    }

    @Test
    public void anAnswerWithoutAListShowsAnotherRolesEmptyList() throws Exception {
        // OUTDOORS_JOINED now answers ok with no list, which the screen must treat as empty.
        server.route(Url.OUTDOORS_JOINED, params -> StubServer.ok());
        Activity screen = Robolectric.buildActivity(JoinedActivitiesActivity.class,
                new Intent().putExtra("rid", 77L).putExtra("user_sex", 1)).setup().get();
        // emptyTv may not exist until the empty view is inflated, which is why the null check
        // comes first.
        AppRun.until(() -> screen.findViewById(R.id.emptyTv) != null && screen.findViewById(R.id.emptyTv).isShown());
        assertEquals("他还没参加过活动", ((TextView) screen.findViewById(R.id.emptyTv)).getText().toString());
        assertEquals(0, rows(screen).getCount());
    }
}
