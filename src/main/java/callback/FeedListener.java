package callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import model.Post;

/**
 * What screens and adapters ask of the activity that hosts them (MainActivity).
 */
public interface FeedListener {

    void setToolbarTitle(String title);

    /** Shows the screen with the given code (13 home, 16 another user, 25 own profile, ...). */
    void loadFragment(int target, Bundle bundle);

    /** Goes on with what the user started before logging in (POST_TYPE and its keys). */
    void handlePostBundle(Bundle bundle);

    void showHidePostDialog(Post item);

    void removePost(Post item);

    void showInfoWindow(Activity activity);

    void closeInfoWindow(Context context);

    void openFollowList(String userId);

    void loginWithTwitter(Bundle bundle);

    /** Refreshes the own profile's following count. */
    void refreshProfileFollowing();

    /** Fetches the own following list again. */
    void refreshFollowingList();

    /** Shows the stored user in the drawer header again. */
    void refreshNavigation(Activity activity);
}
