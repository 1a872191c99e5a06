package com.zenvolio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.util.MyGsonUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the app under Robolectric against the stub server: for the tests and for the start. */
public class AppRun {

    /**
     * Starts the stub server with the seed, points the app at it, signs in the seed's "account"
     * and hands the seed's "businessMessages" to the chat service and its "notices" to the notice
     * center as if they had arrived.
     */
    public static StubServer start(String seed) throws Exception {
        StubServer server = new StubServer(new File(seed), 0);
        System.setProperty("api.host", server.url());
        JsonObject account = server.data().getAsJsonObject("account");
        BaseApplication.getAccount().edit().putLong("bind_iid", account.get("bind_iid").getAsLong())
                .putString("roles", account.get("roles").toString())
                .putLong("user_id", account.has("user_id") ? account.get("user_id").getAsLong() : 0)
                .putString("access_token", account.has("access_token") ? account.get("access_token").getAsString() : "")
                .commit();
        for (JsonElement message : server.table("businessMessages")) {
            ChatService.receiveBusinessSystemMsg(MyGsonUtils.fromJson(message.toString(), BusinessMessage.class));
        }
        for (JsonElement notice : server.table("notices")) {
            NotifyCenterHandler.getInstance().receive(MyGsonUtils.fromJson(notice.toString(), DbNotifyBean.class));
        }
        return server;
    }

    /** Runs the main looper (and its clock) for the time, while the server and threads work. */
    public static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Settles until the condition holds, at most 10 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle(20);
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible views of the tree that hold text or have an id, as "id: text" lines. */
    public static List<String> visible(View view) {
        List<String> lines = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return lines;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        if (view instanceof TextView || !id.isEmpty()) {
            lines.add(id + ": " + (view instanceof TextView ? ((TextView) view).getText() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(visible(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines;
    }

    /** Finds the visible TextView that shows the text, e.g. a dialog's row. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void png(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the images' fade-ins; the second shows them done.
        root.draw(new Canvas(bitmap));
        settle(500);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Puts JSON extras on the intent: whole numbers as long, "int:N" as int, other text as String,
     * booleans, fractions as double, arrays as String[] and objects as the Serializable class their
     * "class" names, read by Gson (e.g. {"class": "...RidShop", "id": 1}).
     */
    public static Intent putExtras(Intent intent, String json) {
        JsonObject extras = JsonParser.parseString(json).getAsJsonObject();
        for (String key : extras.keySet()) {
            JsonElement value = extras.get(key);
            if (value.isJsonObject()) {
                try {
                    intent.putExtra(key, (java.io.Serializable) MyGsonUtils.fromJson(value.toString(),
                            Class.forName(value.getAsJsonObject().get("class").getAsString())));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
            } else if (value.isJsonArray()) {
                String[] texts = new String[value.getAsJsonArray().size()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = value.getAsJsonArray().get(i).getAsString();
                }
                intent.putExtra(key, texts);
            } else if (value.getAsJsonPrimitive().isBoolean()) {
                intent.putExtra(key, value.getAsBoolean());
            } else if (value.getAsJsonPrimitive().isNumber()) {
                double number = value.getAsDouble();
                if (number == Math.rint(number)) {
                    intent.putExtra(key, value.getAsLong());
                } else {
                    intent.putExtra(key, number);
                }
            } else if (value.getAsString().startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.getAsString().substring(4)));
            } else {
                intent.putExtra(key, value.getAsString());
            }
        }
        return intent;
    }
}
