package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import app.database.DatabaseHelper;
import app.database.NotificationDao;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.After;
import org.junit.Test;

import testing.AppTest;

/** The notifications screen (88). */
public class NotificationsScreenTest extends AppTest {

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    @Test
    public void storedNotificationsAreListedAndThenCountAsRead() {
        Bundle push = new Bundle();
        push.putInt("NOTIFICATION_EVENT_TYPE", 2);
        push.putString("FEED_ITEM", "{\"ProfileId\":\"42\",\"Name\":\"Ann\",\"ProfileImageUrl\":\"\"}");
        push.putString("APPROVED_ON", "2026-12-16T10:00:00.000Z");
        push.putString("MESSAGE", "Ann started following you");
        push.putString("STATUS", "0");
        new NotificationDao(context()).insertNotification(push);
        MainActivity activity = launch();

        activity.loadFragment(88, null);
        idleUntil(() -> activity.findViewById(R.id.uAppListInfo) != null);

        assertEquals(2, ((ListView) activity.findViewById(R.id.uAppListInfo)).getCount()); // the row and the footer
        assertTrue(new NotificationDao(context()).getNotificationsByStatus("0").isEmpty());
    }
}
