/*
 * Exercises four shopping screens under Robolectric against a seeded local server: the invitation
 * code, the logistics list, the system message list and the QR code. Each test launches a screen
 * through its newIntent factory or an explicit intent, using the plain Activity built in start as
 * the context. It then polls with AppRun.until, or waits with AppRun.settle, until the
 * asynchronous load has landed. Assertions read views, the list adapter unwrapped from its header
 * wrapper, the clipboard, the local message database, the last toast and the dialog opened by a
 * tap.
 */
package com.zenvolio.app.module.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.AppRun;
import com.zenvolio.app.database.handler.ShoppingMsgHandler;
import com.zenvolio.app3057.R;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.database.bean.BusinessMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingScreensTest {

    private StubServer server;
    /**
     * Serves only as a Context for the newIntent factories and explicit intents; it is built but
     * never taken through its lifecycle.
     */
    private Activity caller;

    @Before
    public void start() throws Exception {
        server = AppRun.start("stubs/server/seed.json");
        caller = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The screen's own adapter behind the list's header and footer rows. */
    private static ListAdapter rows(ListView list) {
        // The cast assumes the list carries header or footer rows, which is when ListView wraps
        // its adapter. Positions in the wrapped adapter then start at 0, with no header rows
        // counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Clicks the view showing the text inside the dialog that AppRun.dialog returns, such as a
     * copy or share menu entry.
     */
    private void tapInDialog(String text) {
        AppRun.withText(AppRun.dialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void invitationCodeShowsCopiesAndShares() throws Exception {
        // Role 12 with interest 34 is the seeded pair for which the server returns a code; the
        // later test with role 99 gets a refusal instead.
        Activity screen = Robolectric.buildActivity(ShoppingInvitationFriendActivity.class,
                ShoppingInvitationFriendActivity.newIntent(caller, 12, 34, null, "小林的店", "")).setup().get();
        final TextView code = screen.findViewById(R.id.tv_invitation_code);
        // Polls rather than sleeping a fixed time because the code arrives from a network request;
        // contentEquals compares the CharSequence directly.
        AppRun.until(() -> "ZV8K2Q".contentEquals(code.getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content).getVisibility());

        // A long press on the content area opens the copy dialog. Copying must put the code in the
        // first clip item and show the copied toast.
        screen.findViewById(R.id.rl_content).performLongClick();
        tapInDialog("复制");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZV8K2Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", AppRun.toast());

        screen.findViewById(R.id.btn_apply).performClick();
        tapInDialog("微信好友");
        // The shared text is the fixed invitation slogan, not the shop name passed to newIntent.
        assertEquals("微信分享在此不可用：和我一起，轻松赚提成！", AppRun.toast());
    }

    @Test
    public void invitationContentStaysHiddenWhenTheServerRefuses() throws Exception {
        Activity screen = Robolectric.buildActivity(ShoppingInvitationFriendActivity.class,
                ShoppingInvitationFriendActivity.newIntent(caller, 99, 34, null, "", "")).setup().get();
        AppRun.settle(1500);
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void logisticsListsTheCarriersEntriesNewestHighlighted() throws Exception {
        Activity screen = Robolectric.buildActivity(ShoppingLogisticsActivity.class,
                ShoppingLogisticsActivity.newIntent(caller, 34, "SF1001", "顺丰速运", "8801")).setup().get();
        final ListView list = screen.findViewById(android.R.id.list);
        // Waits for all four entries. getView is then called with no recycled view, so each row is
        // inflated fresh from the adapter's current data.
        AppRun.until(() -> rows(list).getCount() == 4);
        assertEquals("快递单号：SF1001", ((TextView) screen.findViewById(R.id.tv_logistics_id)).getText().toString());
        TextView newest = rows(list).getView(0, null, list).findViewById(R.id.tv_logistics_content);
        TextView older = rows(list).getView(1, null, list).findViewById(R.id.tv_logistics_content);
        assertEquals("已签收，签收人：本人", newest.getText().toString());
        // Only row 0, the newest entry, takes the highlight colour; the following row is black.
        assertEquals(screen.getResources().getColor(R.color.shopping_logistics), newest.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.black), older.getCurrentTextColor());

        Activity unknown = Robolectric.buildActivity(ShoppingLogisticsActivity.class,
                ShoppingLogisticsActivity.newIntent(caller, 34, "SF0000", "顺丰速运", "8802")).setup().get();
        AppRun.settle(1500);
        assertEquals(0, rows((ListView) unknown.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void messagesPageNewestFirstAndATapMarksRead() throws Exception {
        // Stores twelve messages of one role and type with times from 1000 to 12000 ms.
        // Newest-first order therefore puts title 12 at position 0 and title 1 at position 11.
        for (int i = 1; i <= 12; i++) {
            BusinessMessage message = new BusinessMessage();
            message.setRid(12);
            message.setType(40012);
            message.setTitle("账户变动 " + i);
            message.setTime(1000L * i);
            ChatService.receiveBusinessSystemMsg(message);
        }
        Activity screen = Robolectric.buildActivity(ShoppingSystemMessageActivity.class,
                ShoppingSystemMessageActivity.newIntent(caller, 40012)).setup().get();
        final ListView list = screen.findViewById(android.R.id.list);
        // The first page holds ten rows. The remaining two arrive only after the scroll listener
        // sees the list idle at its last position.
        AppRun.until(() -> rows(list).getCount() == 10);
        assertEquals("账户变动 12", ((BusinessMessage) rows(list).getItem(0)).getTitle());

        // Selecting the last row of the full adapter, headers and footers included, and then
        // firing SCROLL_STATE_IDLE by hand imitates the user reaching the bottom.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppRun.settle(100);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.until(() -> rows(list).getCount() == 12);
        assertEquals("账户变动 1", ((BusinessMessage) rows(list).getItem(11)).getTitle());

        // Position getHeaderViewsCount() is the first data row, the newest message, and tapping it
        // is expected to mark it read in the database.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        AppRun.settle(500);
        // With limit 1 and offset 0 this is expected to return the newest stored message of role
        // 12 and type 40012, the one tapped.
        List<BusinessMessage> saved = ShoppingMsgHandler.getBusinessMessageByRidAndTypeOrderDescLimit(12L, 40012, 1, 0);
        assertEquals(1, saved.get(0).getIsRead());

        // Finishing must leave RESULT_OK and an intent carrying the shown type as the screen's
        // result.
        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(40012, shadowOf(screen).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void aTypeWithoutMessagesSaysSo() throws Exception {
        // No message of type 40013 is stored, so the empty view must be shown with its text.
        Activity screen = Robolectric.buildActivity(ShoppingSystemMessageActivity.class,
                ShoppingSystemMessageActivity.newIntent(caller, 40013)).setup().get();
        AppRun.settle(1000);
        TextView empty = screen.findViewById(R.id.emptyTv);
        assertEquals("暂无降价滴消息(〃v〃)", empty.getText().toString());
        assertTrue(empty.isShown());
    }

    @Test
    public void qrCodeIsDrawnSavedAndShared() throws Exception {
        Intent intent = new Intent(caller, ShoppingQRCodeActivity.class).putExtra("role_id", 12L)
                .putExtra("intrest_id", 34L).putExtra("name", "小林的店").putExtra("club_desc", "好物分享")
                .putExtra("imageUrl", server.url() + "files/avatar.png");
        Activity screen = Robolectric.buildActivity(ShoppingQRCodeActivity.class, intent).setup().get();
        final ImageView qr = screen.findViewById(R.id.iv_qr_code);
        // The QR bitmap is set asynchronously, hence polling until the image view has a drawable.
        AppRun.until(() -> qr.getDrawable() != null);

        screen.findViewById(R.id.save).performClick();
        // The saved file name is built from the role id, code plus 12, inside the image save
        // directory.
        File saved = new File(FileSaveDir.SAVE_IMAGE + "code12.png");
        assertTrue(saved.length() > 0);
        assertEquals("图片已保存到" + saved.getPath(), AppRun.toast());

        screen.findViewById(R.id.share).performClick();
        tapInDialog("微信朋友圈");
        assertEquals("微信分享在此不可用：小林的店", AppRun.toast());

        // a role without an avatar still gets its code
        intent.removeExtra("imageUrl");
        // Reuses the same intent object with the avatar URL removed; the only check is that a code
        // is still drawn.
        Activity plain = Robolectric.buildActivity(ShoppingQRCodeActivity.class, intent).setup().get();
        AppRun.until(() -> ((ImageView) plain.findViewById(R.id.iv_qr_code)).getDrawable() != null);
    }
}
