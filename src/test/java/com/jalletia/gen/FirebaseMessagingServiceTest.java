package com.jalletia.gen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import app.database.NotificationDao;
import testing.AppTest;

public class FirebaseMessagingServiceTest extends AppTest {

    /** Delivers the data message as FCM does: off the main thread. */
    void receive(FirebaseMessagingService service, Bundle data) {
        AtomicInteger done = new AtomicInteger();
        new Thread(() -> {
            service.onMessageReceived(new RemoteMessage(data));
            done.set(1);
        }).start();
        idleUntil(() -> done.get() == 1);
    }

    @Test
    public void approvedPostAndNewFollowerAreNotifiedAndStored() {
        signIn("7");
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        Bundle approved = new Bundle();
        approved.putString("Message", "Your post has been approved");
        approved.putString("NotificationEventType", "1");
        approved.putString("ToProfileId", "7");
        approved.putString("FeedItem", "{\"Id\":3,\"PostType\":\"0\",\"Description\":\"\"}");
        approved.putString("ApprovedOn", "2024-01-02T03:04:05.000Z");
        receive(service, approved);
        Bundle follower = new Bundle();
        follower.putString("Message", "Bo started following you");
        follower.putString("NotificationEventType", "2");
        follower.putString("ToProfileId", "7");
        follower.putString("FollowedBy", "{\"ProfileId\":\"8\",\"Name\":\"Bo\",\"ProfileImageUrl\":\"http://cdn.example/icons/bo.png\"}");
        follower.putString("FollowedOn", "2024-01-02T03:04:06.000Z");
        receive(service, follower);
        // the same follower again updates its row and is not notified twice
        receive(service, follower);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        assertEquals(2, new NotificationDao(context()).getAllNotifications().size());
    }
}
