/*
 * Checks the shop settings screens against the seeded server: the settings summary, the shop info
 * editor, the customer service numbers, the person responsible, and closing when there is no shop.
 * Screens are built with the shop read back from the server's shops table and passed as the obj
 * extra, and each test confirms its change by reading that table again through savedShop.
 * Robolectric does not launch activities started by a click, so tests take the intent from the
 * shadow queue, build the next screen themselves and hand results back with receiveResult.
 * GraphicsMode NATIVE gives real bitmaps, so the picked image is truly encoded, uploaded and
 * decoded.
 */
package com.zenvolio.app.module.mystore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvolio.app.AppRun;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareBmActivity;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app3057.R;
import com.zenvolio.core.media.activity.MediaPickerActivity;
import com.zenvolio.core.util.MyGsonUtils;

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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.StubServer;

/** The shop's settings and the screens they open, which save the shop through the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStoreSettingsTest {

    /**
     * Set in start and stopped in stop; savedShop reads its shops table to confirm what each
     * screen saved.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Every test starts from the same seed file, which supplies the shop, its notice settings
        // and its bound number.
        server = AppRun.start("stubs/server/seed.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject savedShop() {
        // The predicate accepts any row, so this returns whichever shop row comes first in the
        // table.
        return server.first("shops", r -> true);
    }

    private Intent withShop() {
        // The stored JSON goes through Gson into a RidShop, so each screen receives the shop as
        // currently saved, including changes made earlier in the test.
        return new Intent().putExtra("obj", (RidShop) MyGsonUtils.fromJson(savedShop().toString(), RidShop.class));
    }

    private static String text(Activity screen, int id) {
        // The cast to TextView means the id must name a text view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSettingsShowTheShopOpenItsScreensAndShowTheirChangesOnReturn() throws Exception {
        // The controller is kept so the screen can be paused and resumed around the notice editor.
        ActivityController<MyStoreSettingActivity> settings = Robolectric.buildActivity(MyStoreSettingActivity.class,
                withShop()).setup();
        Activity screen = settings.get();
        assertEquals("小林的店", text(screen, R.id.nameTv));
        // The customer notice is on and the order notice is off in the seeded shop.
        assertEquals("已打开", text(screen, R.id.customerNotice));
        assertEquals("未打开", text(screen, R.id.orderNotice));
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.topPanel).performClick();
        assertEquals(MyStoreInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.customerNoticeLl).performClick();
        // The customer notice row opens the notice editor with type 0, and the order notice row
        // below uses type 1.
        assertEquals(0, shadow.getNextStartedActivity().getIntExtra("type", 0));
        screen.findViewById(R.id.responsibleLl).performClick();
        assertEquals(StorePersonResponsibleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.qrcodeLl).performClick();
        Intent poster = shadow.getNextStartedActivity();
        assertEquals(OutDoorShareBmActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(5, poster.getIntExtra("index", 0));
        screen.findViewById(R.id.orderNoticeLl).performClick();
        Intent orders = shadow.getNextStartedActivity();
        assertEquals(1, orders.getIntExtra("type", 0));

        // Pausing the settings screen as if it were covered means the later resume is what
        // refreshes the order notice text.
        settings.pause();
        // The notice editor is built from the intent the settings screen started, which carries
        // type 1 and the shop.
        Activity notices = Robolectric.buildActivity(CustomServiceSettingActivity.class, orders).setup().get();
        notices.findViewById(R.id.customServiceSwitchButton).performClick();
        // Turning the switch on saves isNeedNotify as 1; the extra settle lets the reply finish
        // before the editor closes.
        AppRun.until(() -> savedShop().get("isNeedNotify").getAsInt() == 1);
        AppRun.settle(300);
        notices.finish();
        settings.resume();
        // The settings screen shows the saved change once it resumes.
        assertEquals("已打开", text(screen, R.id.orderNotice));
    }

    @Test
    public void theShopInfoUploadsAPickedHeaderImageAndSavesAnEditedName() throws Exception {
        // A 300 by 300 PNG in the public Pictures folder becomes the picker's first item.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "shop.png"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = Robolectric.buildActivity(MyStoreInfoActivity.class, withShop()).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.storeBgLl).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The picker is built from the intent the info screen started for a result.
        Activity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick.intent).setup().get();
        ListView files = picker.findViewById(android.R.id.list);
        // Clicking the row and checking it both select item 0 before the confirm button is
        // pressed.
        files.performItemClick(files.getChildAt(0), 0, 0);
        files.setItemChecked(0, true);
        picker.findViewById(android.R.id.button1).performClick();
        // The picker returns the chosen file's path under extra_single_image_path.
        File picked = new File(shadowOf(picker).getResultIntent().getStringExtra("extra_single_image_path"));
        File away = new File(picked.getPath() + ".away");
        // With the file moved away, the first delivery should end in the upload failed toast, with
        // no loading dialog left open.
        picked.renameTo(away);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppRun.until(() -> "店招图片上传失败".equals(AppRun.toast()));
        assertFalse(AppRun.dialog().isShowing());
        // Putting the file back and delivering the same result again retries the upload.
        away.renameTo(picked);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The wait ends when shopImg points into the path where the server keeps uploaded images.
        AppRun.until(() -> savedShop().get("shopImg").getAsString().contains("/zenvolio/image/5/"));
        try (InputStream in = new URL(savedShop().get("shopImg").getAsString()).openStream()) {
            // The stored image is 300 * 2 / 3 = 200 pixels high, shorter than the 300 pixel square
            // that was picked.
            assertEquals(300 * 2 / 3, android.graphics.BitmapFactory.decodeStream(in).getHeight());
        }

        screen.findViewById(R.id.storeNameLl).performClick();
        // Editing the name goes through TextEditActivity for a result; the returned text extra
        // updates storeName and is saved as shopName.
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("text", "小林的山野店"));
        AppRun.until(() -> "小林的山野店".equals(text(screen, R.id.storeName)));
        assertEquals("小林的山野店", savedShop().get("shopName").getAsString());
    }

    @Test
    public void aNumberIsAddedWithTheCodeSentToItUnboundAndTheSwitchSaved() throws Exception {
        ActivityController<CustomServiceSettingActivity> controller = Robolectric.buildActivity(CustomServiceSettingActivity.class,
                withShop()).setup();
        Activity screen = controller.get();
        RecyclerView numbers = screen.findViewById(R.id.recyclerView);
        // The seeded shop has one bound number, shown in the first row.
        assertEquals("已绑定：13800000001", ((TextView) numbers.getChildAt(0).findViewById(R.id.bindPhoneTv)).getText());
        // Turning the consult switch off saves isNeedConsult as 0.
        screen.findViewById(R.id.customServiceSwitchButton).performClick();
        AppRun.until(() -> savedShop().get("isNeedConsult").getAsInt() == 0);

        screen.findViewById(R.id.addCustomService).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        // Pausing lets the later resume refresh the number list with the new binding.
        controller.pause();
        Activity adding = Robolectric.buildActivity(AddStoreNotityActivity.class, add).setup().get();
        EditText phone = adding.findViewById(R.id.et_phone_num);
        TextView getCode = adding.findViewById(R.id.verify_btn);
        // A seven digit number is refused at once, since the toast is checked without waiting.
        phone.setText("1390000");
        getCode.performClick();
        assertEquals("手机号码格式有问题", AppRun.toast());
        // An 11 digit number starting with 2 ends in the same toast. The wait also requires the
        // button to be clickable, so no countdown has started.
        phone.setText("23900000002");
        getCode.performClick();
        AppRun.until(() -> "手机号码格式有问题".equals(AppRun.toast()) && getCode.isClickable());
        phone.setText("13900000002");
        getCode.performClick();
        // A valid number starts a 60 second countdown on the button, which reads 59 after a little
        // over a second.
        AppRun.until(() -> "重发（60″）".equals(getCode.getText().toString()));
        AppRun.settle(1100);
        assertEquals("重发（59″）", getCode.getText().toString());
        // Setting tag 1 on the button is expected to end the countdown, bringing back the get code
        // text and a clickable button so a second request can be checked.
        getCode.setTag(1);
        AppRun.until(() -> "获取验证码".equals(getCode.getText().toString()) && getCode.isClickable());
        getCode.performClick();
        AppRun.until(() -> "重发（60″）".equals(getCode.getText().toString()));
        AppRun.settle(1100);
        assertEquals("重发（59″）", getCode.getText().toString());
        // The code the server recorded for the number is read here, and the first entry below is
        // chosen to differ from it.
        String code = server.first("sentCodes", r -> StubServer.is(r, "phone", "13900000002")).get("code").getAsString();
        ((EditText) adding.findViewById(R.id.verifyEdt)).setText(code.equals("000000") ? "111111" : "000000");
        adding.findViewById(R.id.btn_bind).performClick();
        // A wrong code gives the code error toast and keeps the screen open; the right code then
        // binds the number.
        AppRun.until(() -> "验证码错误".equals(AppRun.toast()));
        ((EditText) adding.findViewById(R.id.verifyEdt)).setText(code);
        adding.findViewById(R.id.btn_bind).performClick();
        AppRun.until(adding::isFinishing);
        controller.resume();
        AppRun.settle(100);
        assertEquals("已绑定：13900000002", ((TextView) numbers.getChildAt(0).findViewById(R.id.bindPhoneTv)).getText());
        // The new number goes first in consultInfos, which is saved as a JSON array string.
        assertEquals("[\"13900000002\",\"13800000001\"]", savedShop().get("consultInfos").getAsString());

        // Unbinding the second row removes the old number from the list and from the saved array.
        numbers.getChildAt(1).findViewById(R.id.unBindTv).performClick();
        AppRun.until(() -> numbers.getChildCount() == 1);
        assertEquals("[\"13900000002\"]", savedShop().get("consultInfos").getAsString());
    }

    @Test
    public void thePersonResponsibleIsSaved() throws Exception {
        Activity screen = Robolectric.buildActivity(StorePersonResponsibleActivity.class,
                withShop()).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王");
        // Typing a name shows the clear button; tapping it empties the field and hides the button.
        assertTrue(screen.findViewById(R.id.usernameClearImg).isShown());
        screen.findViewById(R.id.usernameClearImg).performClick();
        assertFalse(screen.findViewById(R.id.usernameClearImg).isShown());
        ((EditText) screen.findViewById(R.id.et_name)).setText("王山");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13700000003");
        // Once both a name and a phone number are entered, the bind button is enabled.
        assertTrue(screen.findViewById(R.id.btn_bind).isEnabled());
        screen.findViewById(R.id.btn_bind).performClick();
        AppRun.until(screen::isFinishing);
        assertEquals("添加负责人成功", AppRun.toast());
        // leader is saved as a JSON object string holding the name and phone.
        assertEquals("{\"name\":\"王山\",\"phone\":\"13700000003\"}", savedShop().get("leader").getAsString());
    }

    @Test
    public void theShopScreensCloseWithoutAShop() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(AddStoreNotityActivity.class, CustomServiceSettingActivity.class,
                MyStoreSettingActivity.class, StorePersonResponsibleActivity.class)) {
            // The empty intent carries no obj shop, and create alone is enough for each of these
            // screens to finish.
            assertTrue(Robolectric.buildActivity(type, new Intent()).create().get().isFinishing());
        }
    }
}
