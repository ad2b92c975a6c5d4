/*
 * Builds the drawer's menu view, keeps its profile header in step with the stored user, and sends
 * each menu tap to a screen, an outside link or a purchase. onCreateView inflates the layout,
 * caches the buttons and sets this fragment as their one click listener. setupDrawer then attaches
 * a toggle that refreshes the profile header each time the drawer opens. onClick closes the drawer
 * and passes most choices to the hosting activity through FeedListener.loadFragment, with a
 * numeric screen id and an optional bundle. The header reads login state from UserAccountStore,
 * but the profile taps read it from the ProfileID preference.
 */
package com.jalletia.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.util.AppBundleKeys;

import api.AppHelper;
import api.CircleCropTransformation;
import api.FontHelper;

import callback.FeedListener;

import com.jalletia.gen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import device.UserAccountStore;

import model.User;

/**
 * The same instance listens to all twelve menu views, so onClick tells them apart only by view id.
 */
public class NavFragmentDrawer extends Fragment implements View.OnClickListener

{
    /**
     * The toggle, drawer view and layout set by setupDrawer. setupDrawer must run before any menu
     * click, because onClick closes the drawer through them.
     */
    public ActionBarDrawerToggle drawerToggle;
    public View drawerView;
    public DrawerLayout drawerLayout;

    View menuView;
    /**
     * Hidden, with its divider, in onCreateView when the GET_ADSFREE preference reads ON.
     */
    public TextView adFreeButton;
    TextView feedbackButton, tellFriendsButton, fbJoinButton,
            settingsButton, moreButton, reportBugButton;
    /**
     * The hosting activity, cast in onCreateView; a host that does not implement FeedListener
     * fails there with a ClassCastException.
     */
    FeedListener navigator;
    /**
     * The "pref" preferences file, read for GET_ADSFREE here and for ProfileID in onClick.
     */
    SharedPreferences prefs;
    /**
     * Static, so it holds the versionName from the most recent onCreateView of any instance.
     */
    public static String appVersion = "";
    TextView twitterIcon, youtubeIcon;
    String tag = "tag";
    RelativeLayout topLayout;
    ImageView coverImageView, profileImage;
    TextView nameText, loginButton;
    /**
     * Shared by the tell-friends and report-bug cases; each of those clicks replaces it with a
     * fresh Bundle.
     */
    Bundle extras;
    /**
     * Shown and hidden together with coverImageView in updateProfileUi.
     */
    View transparentLayer;
    TextView viewProfileButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If the main layout fails to inflate, the fallback layout is used. Every id looked up
        // below must exist in whichever layout was inflated, because findViewById returns null for
        // a missing id and the setOnClickListener calls would then throw.
        try {
            menuView = inflater.inflate(R.layout.slider_menu_container, container,
                    false);
        } catch (InflateException e) {
            menuView = inflater.inflate(R.layout.slider_menu_container_withoutgplus,
                    container, false);
            e.printStackTrace();
        }
        coverImageView = menuView.findViewById(R.id.coverImage);
        transparentLayer = menuView.findViewById(R.id.layout_transparent_layer);

        FontHelper.setFontFromAsset(getActivity(), "DEFAULT",
                FontHelper.robotoFontPath);

        FontHelper.setFontFromAsset(getActivity(), "MONOSPACE",
                FontHelper.robotoFontPath);

        navigator = (FeedListener) getActivity();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("pref", 0);

        /** Gets reference to all slider menu button */
        fbJoinButton = (TextView) menuView.findViewById(R.id.uFbJoinUs);
        twitterIcon = (TextView) menuView.findViewById(R.id.uTwitterFollow);
        youtubeIcon = (TextView) menuView.findViewById(R.id.uYoutubeIcon);
        settingsButton = (TextView) menuView.findViewById(R.id.uSettings);
        moreButton = (TextView) menuView.findViewById(R.id.uMore);
        tellFriendsButton = (TextView) menuView.findViewById(R.id.uTellFriends);
        feedbackButton = (TextView) menuView.findViewById(R.id.uFeedback);
        adFreeButton = (TextView) menuView.findViewById(R.id.uAdFree);
        reportBugButton = (TextView) menuView.findViewById(R.id.uReportBug);
        // Kept local because it is used only to hide it alongside the ad-free button.
        View adsFreeDivider = menuView.findViewById(R.id.uAdsFreeDivider);


        nameText = (TextView) menuView.findViewById(R.id.uName);
        profileImage = (ImageView) menuView.findViewById(R.id.uNavProfileImg);
        viewProfileButton = (TextView) menuView.findViewById(R.id.view_profile);
        loginButton = (TextView) menuView.findViewById(R.id.uLogin);

        topLayout = (RelativeLayout) menuView.findViewById(R.id.uRelativeLayoutTop);

        PackageInfo packageInfo = null;
        // Reads this app's own package entry, only to get versionName for appVersion.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The comparison ignores case. Any other value, including the default OFF when the key is
        // absent, leaves the ad-free entry and its divider visible.
        if(prefs.getString("GET_ADSFREE","OFF").equalsIgnoreCase("ON"))
        {
            adFreeButton.setVisibility(View.GONE);
            adsFreeDivider.setVisibility(View.GONE);
        }

        appVersion = packageInfo.versionName;

        // Twelve views share this listener. A view from the layout that is not registered here
        // never reaches onClick.
        settingsButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        reportBugButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        adFreeButton.setOnClickListener(this);
        tellFriendsButton.setOnClickListener(this);
        fbJoinButton.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        youtubeIcon.setOnClickListener(this);
        viewProfileButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        return menuView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /** Open's up email application for sending feedback */
    public void sendFeedbackEmail() {


        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

        // The mail app opens only when AppHelper reports a network. Otherwise a long toast shows
        // the no-connection message and the intent is dropped.
        if(AppHelper.isNetworkAvailable(getActivity()))
        {
            startActivity(intent);
        }else{
            Toast.makeText(getActivity(),getResources().getString(R.string.noInternetConnection),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called from onDrawerOpened, so it must not run before onCreateView has bound these views. A
     * null user gets the login button, the name Guest, no cover and the placeholder avatar. A
     * signed-in user gets the view-profile button, plus their name, cover and photo where those
     * values are non-empty.
     */
    public void updateProfileUi()
    {
        User user =null;
        user =  UserAccountStore.getUser(getActivity());

        if(user == null)
        {
            loginButton.setVisibility(View.VISIBLE);
            viewProfileButton.setVisibility(View.GONE);

        }else
        {
            loginButton.setVisibility(View.GONE);
            viewProfileButton.setVisibility(View.VISIBLE);
        }

        // A signed-in user whose name is null or empty is still shown as Guest.
        if(user!=null && user.getName()!=null && !user.getName().equalsIgnoreCase("")) {

            nameText.setText(user.getName() + "");
        }else{
            nameText.setText("Guest");
        }

        // For a signed-in user with no cover URL, the cover and its overlay keep whatever
        // visibility they had from the previous call; they are not hidden.
        if(user!=null) {
            if (user.getCoverUrl() != null && !user.getCoverUrl().equalsIgnoreCase("")) {
                Glide.with(getActivity())
                        .load(user.getCoverUrl())
                        .into(coverImageView);

                coverImageView.setVisibility(View.VISIBLE);
                transparentLayer.setVisibility(View.VISIBLE);
            }
        }else{
            coverImageView.setVisibility(View.GONE);
            transparentLayer.setVisibility(View.GONE);
        }

        if (user != null) {
            if (user.getProfileImageUrl() != null && !user.getProfileImageUrl().equalsIgnoreCase("")) {
                RequestOptions requestOptions = new RequestOptions()
                        .clone()
                        .transform(new CenterCrop(), new GranularRoundedCorners(0f, 0f, 0f, 0f));

                // The photo goes through CircleCropTransformation, and fb_placeholder is shown
                // while it loads.
                RequestBuilder<Drawable> thumbnail = Glide.with(getActivity()).load(user.getProfileImageUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                        .placeholder(R.drawable.fb_placeholder);
                thumbnail.into(profileImage);
            } else {

                RequestOptions requestOptions = new RequestOptions()
                        .clone()
                        .transform(new CenterCrop(), new GranularRoundedCorners(0f, 0f, 0f, 0f));

                // With no photo URL, the placeholder drawable itself is loaded through the same
                // CircleCropTransformation, so it is transformed the same way a real photo is.
                Glide.with(getActivity()).load(R.drawable.fb_placeholder)
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity()))).into(profileImage);

            }
        } else {


            RequestOptions requestOptions = new RequestOptions()
                    .clone()
                    .transform(new CenterCrop(), new GranularRoundedCorners(0f, 0f, 0f, 0f));

            // A signed-out user gets the same transformed placeholder as a signed-in user without
            // a photo.
            Glide.with(getActivity()).load(R.drawable.fb_placeholder)
                    .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity()))).into(profileImage);
        }
    }

    /** Action bar setup in fragment context */
    public void setupDrawer(int drawerFragmentId, DrawerLayout layout,
                            Toolbar toolbar) {
        // Looked up in the activity's hierarchy, not in menuView, by the id the caller passes.
        // Every onClick case that closes the drawer closes this view.
        drawerView = getActivity().findViewById(drawerFragmentId);

        drawerLayout = layout;

        // The anonymous subclass does real work only in onDrawerOpened; the slide and close
        // overrides just call through to the toggle.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), layout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                /*
                 * slideOffset 0 when drawer is closed , offset 1 then drawer is
				 * opened
				 */
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshing on every open picks up a login or logout that happened while the
                // drawer was closed.
                updateProfileUi();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Without this registration, the toggle would get no drawer callbacks, so neither its
        // indicator nor the header refresh would react to opening.
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted to the drawer's queue, so it runs after the current pass instead of
        // inside setupDrawer.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.uNavProfileImg:
                // The profile-picture and view-profile cases follow one rule. A ProfileID of "0",
                // which is also the default when the key is missing, opens screen 10 with
                // POST_TYPE TEXT, the same as the login button. Any other value opens screen 25
                // with no bundle.
                drawerLayout.closeDrawer(drawerView);

                if(prefs.getString("ProfileID","0").equalsIgnoreCase("0"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("POST_TYPE", "TEXT");
                    navigator.loadFragment(10,bundle);
                }else
                {

                    navigator.loadFragment(25, null);
                }
                break;

            case R.id.uSettings:

                drawerLayout.closeDrawer(drawerView);

                navigator.loadFragment(17, null);
                break;

            case R.id.uTellFriends:

                drawerLayout.closeDrawer(drawerView);

                extras = new Bundle();
                // Screen 20 gets the same store-page address under three share keys, plus two
                // message strings read from resources.
                extras.putString(AppBundleKeys.shareAppUrlKey, "https://play.google.com/store/apps/details?id=com.jalletia.gen");
                extras.putString(AppBundleKeys.shareMsgKey, getActivity().getResources().getString(R.string.tellFriendMsg));
                extras.putString(AppBundleKeys.facebookShareUrlKey, "https://play.google.com/store/apps/details?id=com.jalletia.gen");
                extras.putString(AppBundleKeys.twitterShareUrlKey, "https://play.google.com/store/apps/details?id=com.jalletia.gen");
                extras.putString(AppBundleKeys.gplusMsgKey, getActivity().getResources().getString(R.string.gPlusMsg));

                navigator.loadFragment(20, extras);

                break;

            case R.id.uMore:
                drawerLayout.closeDrawer(drawerView);

                Bundle moreExtras = new Bundle();
                // Screen 18 gets a store name, a fixed title and an API address under
                // moreAppApiUrlKey.
                moreExtras.putString(AppBundleKeys.playStoreNameKey, "GooglePlay");
                moreExtras.putString(AppBundleKeys.appTitleKey, "Always Positive");
                moreExtras.putString(AppBundleKeys.moreAppApiUrlKey,"https://api.studio.example/api/ourapps");

                navigator.loadFragment(18, moreExtras);

                break;

            case R.id.uReportBug:
                drawerLayout.closeDrawer(drawerView);

                extras = new Bundle();
                // Unlike uFeedback, which opens a mail app directly, this case passes the address
                // and a subject from resources to screen 19.
                extras.putString(AppBundleKeys.feedbackEmailKey, "feedback@mail.example");
                extras.putString(AppBundleKeys.emailSubjectKey, getActivity().getResources().getString(R.string.feedback));
                navigator.loadFragment(19, extras);

                break;

            case R.id.uFeedback:
                drawerLayout.closeDrawer(drawerView);
                sendFeedbackEmail();

                break;

            case R.id.uAdFree:

                drawerLayout.closeDrawer(drawerView);


                // The purchase starts only when a network is available. Any exception from
                // building BillingManager or from startPurchase is printed and dropped, so the
                // drawer closes and nothing else appears.
                if(AppHelper.isNetworkAvailable(getActivity())) {
                    try {

                        new BillingManager(getActivity(), 101).startPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {

                    Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.uFbJoinUs:

                // The three social links do not close the drawer. If the Facebook or YouTube
                // intent cannot start, for instance when no app handles it, the error is only
                // printed.
                try {
                    Intent intentFbJoin = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/example.page"));
                    startActivity(intentFbJoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.uTwitterFollow:
                // Tries the Twitter app's own URI scheme first. If starting it throws, the same
                // account is opened as a web address instead.
                try {
                    Intent intentTwitter = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("twitter://user?screen_name=example_user"));
                    startActivity(intentTwitter);
                } catch (Exception e) {
                    Intent intentTwitter = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/example_user"));
                    startActivity(intentTwitter);
                }
                break;
            case R.id.uYoutubeIcon:
                try {
                    Intent intentYT = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(intentYT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.uLogin:

                drawerLayout.closeDrawer(drawerView);

                // Same screen and bundle that the profile taps use when ProfileID is "0".
                Bundle bundle = new Bundle();
                bundle.putString("POST_TYPE", "TEXT");
                navigator.loadFragment(10,bundle);

                break;

            case R.id.view_profile:

                drawerLayout.closeDrawer(drawerView);

                // Same ProfileID rule as the profile-picture case above.
                if(prefs.getString("ProfileID","0").equalsIgnoreCase("0"))
                {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("POST_TYPE", "TEXT");
                    navigator.loadFragment(10,bundle2);
                }else
                {

                    navigator.loadFragment(25, null);
                }
                break;
        }
    }
}
