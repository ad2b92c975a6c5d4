package com.jalletia.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.util.AppBundleKeys;
import server.ApiServer;
import testing.AppTest;

/**
 * The start: the stand-in server up with a few quotes, MainActivity started from the launcher, and
 * a PNG of what a person sees. Run on demand (surefire leaves it out of normal runs):
 *   mvn test -Dtest=ScreenshotTest [-Dscreenshot.screen=<screen code>] [-Dscreenshot.click=<id name>]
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
        settle();
        String screen = System.getProperty("screenshot.screen", "");
        if (!screen.isEmpty()) {
            // the arguments the app's own callers pass to these screens
            Bundle bundle = new Bundle();
            bundle.putString("POST_TYPE", "TEXT");
            bundle.putString("PROFILE_ID", author);
            bundle.putString(AppBundleKeys.moreAppApiUrlKey, "https://api.studio.example/api/ourapps");
            bundle.putString(AppBundleKeys.feedbackEmailKey, "feedback@mail.example");
            activity.loadFragment(Integer.parseInt(screen), bundle);
            settle();
        }
        String click = System.getProperty("screenshot.click", "");
        if (!click.isEmpty()) {
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            settle();
        }
        // every window (activity, then dialogs/popups on top), drawn in z-order; dialogs centred over a dim
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View root = activity.getWindow().getDecorView();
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

    /** Lets the server answer and the images load: three seconds of idling. */
    static void settle() {
        long end = System.currentTimeMillis() + 3000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
