package com.drarorel.android.nlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: run with {@code mvn -B test -Dtest=StartApp}. Starts the manifest's launcher
 * activity (with the manifest's Application class), lets the main looper run so the first screen hands
 * on as the app does (waiting for the stand-in's answers), then prints the activity on screen with its
 * texts and those of the dialogs it shows, and writes start.png into the build's folder (target).
 * The stand-in server (stubs/server) answers the app's calls meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server runs for the whole start and is stopped even when the start throws.
        server.StandInServer.start();
        try {
            run();
        } finally {
            server.StandInServer.stop();
        }
    }

    private void run() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        // Null when the manifest declares no MAIN/LAUNCHER activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName());
        if (launch == null) {
            System.out.println("The manifest has no launcher activity yet: nothing to start.");
            return;
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // the screens ask the stand-in server for their data: let the looper run in real time until
        // the screen on show and its dialogs have stayed the same for 3 s (30 s at most)
        String shown = "";
        long still = System.currentTimeMillis();
        for (long end = still + 30_000; System.currentTimeMillis() < end && System.currentTimeMillis() - still < 3_000; ) {
            // Runs the tasks due within 100 ms of looper time, then sleeps as long in wall time so
            // that answers from the server's threads can arrive.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // Follows a screen hand-off. The started activity is built and watched from then on,
            // and only the newest activity is checked for further starts.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // The class name is part of the snapshot, so a hand-off to a screen with the same
            // texts still counts as a change.
            String now = activity.getClass().getName() + texts(activity.getWindow().getDecorView()) + dialogTexts();
            if (!now.equals(shown)) {
                shown = now;
                still = System.currentTimeMillis();
            }
        }
        System.out.println("On screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        System.out.print(texts(root));
        System.out.print(dialogTexts());
        // Measured and laid out at exactly the bitmap's 480x800, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // into the build's folder (target, or -DbuildDir), which holds test-classes/com/drarorel/android/nlc
        File out = new File(new File(StartApp.class.getResource("StartApp.class").toURI()).getParentFile(),
                "../../../../../start.png").getCanonicalFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /** The texts of the dialogs on show (each is a window of its own, outside the activity's decor view). */
    private static String dialogTexts() {
        StringBuilder all = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list also keeps dialogs that have since been dismissed, so each one is
            // checked.
            if (dialog.isShowing()) {
                all.append("Dialog:\n").append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return all.toString();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        printTexts(view, all);
        return all.toString();
    }

    private static void printTexts(View view, StringBuilder all) {
        // A view that is not visible hides its whole subtree, so none of its texts is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so they don't add blank lines to the snapshot.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), all);
            }
        }
    }
}
