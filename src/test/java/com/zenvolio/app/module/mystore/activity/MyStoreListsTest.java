/*
 * Drives the shop screen and the distribution market screen under Robolectric against a server
 * started from a seed file, and checks what their recycler lists show. Each test builds an
 * activity, waits through AppRun.until for the first load to fill the adapter, then reads rows by
 * scrolling to each one with titles. Filters are changed through pick, which taps a header view
 * and then an option in the pop-up window that Robolectric records as the newest. Header views are
 * found with header, which scrolls to the top first, so a check never depends on how far an
 * earlier step scrolled.
 */
package com.zenvolio.app.module.mystore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.utils.UpdateMyStoreInfoUtils;
import com.zenvolio.app3057.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.StubServer;

/** My shop and the distribution market: their lists, tabs, filters, calendar and styles. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreListsTest {

    /**
     * Set in start and stopped in stop; tests read and edit its tables directly to shape what the
     * screens load.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Every test starts from the same seed file, and the expected names, titles and counts
        // below depend on its contents.
        server = AppRun.start("stubs/server/seed.json");
    }

    @After
    public void stop() {
        // JUnit runs @After even when a test fails, so the server is stopped after every test.
        server.stop();
    }

    /** The titles of the list's rows after the headers, scrolled to one by one. */
    private static List<String> titles(RecyclerView list, int headers) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // Only rows from index headers up to the adapter's count are read. A row off screen has no
        // view holder, so each one is scrolled into place and given 40 ms to lay out before its
        // event_theme text is read.
        for (int i = headers; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.settle(40);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.event_theme)).getText().toString());
        }
        // Scrolling back to the top leaves later header lookups and scroll offsets starting from
        // position 0.
        list.scrollToPosition(0);
        AppRun.settle(40);
        return titles;
    }

    private static PopupWindow popup() {
        // This is the last pop-up the application showed, or null before any has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the tab, then the option of the pop-up it opens, and waits for the list to change. */
    private static void pick(View tab, String option) throws InterruptedException {
        // The current pop-up is kept so the wait below can tell a newly opened one from an old one
        // that is still recorded.
        PopupWindow before = popup();
        tab.performClick();
        // The wait ends only when a different pop-up is recorded and its content holds a view with
        // the option's text, so the click never lands on a stale or still empty list.
        AppRun.until(() -> popup() != before
                && AppRun.withText(popup().getContentView(), option) != null);
        AppRun.withText(popup().getContentView(), option).performClick();
        // The 500 ms wait lets the filtered request return and the adapter refresh before the
        // caller reads titles.
        AppRun.settle(500);
    }

    private static View header(RecyclerView list, int position, int id) {
        // Header rows only have view holders while they are on screen, so the list is scrolled to
        // the top before the lookup.
        list.scrollToPosition(0);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void myShopListsItsActivitiesFiltersThemByPlaceAndDayAndOpensItsScreens() throws Exception {
        // setup runs create, start, resume and visible, so the first load begins at once.
        Activity screen = Robolectric.buildActivity(MyStoreActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The count of six is four header rows, as the titles(list, 4) calls show, plus the shop's
        // two activities.
        AppRun.until(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("小林的店", ((TextView) header(list, 0, R.id.nameTv)).getText());
        assertEquals("山野好物分享", ((TextView) header(list, 0, R.id.signature)).getText());
        assertEquals(Arrays.asList("周末香山徒步", "怒江骑行七日"), titles(list, 4));
        // Position 4 is the first activity row, right after the headers.
        assertEquals("北京/2天行程", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.event_content)).getText());
        assertEquals("佣金：￥15", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.commissionTv)).getText());

        // the tab and filter bar sticks at the top once the shop header scrolls away
        View bar = screen.findViewById(R.id.suspension_bar);
        // Scrolling past the header's height plus 10 pixels moves the shop header out of view,
        // which should show the floating bar with its tab titles.
        list.scrollBy(0, list.findViewHolderForAdapterPosition(0).itemView.getHeight() + 10);
        assertTrue(bar.isShown() && screen.findViewById(R.id.titleTab).isShown());
        // This scroll passes the bottom of the first visible child and the whole of the next one,
        // so the row holding the filters is gone too and the bar shows the sort titles.
        list.scrollBy(0, list.getChildAt(0).getBottom() + list.getChildAt(1).getHeight() + 1);
        assertTrue(bar.isShown() && screen.findViewById(R.id.titleSort).isShown());

        // Choosing 云南 keeps one row. Choosing the same option a second time clears the filter, and
        // both rows come back.
        pick(screen.findViewById(R.id.destinationLl), "云南");
        assertEquals(Arrays.asList("怒江骑行七日"), titles(list, 4));
        pick(screen.findViewById(R.id.destinationLl), "云南");
        assertEquals(2, titles(list, 4).size());

        // the calendar marks the start days of the listed activities; a day lists that day's activities
        header(list, 1, R.id.calendarIv).performClick();
        // The calendar icon sits in header row 1, and its pop-up holds the month pager.
        View calendar = popup().getContentView();
        MonthPager pager = calendar.findViewById(R.id.calendar_view);
        Calendar now = Calendar.getInstance();
        // The offset counts months to December 2026: twelve for each year of difference, plus the
        // months left to December. For example, from March 2025 (MONTH 2) it is 12 + 11 - 2 = 21
        // pages ahead.
        pager.setCurrentItem(pager.getCurrentItem() + (2026 - now.get(Calendar.YEAR)) * 12 + 11 - now.get(Calendar.MONTH));
        AppRun.settle(100);
        // The adapter reuses three month views, so the shown month sits at the current item modulo
        // 3.
        View month = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        Calendar start = Calendar.getInstance();
        // The day of the month is computed in the default time zone, so the expected marked day
        // follows the zone the test runs in.
        start.setTimeInMillis(1798000000000L);
        // withText finds the day's number label, and its parent is the day cell that holds the
        // marker view.
        View day = (View) AppRun.withText(month, String.valueOf(start.get(Calendar.DAY_OF_MONTH))).getParent();
        assertEquals(View.VISIBLE, day.findViewById(R.id.maker).getVisibility());
        // Day 20 has no listed activity, so its marker stays invisible.
        assertEquals(View.INVISIBLE, ((View) AppRun.withText(month, "20").getParent()).findViewById(R.id.maker).getVisibility());
        day.performClick();
        AppRun.settle(500);
        // Choosing the marked day narrows the list to the one activity starting that day.
        assertEquals(Arrays.asList("周末香山徒步"), titles(list, 4));

        header(list, 0, R.id.storeSetTv).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each click is
        // checked against its own intent.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyStoreSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the shop as a serializable extra under obj, here the shop
        // with id 1 from the seed.
        assertEquals(1, ((RidShop) settings.getSerializableExtra("obj")).getId());
        header(list, 0, R.id.storeListTv).performClick();
        assertEquals(DistributionMarketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoShopTheTabsWaitAndWithNoCategoriesNoPopupOpens() throws Exception {
        // Emptying the shops table and clearing the cached details leaves the shop screen with no
        // shop to load.
        server.table("shops").asList().clear();
        UpdateMyStoreInfoUtils.getInstance().setShopDetails(null);
        Activity shop = Robolectric.buildActivity(MyStoreActivity.class, new Intent()).setup().get();
        AppRun.settle(500);
        // Both tabs are clicked with no shop loaded; the test only needs neither click to throw.
        shop.findViewById(R.id.goodsTv).performClick();
        shop.findViewById(R.id.eventTv).performClick();

        // With the goods type table empty, the market's type filter has no options to offer.
        server.table("goodsTypes").asList().clear();
        Activity market = Robolectric.buildActivity(DistributionMarketActivity.class, new Intent()).setup().get();
        RecyclerView list = market.findViewById(R.id.recyclerView);
        AppRun.until(() -> list.getAdapter().getItemCount() == 6);
        // Switching the market to goods brings up the filter row that holds playWhatLl.
        header(list, 0, R.id.goodsTv).performClick();
        AppRun.settle(500);
        // If the latest pop-up is the same object after the tap, no new pop-up was shown.
        PopupWindow before = popup();
        header(list, 2, R.id.playWhatLl).performClick();
        AppRun.settle(500);
        assertEquals(before, popup());
        // The filter is also not left marked as selected when nothing opens.
        assertFalse(header(list, 2, R.id.playWhatLl).isSelected());
    }

    @Test
    public void theMarketListsTheWorldsActivitiesAndGoodsAndFiltersTheGoodsByBrandSortAndType() throws Exception {
        Activity screen = Robolectric.buildActivity(DistributionMarketActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Six items: three header rows, then three activities from the seed.
        AppRun.until(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("周末香山徒步", "怒江骑行七日", "山野读书会"), titles(list, 3));
        // The 3-7天 option keeps only the multi-day ride.
        pick(header(list, 2, R.id.tripDayLl), "3-7天");
        assertEquals(Arrays.asList("怒江骑行七日"), titles(list, 3));

        header(list, 0, R.id.goodsTv).performClick();
        // Switching to goods reloads the list, again as three headers plus three goods.
        AppRun.until(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("轻量帐篷", "登山背包", "牛肉干"), titles(list, 3));
        // In goods mode the second filter reads 按品牌选, so destinationLl now chooses a brand.
        assertEquals("按品牌选", ((TextView) header(list, 2, R.id.itemName2Tv)).getText());
        pick(header(list, 2, R.id.destinationLl), "山野牌");
        assertEquals(Arrays.asList("轻量帐篷", "牛肉干"), titles(list, 3));
        // Sorting by price from low to high reverses the order of the two goods of that brand.
        pick(header(list, 2, R.id.sortLl), "按照价格从低到高");
        assertEquals(Arrays.asList("牛肉干", "轻量帐篷"), titles(list, 3));
        // Position 3 is the first goods row, and its event_starttime view shows the sold count.
        assertEquals("累计售出：300件", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.event_starttime)).getText());
        pick(header(list, 2, R.id.playWhatLl), "帐篷");
        assertEquals(Arrays.asList("轻量帐篷"), titles(list, 3));
        // The goods tab stays selected through all the filter changes.
        assertTrue(header(list, 0, R.id.goodsTv).isSelected());

        // the style button switches the grid rows for the simple rows
        screen.findViewById(R.id.listStyleIv).performClick();
        AppRun.settle(100);
        // After the switch, the first goods row uses a different view type that has no ll_tag
        // view.
        assertEquals(7, list.getAdapter().getItemViewType(3));
        assertEquals(null, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_tag));
    }
}
