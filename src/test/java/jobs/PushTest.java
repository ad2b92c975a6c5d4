/*
 * Drives the app's Firebase messaging service under Robolectric: deliver() packs key/value pairs
 * into a data bundle and runs onMessageReceived on its own thread. The results are then read back
 * from the shadow NotificationManager, the local notification table, shared preferences and
 * PayloadStore. Several tests go on to launch MainActivity and work the notifications list, the
 * update prompt and header, and the follow-back button against the fake ApiServer. AppTest
 * supplies context(), signIn, launch, idleUntil and the controller field, and the @Before step
 * drops the static database handle before any test runs.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.jalletia.gen.FirebaseMessagingService;
import com.jalletia.fragments.SelectedUserIdeasFragment;
import com.jalletia.fragments.UserProfileFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.database.DatabaseHelper;
import app.database.NotificationDao;
import device.PayloadStore;
import device.FollowingStore;
import device.PushTokenStore;
import server.ApiServer;
import testing.AppTest;

/** Push messages as Firebase delivers them to the app's messaging service. */
public class PushTest extends AppTest {

    /**
     * Update payload as XML, sent under the "price" key. The message feeds the prompt and the
     * what's-new dialog, and redirectButtonName becomes the prompt's positive button. The tap
     * intent's redirect URL is a store link for the app's package rather than this redirectUrl.
     */
    static final String UPDATE = "<data><message>Version 2 is out</message><versionCheck>true</versionCheck>"
            + "<versionCode>2</versionCode><versionName>2.0</versionName><redirectButtonName>Update</redirectButtonName>"
            + "<redirectUrl>x</redirectUrl><urlType>1</urlType><noActionMesage>Later then</noActionMesage></data>";

    /** DatabaseHelper keeps its handle in a static: open this app's own database, not an earlier test's. */
    @Before
    public void freshDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    @Test
    public void newTokenIsSavedAndRegistered() {
        // Called directly on the test thread; the token must end up both in PushTokenStore and in
        // the fake server's token map.
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("token-1");

        assertEquals("token-1", PushTokenStore.getToken(context()));
        assertTrue(ApiServer.tokens().containsKey("token-1"));
    }

    /** Other event types are stored without being shown. */
    @Test
    public void approvedPostAndFollowerAreNotifiedAndEveryEventStored() {
        String me = ApiServer.addProfile("Me");
        signIn(me);

        // Type "1" carries a FeedItem JSON and type "2" a FollowedBy JSON, while type "3" carries
        // only a message. Two shown against three unread rows (status "0") means the first two
        // post notifications and all three are saved.
        deliver("Message", "Your post has been approved", "NotificationEventType", "1", "ToProfileId", me,
                "FeedItem", "{\"Id\":3,\"PostType\":\"0\",\"Description\":\"q\",\"Images\":[],\"VideoUrl\":\"\"}",
                "ApprovedOn", "2024-01-02T03:04:05.000Z");
        deliver("Message", "Ann started following you", "NotificationEventType", "2", "ToProfileId", me,
                "FollowedBy", follower("7"), "FollowedOn", "2024-01-02T03:04:05.000Z");
        deliver("Message", "x", "NotificationEventType", "3", "ToProfileId", me);

        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        // The follower notification's title is the name from the FollowedBy JSON, not the Message
        // text.
        assertTrue(shown.stream().anyMatch(n -> "Ann".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        assertEquals(3, new NotificationDao(context()).getNotificationsByStatus("0").size());
    }

    @Test
    public void policyVersionIsStored() {
        // Type "100" carries policy_version, which ends up as a string in the default shared
        // preferences.
        deliver("Message", "policy", "NotificationEventType", "100", "policy_version", "5");

        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(context()).getString("SERVER_POLICY_VERSION", null));
    }

    @Test
    public void updatePayloadIsStoredAndItsAlarmPostsTheNotification() throws Exception {
        Intent open = updateNotificationIntent();

        assertEquals("Version 2 is out", PayloadStore.getStoredPayload(context()).getWhatsNewText());
        // The "type" extra marks the intent for MainActivity, which the next test launches with
        // this intent to get the update prompt.
        assertEquals("pushNotification", open.getStringExtra("type"));
        assertEquals("market://details?id=com.jalletia.gen", open.getStringExtra("NODE_RedirectUrl"));
    }

    @Test
    public void updateNotificationOpensThePromptOverHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, updateNotificationIntent()).setup();

        // The prompt's message is the payload's message and its positive button is
        // redirectButtonName, while the home view pager stays visible beneath it.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out", shadowOf(prompt).getMessage().toString());
        assertEquals("Update", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void messageForAnotherUserIsIgnored() {
        signIn(ApiServer.addProfile("Me"));

        // ToProfileId names a second profile rather than the signed-in one, so nothing is shown
        // and nothing is stored.
        deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", ApiServer.addProfile("Other"),
                "FollowedBy", follower("7"), "FollowedOn", "2024-01-02T03:04:05.000Z");

        assertEquals(0, notifications().size());
        assertEquals(0, new NotificationDao(context()).getAllNotifications().size());
    }

    @Test
    public void repeatedFollowerIsNotNotifiedTwice() {
        String me = ApiServer.addProfile("Me");
        signIn(me);

        // Same follower id "7" twice with different FollowedOn times. Only one notification and
        // one row result, so a repeat is recognised by follower and not by time.
        for (int i = 0; i < 2; i++) {
            deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", me,
                    "FollowedBy", follower("7"), "FollowedOn", "2024-01-0" + (i + 1) + "T03:04:05.000Z");
        }

        assertEquals(1, notifications().size());
        assertEquals(1, new NotificationDao(context()).getAllNotifications().size());
    }

    @Test
    public void bellOpensTheNotificationsAndFollowBackGoesToTheServer() {
        String me = ApiServer.addProfile("Me");
        String ann = ApiServer.addProfile("Ann");
        signIn(me);
        deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", me,
                "FollowedBy", follower(ann), "FollowedOn", "2024-01-02T03:04:05.000Z");
        // The stored update payload counts toward the badge: one follower event plus the update
        // gives "2".
        deliver("price", UPDATE);
        MainActivity activity = launch();

        assertEquals("2", ((TextView) activity.findViewById(R.id.notif_count)).getText().toString());
        ListView list = openNotifications(activity);
        // Row 1 is the follower row; the test waits until its avatar has been fetched from
        // ProfileImageUrl and set as a bitmap.
        idleUntil(() -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(1).findViewById(R.id.imageView_user)).getDrawable() instanceof BitmapDrawable);
        View row = list.getChildAt(1);
        assertTrue(((TextView) row.findViewById(R.id.uNotifyTitle)).getText().toString().contains("Ann"));
        // The row still has the notify_color background while no row is left with status "0".
        // Opening the list marks everything read in storage but keeps the highlight on screen.
        assertEquals(context().getColor(R.color.notify_color), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(0, new NotificationDao(context()).getNotificationsByStatus("0").size());

        // Follow back goes to the server, and FollowingStore fills once the reply arrives, holding
        // the followed profile id.
        row.findViewById(R.id.uFollowUs).performClick();
        idleUntil(() -> FollowingStore.getFollowingList(context()) != null && FollowingStore.getFollowingList(context()).size() == 1);
        assertEquals(ann, FollowingStore.getFollowingList(context()).get(0).getProfileId());
        // Building the row again with a null convertView reflects the adapter's current data,
        // where the follow button is now hidden.
        row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.uFollowUs).getVisibility());
    }

    @Test
    public void updateHeaderShowsWhatsNewAndUpdatesNow() {
        signIn(ApiServer.addProfile("Me"));
        deliver("price", UPDATE);
        MainActivity activity = launch();
        openNotifications(activity);

        // What's new shows the payload message in a dialog. Update now starts the store link and
        // clears the stored payload.
        activity.findViewById(R.id.text_view_whats_new).performClick();
        TextView whatsNew = ShadowDialog.getLatestDialog().findViewById(R.id.text_view_whatsNew);
        assertEquals("Version 2 is out", whatsNew.getText().toString());
        activity.findViewById(R.id.text_view_update_now).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.jalletia.gen", store.getDataString());
        assertNull(PayloadStore.getStoredPayload(context()));
    }

    @Test
    public void maybeLaterDropsTheUpdateHeader() {
        signIn(ApiServer.addProfile("Me"));
        deliver("price", UPDATE);
        MainActivity activity = launch();
        openNotifications(activity);

        // Maybe later removes the header views, so findViewById returns null, and clears the
        // stored payload.
        activity.findViewById(R.id.text_view_maybe_later).performClick();

        assertNull(activity.findViewById(R.id.text_view_update_now));
        assertNull(PayloadStore.getStoredPayload(context()));
    }

    @Test
    public void rowsOpenTheFollowerAndTheApprovedPost() {
        String me = ApiServer.addProfile("Me");
        String ann = ApiServer.addProfile("Ann");
        signIn(me);
        deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", me,
                "FollowedBy", follower(ann), "FollowedOn", "2024-01-02T03:04:05.000Z");
        deliver("Message", "Your post has been approved", "NotificationEventType", "1", "ToProfileId", me,
                "FeedItem", "{\"Id\":3,\"PostType\":\"0\",\"Description\":\"q\",\"Images\":[],\"VideoUrl\":\"\"}",
                "ApprovedOn", "2024-01-03T03:04:05.000Z");
        MainActivity activity = launch();
        ListView list = openNotifications(activity);

        // Each row is built fresh and clicked. The follower row opens SelectedUserIdeasFragment
        // with the follower's PROFILE_ID, and the approved-post row at 0 opens
        // UserProfileFragment.
        list.getAdapter().getView(1, null, list).performClick();
        idleUntil(() -> screen(activity) instanceof SelectedUserIdeasFragment);
        assertEquals(ann, screen(activity).getArguments().getString("PROFILE_ID"));
        list.getAdapter().getView(0, null, list).performClick();
        idleUntil(() -> screen(activity) instanceof UserProfileFragment);
    }

    /**
     * FollowedBy JSON with a fixed name and image; only the profile id varies.
     */
    static String follower(String profileId) {
        return "{\"ProfileId\":\"" + profileId + "\",\"Name\":\"Ann\",\"ProfileImageUrl\":\"https://api.studio.example/icons/ann.png\"}";
    }

    /** Delivers the update payload, fires its alarm and returns the tap intent of the notification it posts. */
    private Intent updateNotificationIntent() throws Exception {
        deliver("price", UPDATE);
        // Delivering the payload schedules an alarm instead of posting at once. Sending the
        // alarm's PendingIntent by hand fires it, and only then does the notification appear.
        shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        idleUntil(() -> notifications().size() == 1);
        // getSavedIntent reads back the intent wrapped in the notification's content
        // PendingIntent.
        return shadowOf(notifications().get(0).contentIntent).getSavedIntent();
    }

    /** Hands the data message to the service on a worker thread, as Firebase does, and waits for it. */
    private void deliver(String... keyValues) {
        Bundle data = new Bundle();
        // Arguments are read as key, value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        // A new service instance for each message. idleUntil polls until the worker thread has
        // ended, so everything it stored is visible to the assertions.
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        idleUntil(() -> !worker.isAlive());
    }

    private List<Notification> notifications() {
        // Every notification posted so far in this test, in any channel.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the toolbar's bell and returns the notifications list. */
    private ListView openNotifications(MainActivity activity) {
        activity.findViewById(R.id.uNotificationIcn).performClick();
        // The list is added by a fragment transaction, so it is absent until that has run.
        idleUntil(() -> activity.findViewById(R.id.uAppListInfo) != null);
        return activity.findViewById(R.id.uAppListInfo);
    }

    private static Fragment screen(MainActivity activity) {
        // The fragment now in fragment_container, i.e. the screen the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
