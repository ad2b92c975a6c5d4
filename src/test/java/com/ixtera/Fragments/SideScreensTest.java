package com.ixtera.Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.model.AppInfo;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Test;

import server.ApiServer;
import testing.AppTest;

/** The drawer's side screens: more apps (18), report a bug (19), tell a friend (20). */
public class SideScreensTest extends AppTest {

    @Test
    public void moreAppsListsTheOtherAppsOfThisStore() {
        ApiServer.addApp("Other App", "com.other.app", "GooglePlay");
        ApiServer.addApp("Always Positive", "com.jalletia.gen", "GooglePlay");
        ApiServer.addApp("Elsewhere", "com.else.app", "AppStore");
        MainActivity activity = launch();

        activity.findViewById(R.id.uMore).performClick();
        idleUntil(() -> activity.findViewById(R.id.listView) != null
                && ((ListView) activity.findViewById(R.id.listView)).getCount() > 1);

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount()); // the one app and the footer
        assertEquals("Other App", ((AppInfo) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void reportBugWritesToTheFeedbackAddress() {
        MainActivity activity = launch();
        activity.findViewById(R.id.uReportBug).performClick();
        idleUntil(() -> activity.findViewById(R.id.sendButton) != null);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.sendButton).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void tellAFriendSharesTheStoreLink() {
        MainActivity activity = launch();
        activity.findViewById(R.id.uTellFriends).performClick();
        idleUntil(() -> activity.findViewById(R.id.shareButton) != null);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.shareButton).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.jalletia.gen"));
    }
}
