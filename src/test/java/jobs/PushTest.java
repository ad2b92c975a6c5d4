package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.jalletia.gen.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.database.DatabaseHelper;
import app.database.NotificationDao;
import device.PayloadStore;
import device.PushTokenStore;
import server.ApiServer;
import testing.AppTest;

/** Push messages as Firebase delivers them to the app's messaging service. */
public class PushTest extends AppTest {

    static final String FOLLOWER = "{\"ProfileId\":\"7\",\"Name\":\"Ann\",\"ProfileImageUrl\":\"https://api.studio.example/icons/ann.png\"}";
    static final String UPDATE = "<data><message>Version 2 is out</message><versionCheck>true</versionCheck>"
            + "<versionCode>2</versionCode><versionName>2.0</versionName><redirectButtonName>Update</redirectButtonName>"
            + "<redirectUrl>x</redirectUrl><urlType>1</urlType><noActionMesage>Later then</noActionMesage></data>";

    @Before
    public void freshDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    @Test
    public void newTokenIsSavedAndRegistered() {
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("token-1");

        assertEquals("token-1", PushTokenStore.getToken(context()));
        assertTrue(ApiServer.tokens().containsKey("token-1"));
    }

    @Test
    public void followerAndApprovedPostAreNotifiedAndStored() {
        String me = ApiServer.addProfile("Me");
        signIn(me);

        deliver("Message", "Ann started following you", "NotificationEventType", "2", "ToProfileId", me,
                "FollowedBy", FOLLOWER, "FollowedOn", "2024-01-02T03:04:05.000Z");
        deliver("Message", "Your post has been approved", "NotificationEventType", "1", "ToProfileId", me,
                "FeedItem", "{\"Id\":3,\"PostType\":\"0\",\"Description\":\"q\",\"Images\":[],\"VideoUrl\":\"\"}",
                "ApprovedOn", "2024-01-02T03:04:05.000Z");

        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertTrue(shown.stream().anyMatch(n -> "Ann".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        assertEquals(2, new NotificationDao(context()).getNotificationsByStatus("0").size());
    }

    @Test
    public void policyVersionIsStored() {
        deliver("Message", "policy", "NotificationEventType", "100", "policy_version", "5");

        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(context()).getString("SERVER_POLICY_VERSION", null));
    }

    @Test
    public void updatePayloadIsStoredAndItsAlarmPostsTheNotification() throws Exception {
        deliver("price", UPDATE);

        assertEquals("Version 2 is out", PayloadStore.getStoredPayload(context()).getWhatsNewText());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        idleUntil(() -> notifications().size() == 1);
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("pushNotification", open.getStringExtra("type"));
        assertEquals("market://details?id=com.jalletia.gen", open.getStringExtra("NODE_RedirectUrl"));
    }

    @Test
    public void messageForAnotherUserIsIgnored() {
        signIn(ApiServer.addProfile("Me"));

        deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", ApiServer.addProfile("Other"),
                "FollowedBy", FOLLOWER, "FollowedOn", "2024-01-02T03:04:05.000Z");

        assertEquals(0, notifications().size());
        assertEquals(0, new NotificationDao(context()).getAllNotifications().size());
    }

    @Test
    public void repeatedFollowerIsNotNotifiedTwice() {
        String me = ApiServer.addProfile("Me");
        signIn(me);

        for (int i = 0; i < 2; i++) {
            deliver("Message", "x", "NotificationEventType", "2", "ToProfileId", me,
                    "FollowedBy", FOLLOWER, "FollowedOn", "2024-01-0" + (i + 1) + "T03:04:05.000Z");
        }

        assertEquals(1, notifications().size());
        assertEquals(1, new NotificationDao(context()).getAllNotifications().size());
    }

    /** Hands the data message to the service on a worker thread, as Firebase does, and waits for it. */
    private void deliver(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        idleUntil(() -> !worker.isAlive());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
