package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import model.Follower;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context).close();
    }

    private Bundle push(int type, String feedItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("NOTIFICATION_EVENT_TYPE", type);
        if (feedItem != null) bundle.putString("FEED_ITEM", feedItem);
        bundle.putString("MESSAGE", "message " + type);
        bundle.putString("STATUS", "0");
        return bundle;
    }

    @Test
    public void notificationsAreStoredCountedAndMarkedRead() {
        NotificationDao dao = new NotificationDao(context);
        dao.insertNotification(push(2, "{\"ProfileId\":\"42\",\"Name\":\"Ann\",\"ProfileImageUrl\":\"\"}"));
        // other event types carry no FeedItem or ApprovedOn
        dao.insertNotification(push(100, null));

        Follower followed = dao.getAllNotifications().get(0);
        assertEquals("42", followed.getFeedEntry().getProfileId());
        assertEquals("message 2", followed.getMessage());
        assertEquals(2, dao.getNotificationsByStatus("0").size());

        followed.setStatus("1");
        dao.updateNotificationStatus(followed);
        assertEquals(1, dao.getNotificationsByStatus("0").size());
    }
}
