/*
 * Drives the outdoor share poster screen under Robolectric against a local server that
 * AppRun.start loads from the seed file before each test and that is stopped after it. Each test
 * builds OutDoorShareBmActivity from an intent made by poster and waits a fixed time with
 * AppRun.settle. It then reads views, the last toast or the open dialog through AppRun helpers.
 * The tests cover the sharer name and title, the QR code size before and after a style switch,
 * saving and sharing, the names shown for shops and distributions, and the failure toast when the
 * poster is never laid out.
 */
package com.zenvolio.app.module.outdoors.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.AppRun;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareBmActivity;
import com.zenvolio.app3057.R;
import com.zenvolio.core.util.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutDoorShareTest {

    /**
     * Recreated for every test, so the picture URLs that poster builds always point at the current
     * server instance.
     */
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
     * Builds the launch intent shared by all three tests: index picks the poster style, and
     * club_desc holds two file URLs on the server, the poster image first and the avatar second.
     * Callers may add further extras to the returned intent.
     */
    private Intent poster(int index) {
        return new Intent().putExtra("index", index).putExtra("extra_title", "周末香山徒步")
                .putExtra("url", "https://m.vendor.example/a/1")
                .putExtra("club_desc", new String[]{server.url() + "files/poster.png", server.url() + "files/avatar.png"});
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the pixel width of the QR bitmap. The cast throws if the image view holds anything but
     * a BitmapDrawable, so it is only called after the screen has settled.
     */
    private static int qrWidth(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.scan_image)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void thePosterOfAStyleIsSavedAndShared() throws Exception {
        // setup takes the activity through create, start, resume and visible, so the poster is
        // laid out before the later capture steps.
        Activity screen = Robolectric.buildActivity(OutDoorShareBmActivity.class, poster(4)).setup().get();
        AppRun.settle(1000);
        assertEquals("Zenvolio", text(screen, R.id.userName));
        assertEquals("周末香山徒步", text(screen, R.id.shareTitle));
        // With style index 4 the code must be wider than 30% of the screen width plus one pixel;
        // on a 1080 px screen, for example, it must be wider than 325.
        assertTrue(qrWidth(screen) > (int) (DeviceUtils.getScreenWidth() * 0.3) + 1);

        AppRun.withText(screen.getWindow().getDecorView(), "样式2").performClick();
        AppRun.settle(1000);
        // After switching to the second style the code must be exactly 30% of the screen width,
        // truncated by the int cast, so 324 on a 1080 px screen.
        assertEquals((int) (DeviceUtils.getScreenWidth() * 0.3), qrWidth(screen));

        screen.findViewById(R.id.save).performClick();
        // The save path is recovered by stripping the saved-to prefix from the toast, so this
        // check depends on the toast keeping that form.
        String saved = AppRun.toast().replace("图片已保存到", "");
        assertTrue(new File(saved).length() > 0);

        screen.findViewById(R.id.share).performClick();
        // The chat-friend option of the share dialog cannot reach any app here, so the test
        // expects the unavailable toast carrying the poster title.
        AppRun.withText(AppRun.dialog().getWindow().getDecorView(), "微信好友").performClick();
        assertEquals("微信分享在此不可用：周末香山徒步", AppRun.toast());
    }

    @Test
    public void theSharerIsTheGivenNameOrTheUsersRoleForADistribution() throws Exception {
        // With a name extra, both name views show that name, whatever the style index.
        Activity shop = Robolectric.buildActivity(OutDoorShareBmActivity.class, poster(5).putExtra("name", "小林的店")
                .putExtra("imageUrl", server.url() + "files/avatar.png")).setup().get();
        AppRun.settle(100);
        assertEquals("小林的店", text(shop, R.id.userName));
        assertEquals("小林的店", text(shop, R.id.userName1));

        // With no name extra but type true, the second name view is expected to show the current
        // role's name from the seed data.
        Activity distribution = Robolectric.buildActivity(OutDoorShareBmActivity.class, poster(2).putExtra("type", true))
                .setup().get();
        AppRun.settle(100);
        assertEquals("小林", text(distribution, R.id.userName1));
    }

    @Test
    public void aPosterNotLaidOutIsNotCaptured() throws Exception {
        // Unlike setup, this chain skips postCreate and visible, so the poster views never get a
        // size and the capture is expected to end in the fetch-failed toast.
        Robolectric.buildActivity(OutDoorShareBmActivity.class, poster(3)).create().start().resume();
        AppRun.settle(900);
        assertEquals("获取失败", AppRun.toast());
    }
}
