/*
 * Robolectric tests for the profile screens that MainActivity.loadFragment opens: screen 25 shows
 * the signed-in user's own profile and screen 16 another user's. Each test seeds profiles, follows
 * and posts on the in-process ApiServer and calls open to sign in and load the screen. It then
 * polls the fragment's views through view, text, rows and row until the server's answer shows.
 * Image changes, crops, permission prompts and popup menus are driven by hand: started intents are
 * taken from the activity shadow and answered with receiveResult, and grantStorage calls
 * onRequestPermissionsResult itself. seed sets me before each test, and open sets main.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.CropImage;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import api.AppConstants;
import app.database.NotificationDao;
import device.FollowingStore;
import device.UserAccountStore;
import device.PushTokenStore;
import device.SessionStore;
import model.UserProfile;
import server.ApiServer;
import testing.AppTest;

/** The own profile (25) and another user's (16), beyond ProfileScreensTest, FeedAdaptersTest and SignInTest. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilesTest extends AppTest {
    /**
     * The gallery permission is requested and granted throughout; grantStorage denies it again
     * after each use.
     */
    static final String STORAGE = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * The activity of the current test, set by open.
     */
    MainActivity main;
    /**
     * Id of the profile Me that seed creates before each test.
     */
    String me;

    @Before
    public void seed() throws Exception {
        // FileProvider keeps its roots per process: drop an earlier test's
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache map makes FileProvider build its roots again for this test's
        // storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        me = ApiServer.addProfile("Me");
    }

    @Test
    public void ownHeaderAndPostsPageAndStayOffline() {
        // Ann follows Me, so Me has one follower and follows no one.
        ApiServer.follow(ApiServer.addProfile("Ann"), me);
        // 21 posts are one more than the first page of 20, so scrolling has to load a second page
        // holding one post.
        for (int i = 0; i < 21; i++) ApiServer.addPost(me, "Quote " + i);
        open(25, me, me);
        idleUntil(() -> text(R.id.uUserName).equals("Me") && text(R.id.uFollowers).equals("1") && rows() == 20);
        assertEquals("0", text(R.id.uFolllowingTxt));
        assertEquals("21", text(R.id.uPostCount));

        ((NestedScrollView) view(R.id.uNestedScrollView)).scrollTo(0, 100000);
        // Scrolling far past the end triggers the next page and brings the list to 21 items.
        idleUntil(() -> rows() == 21);

        // With the activity destroyed and no active network, the reopened profile must still list
        // 21 rows and the name at once, so both come from data kept on the device.
        controller.pause().stop().destroy();
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(25, me, me);
        assertEquals(21, rows());
        assertEquals("Me", text(R.id.uUserName));
    }

    @Test
    public void nameKeeps30CharactersTaglineKeeps140AndBlankRemovesIt() {
        open(25, me, me);
        idleUntil(() -> text(R.id.uUserName).equals("Me"));
        // 150 characters exceed both limits: a name keeps the first 30 and a tagline the first
        // 140.
        String typed = "x".repeat(150);

        shadowOf(main).clickMenuItem(R.id.change_name);
        // A blank name is refused and the dialog stays open, so the next submit types into that
        // same dialog.
        Dialog name = submit("  ");
        assertTrue(name.isShowing());
        submit(typed);
        idleUntil(() -> text(R.id.uUserName).equals(typed.substring(0, 30)));
        // The server stores the cut name too, not only the screen.
        assertEquals(typed.substring(0, 30), ApiServer.profileFields(me).get("Name"));

        shadowOf(main).clickMenuItem(R.id.change_status);
        submit(typed);
        idleUntil(() -> text(R.id.uTagLineTxt).equals(typed.substring(0, 140)));
        // A whitespace-only tagline removes it and hides the tagline view.
        shadowOf(main).clickMenuItem(R.id.change_status);
        submit(" ");
        idleUntil(() -> view(R.id.uTagLineTxt).getVisibility() == View.GONE);
    }

    @Test
    public void avatarAndCoverFromTheGalleryOrTheCameraAreCroppedUploadedAndShown() throws Exception {
        open(25, me, me);
        idleUntil(() -> text(R.id.uUserName).equals("Me"));
        // The avatar and the cover are each changed once from the gallery and once from the
        // camera.
        for (int source : new int[]{R.id.uGallaryImgView, R.id.uCameraImgView}) {
            String avatar = ApiServer.profileFields(me).get("ProfileImageUrl");
            changeImage(R.id.change_profile_image, source);
            // Waits for a new avatar url on the server that also matches the stored session
            // profile, and for a bitmap in the avatar view.
            idleUntil(() -> !ApiServer.profileFields(me).get("ProfileImageUrl").equals(avatar)
                    && ApiServer.profileFields(me).get("ProfileImageUrl").equals(SessionStore.getUserProfile(main).getImageUrl())
                    && ((ImageView) view(R.id.uUserImageView)).getDrawable() instanceof BitmapDrawable);

            String cover = SessionStore.getUserProfile(main).getCoverUrl();
            changeImage(R.id.change_cover_image, source);
            // The cover link switches to its change text, and the stored cover url becomes a new
            // url under the test server's images path.
            idleUntil(() -> text(R.id.uAddCover).equals(main.getString(R.string.change_cover))
                    && SessionStore.getUserProfile(main).getCoverUrl().startsWith("https://api.service.example/images/")
                    && !SessionStore.getUserProfile(main).getCoverUrl().equals(cover));
        }
    }

    @Test
    public void aRefusedUploadOrUnansweredRenameLeavesNoProgressDialog() throws Exception {
        open(25, "404", "404"); // an account the server no longer knows
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting toasts means only toasts shown from here on count in the wait below.
        ShadowToast.reset();

        changeImage(R.id.change_profile_image, R.id.uGallaryImgView);
        idleUntil(() -> main.getString(R.string.tryagain).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed even though the upload failed.
        assertFalse(AppConstants.progressDialog.isShowing());

        ApiServer.stop(); // and a rename that gets no answer at all
        shadowOf(main).clickMenuItem(R.id.change_name);
        submit("Me Two");
        // With no answer to the rename, the progress dialog must still close.
        idleUntil(() -> !AppConstants.progressDialog.isShowing());
    }

    @Test
    public void aRenameTheServerAnswersWithAnErrorKeepsTheProfileOpen() {
        open(25, "404", "404");
        shadowOf(main).clickMenuItem(R.id.change_name);
        submit("Me Two");
        idleUntil(() -> !AppConstants.progressDialog.isShowing());
        // A rename error does not leave the profile, so the screen stays 25.
        assertEquals(25, AppConstants.currentScreen);
    }

    @Test
    public void aFollowerOpensFromTheFollowersList() {
        ApiServer.follow(ApiServer.addProfile("Ann"), me);
        open(25, me, me);
        idleUntil(() -> text(R.id.uFollowers).equals("1"));

        view(R.id.uFollowersLayout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.uFollowTitle) != null);
        View row = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.uListView)).getChildAt(0);
        // Rows in one's own followers list hide the follow controls.
        assertEquals(View.GONE, row.findViewById(R.id.uLinerLayoutFollow).getVisibility());
        // Tapping the name opens Ann's profile on screen 16.
        row.findViewById(R.id.uUserNameLayout).performClick();

        idleUntil(() -> AppConstants.currentScreen == 16 && text(R.id.uUserName).equals("Ann"));
    }

    @Test
    public void logoutClearsTheStoresTablesAndSessionAndGoesHome() {
        // A push token and a follower notification are seeded, so logout has data to clear in the
        // token store and in the notification table.
        PushTokenStore.saveToken(context(), "token");
        open(25, me, me);
        idleUntil(() -> SessionStore.getUserProfile(main) != null && UserAccountStore.getUser(main) != null);
        Bundle push = new Bundle();
        push.putInt("NOTIFICATION_EVENT_TYPE", 2);
        push.putString("MESSAGE", "Ann started following you");
        push.putString("STATUS", "0");
        new NotificationDao(main).insertNotification(push);

        shadowOf(main).clickMenuItem(R.id.ulogout);
        // Confirms the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout returns to screen 13 and removes the saved ProfileID, session, account, push
        // token and every notification.
        assertEquals(13, AppConstants.currentScreen);
        assertFalse(main.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("ProfileID"));
        assertNull(SessionStore.getUserProfile(main));
        assertNull(UserAccountStore.getUser(main));
        assertNull(PushTokenStore.getToken(main));
        assertTrue(new NotificationDao(main).getAllNotifications().isEmpty());
    }

    @Test
    public void unfollowOnAnotherProfileDropsThemFromTheSavedFollowingList() {
        // Me follows Ann and Bob on the server, and the saved following list holds the same two
        // ids.
        String ann = ApiServer.addProfile("Ann"), bob = ApiServer.addProfile("Bob");
        ApiServer.follow(me, ann);
        ApiServer.follow(me, bob);
        ArrayList<UserProfile> saved = new ArrayList<>();
        for (String id : new String[]{ann, bob}) {
            UserProfile p = new UserProfile();
            p.setProfileId(id);
            saved.add(p);
        }
        FollowingStore.saveFollowingList(context(), saved);
        // Opens Ann's profile as Me, where the unfollow button is shown.
        open(16, ann, me);
        idleUntil(() -> text(R.id.uFollowers).equals("1") && view(R.id.uUnFollowUs).getVisibility() == View.VISIBLE);

        view(R.id.uUnFollowUs).performClick();

        idleUntil(() -> text(R.id.uFollowers).equals("0") && view(R.id.uFollowUs).getVisibility() == View.VISIBLE);
        List<String> kept = new ArrayList<>();
        for (UserProfile p : FollowingStore.getFollowingList(main)) kept.add(p.getProfileId());
        // Only Bob remains in the saved list after Ann is unfollowed.
        assertEquals(Arrays.asList(bob), kept);
    }

    @Test
    public void loggedOutFollowOpensTheLoginWithThePendingFollow() {
        String ann = ApiServer.addProfile("Ann");
        // "0" opens the profile signed out, as open documents.
        open(16, ann, "0");
        idleUntil(() -> text(R.id.uUserName).equals("Ann"));

        view(R.id.uFollowUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Following while signed out goes to screen 10 with POST_TYPE FOLLOW and Ann's id, so the
        // follow is still pending there.
        assertEquals(10, AppConstants.currentScreen);
        assertEquals("FOLLOW", screen().getArguments().getString("POST_TYPE"));
        assertEquals(ann, screen().getArguments().getString("PROFILE_ID"));
    }

    @Test
    public void reportFromTheProfileMenuIsSentAndConfirmed() {
        String ann = ApiServer.addProfile("Ann");
        open(16, ann, me);
        idleUntil(() -> text(R.id.uUserName).equals("Ann"));

        view(R.id.uReportUser).performClick();
        clickPopupItem(R.id.uReportUserProfile);
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.uSuggestion)).setText("rude & loud #1");
        // The report sent has a title naming the user and feedback that puts Message: before the
        // typed text, keeping & and # as typed.
        report.findViewById(R.id.uSubmitBtn).performClick();

        idleUntil(() -> main.getString(R.string.report_submitted_msg).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The report dialog closes once the confirmation shows.
        assertFalse(report.isShowing());
        assertEquals("Report about user: Ann", ApiServer.reports().get(0).get("title"));
        assertEquals("Message:rude & loud #1", ApiServer.reports().get(0).get("feedback"));
    }

    /** Codes 132, 460 and 567 come back to the profile that asked, and its rows share, save and offer the image. */
    @Test
    public void permissionResultsResumeShareDownloadAndSetAsOnBothProfiles() {
        // Points the public storage directories at external storage, where the downloaded file is
        // looked for below.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String ann = ApiServer.addProfile("Ann");
        // Each profile gets one image post, and the post's id names the downloaded file.
        int mine = ApiServer.addImagePost(me, "Mine", 1), hers = ApiServer.addImagePost(ann, "Hers", 1);
        open(25, me, me);
        // Each case lists the screen, the profile id and the post id: the own profile first, then
        // Ann's loaded into the same activity.
        for (String[] c : new String[][]{{"25", me, "" + mine}, {"16", ann, "" + hers}}) {
            if (c[0].equals("16")) main.loadFragment(16, profile(ann));
            // Rows bind after the adapter is set, so the wait is for the share view and not only
            // the count.
            idleUntil(() -> rows() == 1 && row().findViewById(R.id.uShareImg) != null);
            View row = row();

            row.findViewById(R.id.uShareImg).performClick();
            // Sharing asks for storage with code 460 and then starts an ACTION_SEND chooser.
            grantStorage(460);
            assertEquals(Intent.ACTION_SEND, chooser().getAction());

            row.findViewById(R.id.uMoreLayout).performClick();
            clickPopupItem(R.id.uDownload);
            // Download asks with code 132 and writes JalleTia/<post id>.jpg under Pictures.
            grantStorage(132);
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JalleTia/" + c[2] + ".jpg");
            idleUntil(saved::exists);

            row.findViewById(R.id.uMoreLayout).performClick();
            clickPopupItem(R.id.uSetWallaper);
            // Set-as asks with code 567 and offers ACTION_ATTACH_DATA.
            grantStorage(567);
            assertEquals(Intent.ACTION_ATTACH_DATA, chooser().getAction());
        }
    }

    /**
     * Arguments for the profile screen: the given profile id and the name Ann, whatever the id is.
     */
    private static Bundle profile(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", id);
        bundle.putString("USER_Name", "Ann");
        return bundle;
    }

    /** Starts the app signed in as that profile ("0": signed out) and opens that screen. */
    private void open(int screen, String profileId, String signedIn) {
        signIn(signedIn);
        main = launch();
        main.loadFragment(screen, profile(profileId));
        // Waits until the fragment has a view, so view and text can be used straight away.
        idleUntil(() -> screen().getView() != null);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Counts adapter items, which is 0 before the adapter is set, so posts are counted even when
     * not all rows are laid out.
     */
    private int rows() {
        RecyclerView list = (RecyclerView) view(R.id.uPostList);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private View row() {
        // Returns a blank View while position 0 is not bound, so findViewById on it returns null
        // and the caller's wait goes on.
        RecyclerView.ViewHolder holder = ((RecyclerView) view(R.id.uPostList)).findViewHolderForAdapterPosition(0);
        return holder == null ? new View(main) : holder.itemView;
    }

    /**
     * Types into the latest dialog's field and submits; the change-name and change-status dialogs
     * both use these ids.
     */
    private Dialog submit(String typed) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_view_change_name)).setText(typed);
        dialog.findViewById(R.id.Btn_submit).performClick();
        return dialog;
    }

    /** A 400x300 photo written where a camera or gallery app would leave it. */
    private static File photo(File file) throws Exception {
        // Creates any missing parent directories, such as the camera's output folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A camera and a gallery app are installed, and the user has granted the camera and the pictures. */
    private void installCameraAndGallery() {
        // Registers a resolving activity for both the capture intent and the image pick intent, so
        // the app's lookups for them find one.
        for (Intent intent : new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.photos";
            info.activityInfo.name = "Photos";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
        shadowOf(main.getApplication()).grantPermissions(STORAGE, Manifest.permission.CAMERA);
    }

    /** Changes the avatar or the cover (menu item) with a photo from the gallery or the camera (button), through the crop. */
    private void changeImage(int item, int source) throws Exception {
        installCameraAndGallery();
        shadowOf(main).clickMenuItem(item);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // Gallery: the pick is answered with a fresh 400 by 300 photo in the cache directory.
        if (source == R.id.uGallaryImgView) {
            ShadowActivity.IntentForResult pick = next(Intent.ACTION_GET_CONTENT);
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo(new File(main.getCacheDir(), "picked.png")))));
        } else {
            ShadowActivity.IntentForResult camera = next(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Camera: the part of the output uri's path after /files/ is taken as a path inside
            // the files directory, so /files/a/b.jpg is written to files/a/b.jpg before RESULT_OK
            // is returned with no data.
            photo(new File(main.getFilesDir(), shot.getPath().substring("/files/".length())));
            shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        crop();
    }

    /** The next activity started for a result with that action, or of that class. */
    private ShadowActivity.IntentForResult next(String actionOrClass) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        // Skips started activities until one has the given action or a component of the given
        // class.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!actionOrClass.equals(started.intent.getAction())
                && (started.intent.getComponent() == null || !actionOrClass.equals(started.intent.getComponent().getClassName())));
        return started;
    }

    /** Runs the crop screen the profile started and hands its result back. */
    private void crop() {
        ShadowActivity.IntentForResult started = next(CropImage.class.getName());
        // The crop screen runs on its intent, and its result code and intent go back to main for
        // that request.
        Activity cropper = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user agrees in the app's explanation, the system grants storage, and the result comes back; then storage is taken back. */
    private void grantStorage(int code) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the request used the expected code before answering it.
        assertEquals(code, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        // The grant result is delivered by calling the handler directly.
        main.onRequestPermissionsResult(code, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // 700 ms of looper time lets the delayed work that follows the grant run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Denying storage again makes the next action in the loop ask once more.
        shadowOf(main.getApplication()).denyPermissions(STORAGE);
    }

    /** What the next chooser the app starts offers. */
    private Intent chooser() {
        idleUntil(() -> {
            Intent next;
            // Drops started activities that are not choosers, leaving the chooser at the front of
            // the queue.
            while ((next = shadowOf(main).peekNextStartedActivity()) != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
                shadowOf(main).getNextStartedActivity();
            }
            return next != null;
        });
        // Returns the intent the chooser wraps.
        return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps that item of the popup menu now showing. */
    private void clickPopupItem(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the newest window, and its ListView is found by a depth-first search.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by menu id, not by position.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) menu.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in the view tree, or null when there is
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
