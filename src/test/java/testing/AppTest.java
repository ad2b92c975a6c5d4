package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.database.DatabaseHelper;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalletia.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Base of the job tests: the stand-in server up with empty state, and the app started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps its roots in a static cache: drop an earlier test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
        // the database handle is static: the next test's app gets its own
        DatabaseHelper.getInstance(context()).close();
        ApiServer.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the device in as that server profile, as the sign-in flow leaves it. */
    protected void signIn(String profileId) {
        context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("ProfileID", profileId).commit();
    }

    /** Starts MainActivity from the launcher. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper (and lets worker threads answer) until the condition holds; fails after 15 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
