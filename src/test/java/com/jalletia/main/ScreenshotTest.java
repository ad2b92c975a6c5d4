package com.jalletia.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.util.AppBundleKeys;
import server.ApiServer;
import testing.AppTest;

/**
 * The start: the stand-in server up with a few quotes, MainActivity started from the launcher, and
 * a PNG of what a person sees. Run on demand (surefire leaves it out of normal runs):
 *   mvn test -Dtest=ScreenshotTest [-Dscreenshot.screen=<screen code>] [-Dscreenshot.click=<id name or content description>]
 *            [-Dscreenshot.file=target/screenshot.png]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ScreenshotTest extends AppTest {
    @Test
    public void screenshot() throws Exception {
        String author = ApiServer.addProfile("Ada");
        ApiServer.addPost(author, "Every day is a fresh start.");
        ApiServer.addPost(author, "Be the reason someone smiles today.");
        ApiServer.addPost(author, "Small steps every day.");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        settle(root);
        String screen = System.getProperty("screenshot.screen", "");
        if (!screen.isEmpty()) {
            // the arguments the app's own callers pass to these screens
            Bundle bundle = new Bundle();
            bundle.putString("POST_TYPE", "TEXT");
            bundle.putString("PROFILE_ID", author);
            bundle.putString(AppBundleKeys.moreAppApiUrlKey, "https://api.studio.example/api/ourapps");
            bundle.putString(AppBundleKeys.feedbackEmailKey, "feedback@mail.example");
            activity.loadFragment(Integer.parseInt(screen), bundle);
            settle(root);
        }
        String click = System.getProperty("screenshot.click", "");
        if (!click.isEmpty()) {
            View target = activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
            if (target == null) { // no view of that id: the control that says it, as the toolbar's "Open menu"
                ArrayList<View> found = new ArrayList<>();
                root.findViewsWithText(found, click, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                target = found.get(0);
            }
            target.performClick();
            settle(root);
        }
        // every window (activity, then dialogs/popups on top), drawn in z-order; dialogs centred over a dim
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows) {
            if (w.getWidth() == 0 || w.getHeight() == 0) continue;
            int save = canvas.save();
            if (w != root) {
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                canvas.translate((bitmap.getWidth() - w.getWidth()) / 2f, (bitmap.getHeight() - w.getHeight()) / 2f);
            }
            w.draw(canvas);
            canvas.restoreToCount(save);
        }
        File out = new File(System.getProperty("screenshot.file", "target/screenshot.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Lets the server answer and the images load: three seconds in which the clock moves on in
     * 16 ms steps, each drawn as a screen draws its frames. Frames wait for their vsync (the
     * Choreographer paused), so an animation that keeps asking for frames, as the arc menu's
     * circular reveal does, cannot keep idle() busy; the drawing moves on what is driven by it,
     * as the drawer's slide.
     */
    static void settle(View window) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
            Thread.sleep(10);
        }
    }
}
