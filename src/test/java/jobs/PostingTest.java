/*
 * Robolectric tests that drive each posting flow against the in-process test server: a photo or
 * link shared into MainActivity, the quote-image editor CreateQuotes opened from the arc menu, and
 * the write-a-quote dialog. A test usually signs in through signedIn, starts the activity with
 * share or launch, fills the form with post and pick, and then checks the server's own-posts feed
 * through ownPosts, along with toasts, dialogs and AppConstants.currentScreen. No real camera,
 * gallery or crop app answers. The test takes each intent the activity started from its
 * Robolectric shadow, hands back a result with receiveResult, and idles the main looper so the
 * queued work runs. share keeps the activity controller in the inherited controller field, so a
 * test can pause, stop and destroy the activity and launch a new one.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.CropImage;
import com.jalletia.Quotes.CreateQuotes;
import com.jalletia.fragments.SubmitImagePostFragment;
import com.jalletia.fragments.SubmitVideoPostFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import api.AppConstants;
import device.PolicyHandler;
import server.ApiServer;
import testing.AppTest;

/** Posting from the FAB arc menu and from other apps' shares: photos, YouTube links, written quotes. */
public class PostingTest extends AppTest {

    @Test
    public void aSharedPhotoIsPostedAndTheDialogPicksAnother() throws Exception {
        // signedIn returns the new profile id, which later reads that profile's posts back from
        // the server.
        String me = signedIn();
        // An ACTION_SEND image share opens the app on the photo post form with photo a already
        // attached.
        MainActivity main = share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("a")));
        post(main, "First");
        // The positive answer to the "post another" dialog must start the gallery chooser again,
        // because pick asserts a chooser was started and answers it with photo b.
        answerPostAnother(main, DialogInterface.BUTTON_POSITIVE);
        pick(main, photo("b"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.uAddPhoto).getVisibility());
        post(main, "Second");
        // The count is polled because the upload finishes after the click returns.
        idleUntil(() -> ownPosts(me).length() == 2);

        // Index 0 is the newest post, since the feed lists newest first.
        assertEquals("Second", ownPosts(me).getJSONObject(0).getString("Title"));
        answerPostAnother(main, DialogInterface.BUTTON_NEGATIVE);
        // The negative answer leaves the app on screen 13, the same screen the arc-menu test
        // expects after the terms are declined.
        assertEquals(13, AppConstants.currentScreen);
        // The activity is torn down and a fresh one launched, so the latest tab has to load Second
        // from the server and cannot reuse the form that posted it.
        controller.pause().stop().destroy();
        RecyclerView latest = launch().findViewById(R.id.uPostList); // the first tab: latest
        // The first row of the latest tab must carry the title Second, the newest post.
        idleUntil(() -> latest.getChildCount() > 0
                && ((TextView) latest.getChildAt(0).findViewById(R.id.uPostTitleText)).getText().toString().equals("Second"));
    }

    @Test
    public void postingAgainOnTheClearedFormAsksForAPhoto() throws Exception {
        String me = signedIn();
        MainActivity main = share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("a")));
        post(main, "First");
        // Waits for the "post another" dialog to show the submitted message; the "" + turns a null
        // message into the text "null", so equals compares instead of throwing.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && main.getString(R.string.submitedImageMsg).equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Cancelling, instead of answering, starts no new pick, so the second post has no photo.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        post(main, "Again");
        // The second post is refused with a toast, and the server still holds only the first post.
        assertEquals(main.getString(R.string.plz_select_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ownPosts(me).length());
    }

    @Test
    public void sharedYoutubeLinksArePostedOneAfterTheOther() throws Exception {
        String me = signedIn();
        // Registers both video ids with titles on the test server; the asserts below expect the
        // app to take each post's title from there.
        ApiServer.putVideo("abc123", "First clip");
        ApiServer.putVideo("def456", "Second clip");
        // One short youtu.be link and one watch link with an extra t parameter; the asserts below
        // show that the stored VideoUrl drops the &t=5 and that ImageUrl is built from the id.
        for (String link : new String[] {"https://youtu.be/abc123", "https://www.youtube.com/watch?v=def456&t=5"}) {
            // Each link is shared into a fresh activity, and the previous one is torn down first;
            // the null check skips this while controller is still unset.
            if (controller != null) controller.pause().stop().destroy();
            MainActivity main = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
            // A text share holding a YouTube link opens the video form, while the non-YouTube link
            // in the refusal test opens the image form.
            assertTrue(shown(main) instanceof SubmitVideoPostFragment);
            TextView title = main.findViewById(R.id.uTitleEditText);
            ImageView thumbnail = main.findViewById(R.id.uVideoImage);
            // Posting waits until both the title and the thumbnail have been filled in.
            idleUntil(() -> title.getText().length() > 0 && thumbnail.getDrawable() != null);
            main.findViewById(R.id.text_view_post).performClick();
            // The change-video control shows once the post has been sent.
            idleUntil(() -> main.findViewById(R.id.uChangeVideo).isShown());
            main.findViewById(R.id.text_view_post).performClick(); // the link is spent: nothing is sent
        }

        JSONArray posts = ownPosts(me);
        // Two posts, not four, show that the second click on each form sent nothing.
        assertEquals(2, posts.length());
        assertEquals("Second clip", posts.getJSONObject(0).getString("Title"));
        assertEquals("https://www.youtube.com/watch?v=def456", posts.getJSONObject(0).getString("VideoUrl"));
        assertEquals("First clip", posts.getJSONObject(1).getString("Title"));
        assertEquals("https://img.youtube.com/vi/abc123/0.jpg", posts.getJSONObject(1).getString("ImageUrl"));
    }

    /** The quote-image editor from the arc menu: text, its panels, backgrounds and effects, then the saved image is posted. */
    @Test
    public void anEditedQuoteImageComesBackToThePostScreen() throws Exception {
        String me = signedIn();
        // With the camera permission granted up front, the editor's camera button starts the
        // capture intent without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as on a device, the public Pictures folder lies inside external storage (the camera file's FileProvider root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        MainActivity main = launch();
        // The arc button starts CreateQuotes for a result; the test builds that activity from the
        // started intent, so it can later hand the editor's result back to main.
        main.findViewById(R.id.uCreateQuotesImgBtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        CreateQuotes editor = Robolectric.buildActivity(CreateQuotes.class, started).setup().get();
        EditText text = editor.quoteEditText;
        text.setText("Be kind");
        // Dragging from (100,100) to (130,160) moves the text 160 - 100 = 60 pixels down, which
        // shows up as its top margin.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 160, 0));
        assertEquals(60, ((RelativeLayout.LayoutParams) text.getLayoutParams()).topMargin);

        Typeface typeface = text.getTypeface();
        // The font panel's second row (index 1) is tapped, so the typeface must differ from the
        // one captured before.
        panel(editor, R.id.uFont, R.id.uFontsLayout, R.id.uFontIncludelayout, 1, R.id.uDoneTextView);
        assertNotSame(typeface, text.getTypeface());
        panel(editor, R.id.uSelectColor, R.id.uTextColorSelection, R.id.uTextColorInculde, 0, R.id.uDoneTextView);
        // The first text-colour swatch has to match entry 0 of BackGround_color_array, and the
        // background panel below is checked against the same value.
        int color = editor.getResources().getIntArray(R.array.BackGround_color_array)[0];
        assertEquals(color, text.getCurrentTextColor());
        // Right alignment is confirmed with Done; left is then chosen but cancelled, so right must
        // remain.
        click(editor, R.id.Allignment);
        click(editor, R.id.uAlignRight);
        click(editor, R.id.uAlineInculde, R.id.uDoneTextView);
        click(editor, R.id.Allignment);
        click(editor, R.id.uAlignLeft);
        click(editor, R.id.uAlineInculde, R.id.uCancelTextView);
        // The mask keeps only the horizontal part of the gravity, so vertical flags do not affect
        // the compare.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(editor, R.id.uSize);
        SeekBar size = editor.findViewById(R.id.uSeekBarTextSize);
        // Progress 40, confirmed with Done, must give a text size of 40 within half a pixel.
        size.setProgress(40);
        click(editor, R.id.uSeekTextSizeInculde, R.id.uDoneTextView);
        assertEquals(40, text.getTextSize(), 0.5);

        // Swatch 0 of the background panel sets a plain ColorDrawable of the same colour behind
        // the text.
        panel(editor, R.id.uBackGroundColor, R.id.uBackGroundColorSelection, R.id.uBackGroundColorInculde, 0, R.id.uDoneTextView);
        View background = editor.findViewById(R.id.uSetBitmapImage);
        assertEquals(color, ((ColorDrawable) background.getBackground()).getColor());
        // The gradient panel replaces the plain colour with a GradientDrawable.
        panel(editor, R.id.uGradient, R.id.uGradientLayout, R.id.uGradientIncludelayout, 0, R.id.uDoneTextView);
        assertTrue(background.getBackground() instanceof GradientDrawable);
        // Library starts a picker; answer feeds it photo e and returns the crop request the editor
        // starts next.
        click(editor, R.id.uLibrary);
        Intent crop = answer(editor, new Intent().setData(photo("e")));
        // CropImage is run from that crop intent, and its result code goes back to the editor with
        // an empty intent; the background must then be a bitmap.
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), new Intent());
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        // The camera button starts a capture intent; the test writes a 60 by 80 PNG to its
        // EXTRA_OUTPUT uri, as a camera app would, before returning RESULT_OK.
        click(editor, R.id.uCamera);
        Intent camera = shadowOf(editor).getNextStartedActivity();
        try (OutputStream out = editor.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A width of 60 matches the picture written for the camera, so the camera result replaced
        // the library photo.
        assertEquals(60, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());

        click(editor, R.id.uEffect);
        click(editor, R.id.uBlurEffect);
        SeekBar blur = editor.findViewById(R.id.uSeekBarBlur);
        // The blur listener is called directly with progress 10 and then a stop, as a drag on the
        // bar would do.
        shadowOf(blur).getOnSeekBarChangeListener().onProgressChanged(blur, 10, true);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        click(editor, R.id.uBlurSeekbarInculde, R.id.uDoneTextView);
        // The background-blur button opens the overlay bar; progress 100 must become the alpha of
        // the overlay layer's colour.
        click(editor, R.id.uBackGroundBlur);
        ((SeekBar) editor.findViewById(R.id.uSeekBarOverlay)).setProgress(100);
        click(editor, R.id.uOverlaySeekbarInculde, R.id.uDoneTextView);
        assertEquals(100, Color.alpha(((ColorDrawable) editor.findViewById(R.id.uBlurBackGroundLayout).getBackground()).getColor()));

        // Share asks for confirmation, and the positive button finishes the editor with a result
        // that holds the image.
        click(editor, R.id.uShare);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's result code and intent are handed back to main for the request that started
        // the editor, which brings main to a post form with the image.
        shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        post(main, "Made here");
        idleUntil(() -> ownPosts(me).length() == 1);
        // The post carries exactly one image.
        assertEquals(1, ownPosts(me).getJSONObject(0).getJSONArray("Images").length());
    }

    @Test
    public void aCameraPhotoReachesTheEditorRecreatedWhileTheCameraWasOpen() throws Exception {
        // Camera and gallery permissions are both granted, so no permission prompt comes up during
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ActivityController<CreateQuotes> editor = Robolectric.buildActivity(CreateQuotes.class).setup();
        click(editor.get(), R.id.uCamera);
        Intent camera = shadowOf(editor.get()).getNextStartedActivity();
        try (OutputStream out = editor.get().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor is recreated after the camera started, as when the system destroys it while
        // the camera is open; the result is then delivered to the new instance.
        editor.recreate();
        shadowOf(editor.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A width of 60 shows that the new instance loaded the file written to the output uri
        // chosen by the old one.
        assertEquals(60, ((BitmapDrawable) editor.get().findViewById(R.id.uSetBitmapImage).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void aWrittenQuoteIsPostedAndAnEmptyOneRefused() throws Exception {
        String me = signedIn();
        MainActivity main = launch();
        main.findViewById(R.id.uWriteQuotesBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Posting with the quote box empty is refused with a toast.
        dialog.findViewById(R.id.uPostQuote).performClick();
        assertEquals(main.getString(R.string.plz_writeQuotes), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.uQuoteEditText)).setText("Keep going.");
        dialog.findViewById(R.id.uPostQuote).performClick();
        // The success toast is awaited, because the upload completes later.
        idleUntil(() -> main.getString(R.string.idea_submitted).equals(ShadowToast.getTextOfLatestToast()));

        // Index 0 is the newest post.
        assertEquals("Keep going.", ownPosts(me).getJSONObject(0).getString("Title"));
    }

    /** The terms come first; after "I agree" the button goes on, and a signed-out user is sent to sign in. */
    @Test
    public void theArcButtonsAskForTheTermsThenForASignIn() throws Exception {
        // Only the gallery permission is granted, and no one signs in, so the buttons run signed
        // out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = launch();
        // For each of the three arc buttons the terms dialog appears; declining starts no activity
        // and stays on screen 13.
        for (int button : new int[] {R.id.uQuotesImgBtn, R.id.uWriteQuotesBtn, R.id.uCreateQuotesImgBtn}) {
            main.findViewById(button).performClick();
            // The terms use the AndroidX AlertDialog, while the "post another" dialog is the
            // framework one.
            androidx.appcompat.app.AlertDialog terms = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(13, AppConstants.currentScreen);
        }
        // After one agreement, the next tap on the same button shows no terms and, signed out,
        // lands on screen 10 with POST_TYPE CREATE_QUOTES.
        main.findViewById(R.id.uCreateQuotesImgBtn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.uCreateQuotesImgBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, AppConstants.currentScreen);
        assertEquals("CREATE_QUOTES", shown(main).getArguments().getString("POST_TYPE"));
        // The photo button asks for no terms either, so one agreement covers the buttons; it opens
        // the gallery first and reaches screen 10 with POST_TYPE IMAGE only after a photo is
        // picked.
        main.findViewById(R.id.uQuotesImgBtn).performClick();
        pick(main, photo("c"));
        assertEquals(10, AppConstants.currentScreen);
        assertEquals("IMAGE", shown(main).getArguments().getString("POST_TYPE"));
    }

    /** Posting without a photo (a shared link that is not YouTube brings none) is refused; so is an upload the server refuses. */
    @Test
    public void aPostWithoutAPhotoOrRefusedByTheServerIsReported() throws Exception {
        String me = signedIn();
        // A non-YouTube link opens the image form with no photo attached.
        MainActivity main = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/page"));
        assertTrue(shown(main) instanceof SubmitImagePostFragment);
        post(main, "No photo");
        assertEquals(main.getString(R.string.plz_select_photo), ShadowToast.getTextOfLatestToast());

        // The add-photo text starts the gallery chooser, which is answered with photo d.
        main.findViewById(R.id.uAddPhotoTextView).performClick();
        pick(main, photo("d"));
        signIn("999"); // a profile the server does not know
        post(main, "Refused");
        // The refusal shows as the try-again toast, and the signed-in profile ends with no posts.
        idleUntil(() -> main.getString(R.string.tryagain).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ownPosts(me).length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: the legacy mode decodes any file
    public void aPickedFileThatIsNoImageLeavesNoPhotoToPost() throws Exception {
        signedIn();
        MainActivity main = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/page"));
        main.findViewById(R.id.uAddPhotoTextView).performClick();
        // A text file named with a .png ending is picked; it cannot be decoded, so no photo is
        // kept and posting gives the select-photo toast.
        File notes = new File(context().getCacheDir(), "notes.png");
        java.nio.file.Files.writeString(notes.toPath(), "not a picture");
        pick(main, Uri.fromFile(notes));
        post(main, "Notes");
        assertEquals(main.getString(R.string.plz_select_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuoteThatCannotReachTheServerIsReported() {
        signedIn();
        MainActivity main = launch();
        // The server is stopped after launch, so the quote upload sent through postQuote cannot
        // reach it and the error toast must show.
        ApiServer.stop();
        main.postQuote("Lost");
        idleUntil(() -> main.getString(R.string.Error_uploading).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Creates profile Me on the test server, signs in as it, accepts the policy consent and grants
     * gallery access, so the posting flows skip those prompts; returns the profile id.
     */
    private String signedIn() {
        String me = ApiServer.addProfile("Me");
        signIn(me);
        PolicyHandler.setConsentAccepted(context(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return me;
    }

    /**
     * Builds MainActivity from the share intent, idles the main looper so its start-up work
     * finishes, and keeps the controller for a later teardown.
     */
    private MainActivity share(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The fragment now placed in fragment_container, that is, the screen being shown.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Types the title, taps post and idles once; callers still poll the server, since the upload
     * can finish later.
     */
    private static void post(MainActivity main, String title) {
        ((TextView) main.findViewById(R.id.uTitleEditText)).setText(title);
        main.findViewById(R.id.text_view_post).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a panel, taps its item'th swatch or row, then Done or Cancel. */
    private static void panel(Activity editor, int open, int list, int bar, int item, int button) {
        click(editor, open);
        // Each child of the list is a row whose first child is the tappable swatch or entry.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(item);
        row.getChildAt(0).performClick();
        // bar is the included bar that holds Done and Cancel, and button picks one of the two.
        click(editor, bar, button);
    }

    /** Clicks the view (inside the first one when two are given). */
    private static void click(Activity activity, int id, int... inside) {
        View view = activity.findViewById(id);
        if (inside.length > 0) view = view.findViewById(inside[0]);
        view.performClick();
        // Idles after every click so work the listeners posted runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity the editor started and returns the next one it starts. */
    private static Intent answer(Activity activity, Intent data) {
        // Taking the started intent off the queue lets the next getNextStartedActivity return the
        // activity started in reaction to the result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the "post another?" dialog once it is up. */
    private static void answerPostAnother(MainActivity main, int button) {
        // Waits instead of asserting, because the dialog only appears once the upload's response
        // is handled.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && main.getString(R.string.submitedImageMsg).equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the gallery picker the app started with that photo. */
    private static void pick(MainActivity main, Uri photo) {
        // Idles first so the chooser is already recorded; the assert fails the test if anything
        // but a chooser was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 40 by 30 PNG named after the argument into the cache directory and returns its file
     * uri; reusing a name overwrites the file.
     */
    private Uri photo(String name) throws Exception {
        File file = new File(context().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The user's own posts as the server lists them, newest first. */
    private static JSONArray ownPosts(String profileId) {
        try {
            // A blocking OkHttp call reads the profile feed from the test server on the test
            // thread.
            return new JSONArray(new OkHttpClient().newCall(new Request.Builder()
                    .url(ApiServer.BASE + "profilefeed/app/" + profileId + "/me/20/0").build()).execute().body().string());
        } catch (Exception e) {
            // Any network or JSON failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
