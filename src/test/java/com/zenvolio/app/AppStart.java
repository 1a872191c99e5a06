/*
 * Runs as a single Robolectric test that serves as a launcher: it seeds the stub server, builds
 * the activity named by -Dscreen with extras from -Dextras, and runs the looper for -Dwait
 * milliseconds, 3000 by default. It then prints the visible views of the screen, those of a
 * showing dialog and the latest toast, and saves a PNG of the decor view.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start (README): runs the app under Robolectric against the stub server seeded from -Dseed,
 * opens -Dscreen with the JSON extras -Dextras ("{host}" is the server's address), prints what shows and writes target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Runs first: it sets api.host for the app and gives the server URL the extras need.
        StubServer server = AppRun.start(System.getProperty("seed", "stubs/server/seed.json"));
        String screen = System.getProperty("screen",
                "com.zenvolio.app.activity.IndexActivity");
        // "{host}" is replaced before parsing, so an extra such as {"url": "{host}/x"} reaches
        // this run's port.
        Intent intent = AppRun.putExtras(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen),
                System.getProperty("extras", "{}").replace("{host}", server.url()));
        // The generic cast is not checked at run time.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle(Long.getLong("wait", 3000));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen);
        for (String line : AppRun.visible(root)) {
            System.out.println(line);
        }
        Dialog dialog = AppRun.dialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String line : AppRun.visible(dialog.getWindow().getDecorView())) {
                System.out.println(line);
            }
        }
        System.out.println("== toast: " + AppRun.toast());
        // Named after the activity class, e.g. target/IndexActivity.png for the default screen.
        String png = "target/" + type.getSimpleName() + ".png";
        AppRun.png(root, png);
        System.out.println("== screen image: " + png);
    }
}
