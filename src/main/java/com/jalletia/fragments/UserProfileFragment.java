/*
 * Runs a user profile screen: a header with name, counts, tag line, avatar and cover, a paged grid
 * of the user's posts, follower and following lists, edits to name, tag line and images, and
 * logout. onCreateView binds the views, shows the stored profile at once and starts network work.
 * Each network job is a Runnable task run on its own thread by runInBackground; it then posts its
 * result back through a main-looper Handler, which checks isDestroyed before it touches views or
 * the shared fields feedPosts, feedAdapter, pageIndex and followersList. An image change goes
 * through the source dialog, a permission check, a camera or picker launcher, a crop launcher and
 * then uploadImage. currentImageId names the crop file and must keep one value from the crop
 * launch until its result arrives.
 */
package com.jalletia.fragments;

import app.feed.FeedAdapter;
import app.feed.FollowerAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import model.ImagePostData;
import model.ImagePostRequest;
import model.Post;
import model.User;
import model.UserProfile;

import app.database.AccountDao;
import app.database.NotificationDao;
import app.database.PostDao;

import callback.FeedListener;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.android.camera.CropImageIntentBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import api.AppBarStateListener;
import api.CircleCropTransformation;
import api.JsonParser;
import api.ObjectSerializer;
import api.AppConstants;
import api.ApiClient;
import api.AppHelper;
import api.ProfileConstants;

import device.LoginStore;
import device.FollowingStore;
import device.UserAccountStore;
import device.PushTokenStore;
import device.ScreenUtils;
import device.SessionStore;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the followers layout, the following layout and the add-cover
 * button, all registered in onCreateView and initProfileViews and routed through onClick by view
 * id.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Replaced in onCreateView by the "ProfileID" preference, or "0" when none is stored. The feed
     * path, the follow-list URLs and the profile refetch after an upload all read this field.
     */
    String profileId ="";
    ImageView userImageView,coverImageView;
    TextView addCoverButton,userNameView, followersView, followingView, postCountView, tagLineView;

    /**
     * Holds every page loaded so far. It is null until the first page arrives, and a page-0
     * response resets it before new items are added.
     */
    ArrayList<Post> feedPosts = null;
    ArrayList<UserProfile> followersList,followingList;
    /**
     * Shared scratch value: buildFeedUrl leaves the relative feed path here, and the name and
     * tag-line dialogs overwrite it with the JSON body they send.
     */
    String requestUrl = "";
    /**
     * Page number placed at the end of the feed path. loadMoreFeed raises it before the request,
     * and ProfileFeedTask lowers it again when that page comes back empty, so the next scroll asks
     * for the same page.
     */
    int pageIndex = 0;
    Boolean hasMore = true;
    RecyclerView postList;
    FeedAdapter feedAdapter;
    LinearLayout followersLayout,followingLayout;
    FeedListener navigationHost;
    MenuItem logoutMenuItem;
    SharedPreferences prefs;
    NestedScrollView scrollView;
    PostDao dbHelper;
    Dialog imageSourceDialog;
    CoordinatorLayout contentLayout;
    int defaultSpan = 0;
    int spanCount = 1;
    AppBarLayout appBar;
    TextView noRecordView;
    View tagLineDivider;
    LinearLayout profileLayout;
    String pendingTitle="",pendingStatus="";
    Dialog followListDialog;

    /**
     * Only seeds the counter text when a name or tag-line dialog opens; each dialog's watcher then
     * computes its own remaining count.
     */
    int charCounterRemaining = 1;
    /**
     * Random UUID that names the crop output file "<id>Img.jpg" in the app files directory. The
     * pick methods set it before the picker opens, and the camera callbacks set it before
     * cropping. Every crop callback rebuilds the path from it, so changing it between a crop
     * launch and its result would make the decode miss the file.
     */
    String currentImageId;
    /**
     * Capture target used only below KITKAT_WATCH; on newer releases the capture goes to
     * cameraFile instead.
     */
    Uri cameraUri;
    Bitmap selectedBitmap;
    File cameraFile =null;
    /**
     * Default only; onCreateView replaces it with AppHelper.getApiBaseUrl before any request is
     * built.
     */
    String baseApiUrl = "https://api.service.example/api/v3/";
    /**
     * Permission kinds, not request codes. showPermissionRationale uses them to pick the message
     * and the permission set; the request codes it forwards are 12, 55, 66 or 77.
     */
    int PERMISSION_CAMERA =1,PERMISSION_CAMERA_AND_STORAGE =2,PERMISSION_STORAGE =3;

    /**
     * Handles a gallery pick for the cover. Any result other than RESULT_OK is dropped. A returned
     * URI is cropped into the currentImageId file that pickCoverImage set up.
     */
    ActivityResultLauncher<Intent> coverPickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    Intent data = result.getData();

                    if (data != null) {
                        // The file need not exist yet; it is the destination the crop screen
                        // writes to.
                        File f = new File(getActivity().getFilesDir(), currentImageId + "Img.jpg");
                        // A result without a URI cannot be cropped, so the user gets a
                        // file-not-found toast and the flow stops.
                        if(data.getData()==null){
                            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.file_not_found),Toast.LENGTH_LONG).show();
                        }else{
                            cropCoverImage(f, data.getData());
                        }
                    }


                }
            });
    /**
     * Receives the 16:9 crop of a picked cover. The decode is needed only for the width and height
     * sent with the upload; if the file is missing or unreadable, decodeFile returns null and
     * nothing is uploaded.
     */
    ActivityResultLauncher<Intent> coverCropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    File f = new File(getActivity().getFilesDir(), currentImageId + "Img.jpg");
                    selectedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if(selectedBitmap==null){
                        return;
                    }
                    // The size sent is that of the cropped file, for example 720x405 when the
                    // screen width is 720.
                    ImagePostData imageData = new ImagePostData();
                    imageData.setPath(f.getAbsolutePath());
                    imageData.setHeight(selectedBitmap.getHeight());
                    imageData.setWidth(selectedBitmap.getWidth());
                    // modeCamera sends this upload to baseApiUrl plus uploadImagePath in
                    // UploadImageTask; any other mode goes to the secondary API's
                    // profileImagePath.
                    uploadImage(f.getAbsolutePath(), imageData, ProfileConstants.modeCamera);


                }
            });

    /**
     * Handles a gallery pick for the avatar. A returned URI is passed on to the 200x200 crop, and
     * the image source dialog is closed once the crop starts.
     */
    ActivityResultLauncher<Intent> profilePickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    Intent data = result.getData();

                    if (data != null) {
                        File f = new File(getActivity().getFilesDir(), currentImageId + "Img.jpg");
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri == null) {
                            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.file_not_found),Toast.LENGTH_LONG).show();
                        }else{
                            Log.e("selectedImageUri==>", selectedImageUri.toString());
                            // The whole Intent is passed because cropProfileImage reads the source
                            // URI from it.
                            cropProfileImage(f,data);
                            imageSourceDialog.dismiss();
                        }

                    }


                }
            });
    /**
     * Receives the avatar crop and uploads it with modeGallery, which UploadImageTask sends to the
     * secondary API's profileImagePath. The source dialog is dismissed even when the decode fails.
     */
    ActivityResultLauncher<Intent> profileCropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    File f = new File(
                            getActivity().getFilesDir(), currentImageId + "Img.jpg");
                    selectedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    Log.e("CROP_SELECT_IMAGE==>", f.getAbsolutePath());
                    if (selectedBitmap != null) {
                        ImagePostData imageData = new ImagePostData();
                        imageData.setPath(f.getAbsolutePath());
                        imageData.setHeight(selectedBitmap.getHeight());
                        imageData.setWidth(selectedBitmap.getWidth());
                        uploadImage(f.getAbsolutePath(), imageData, ProfileConstants.modeGallery);
                    }
                    imageSourceDialog.dismiss();
                }
            });

    /**
     * Handles a finished camera capture for the cover. openCamera does not set currentImageId, so
     * a fresh id is made here before the crop destination is named. Crop code 33 sends the result
     * to coverCameraCropLauncher.
     */
    ActivityResultLauncher<Intent> coverCameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    imageSourceDialog.dismiss();
                    try {
                        currentImageId = UUID.randomUUID().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File f = new File(getActivity().getFilesDir(), currentImageId + "Img.jpg");
                    // Mirrors openCamera's split: below KITKAT_WATCH the photo was written to
                    // cameraUri. Otherwise it was written to cameraFile through a FileProvider
                    // URI, and the crop reads that same file through a plain file URI.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        cropImage(f, cameraUri, 33);
                    } else {
                        Uri imageUri = Uri.fromFile(cameraFile);
                        cropImage(f, imageUri, 33);
                    }



                }
            });
    /**
     * Uploads the 16:9 camera cover crop with modeCamera, in the same way as the gallery cover
     * crop. A failed decode stops without an upload or a message.
     */
    ActivityResultLauncher<Intent> coverCameraCropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                        File f = new File(
                                getActivity().getFilesDir(), currentImageId + "Img.jpg");
                        selectedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        if (selectedBitmap != null) {
                            ImagePostData imageData = new ImagePostData();
                            imageData.setPath(f.getAbsolutePath());
                            imageData.setHeight(selectedBitmap.getHeight());
                            imageData.setWidth(selectedBitmap.getWidth());
                            uploadImage(f.getAbsolutePath(), imageData, ProfileConstants.modeCamera);
                        }
                }
            });

    /**
     * Camera capture for the avatar. It works like coverCameraLauncher, except that crop code 22
     * selects the square crop and profileCameraCropLauncher.
     */
    ActivityResultLauncher<Intent> profileCameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }

                    imageSourceDialog.dismiss();
                    try {
                        currentImageId = UUID.randomUUID().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    File f = new File(getActivity().getFilesDir(), currentImageId + "Img.jpg");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        cropImage(f, cameraUri, 22);
                    } else {
                        Uri imageUri = Uri.fromFile(cameraFile);
                        cropImage(f, imageUri, 22);
                    }



                }
            });
    /**
     * Uploads the square camera avatar crop with modeGallery, so it goes to the secondary API's
     * profileImagePath.
     */
    ActivityResultLauncher<Intent> profileCameraCropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    switch (result.getResultCode()) {
                        case AppCompatActivity.RESULT_OK:
                            break;
                        default:
                            return;
                    }
                    File f = new File(
                            getActivity().getFilesDir(), currentImageId + "Img.jpg");
                    selectedBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (selectedBitmap != null) {
                        ImagePostData imageData = new ImagePostData();
                        imageData.setPath(f.getAbsolutePath());
                        imageData.setHeight(
                                selectedBitmap.getHeight()
                        );
                        imageData.setWidth(
                                selectedBitmap.getWidth()
                        );
                        uploadImage(f.getAbsolutePath(), imageData, ProfileConstants.modeGallery);
                    }
                }
            });

    /**
     * From TIRAMISU on, READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE. MODE is the
     * request code, and ActivityCompat delivers the grant result to the host activity.
     */
    private void requestStorageAndCameraPermissions(int MODE) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MODE);
        }else{
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, MODE);
        }

    }
    /**
     * Requests only the image read permission; the gallery path uses it and does not need the
     * camera.
     */
    private void requestStoragePermission(int MODE) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MODE);
        }else{
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MODE);
        }

    }
    /**
     * Builds a path relative to baseApiUrl. For example, profileId "42" on pageIndex 2 gives
     * "profilefeed/<appName>/42/me/20/2". The value is also left in requestUrl.
     */
    private String buildFeedUrl() {
        requestUrl = "";
        try {

            requestUrl = "profilefeed/"+ProfileConstants.appName + "/"+ profileId +"/me/20/"+ pageIndex;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestUrl;
    }

    /**
     * pageIndex is raised before the path is built, so the request asks for the next page. When
     * offline, pageIndex is left unchanged and only a toast is shown.
     */
    private void loadMoreFeed() {
        if (AppHelper.isNetworkAvailable( getActivity() )) {
            pageIndex++;
            ProfileFeedTask feedTask = new ProfileFeedTask(getActivity(),buildFeedUrl(),baseApiUrl);
            runInBackground(feedTask);
        } else {
            Toast.makeText( getActivity(), getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * Stores the whole accumulated list, not one page, so loadCachedFeed can restore everything
     * shown so far. commit writes synchronously. If serialization fails, the key keeps its
     * previous value.
     */
    public void saveFeedCache(ArrayList<Post> feedItems){
        SharedPreferences.Editor editor = this.prefs.edit();
        try{

            editor.putString("LoginUserProfileFeedArray", ObjectSerializer.serialize(feedItems));
        }catch (IOException e){
            e.printStackTrace();
        }

        editor.commit();
    }
    /**
     * A new id gives each pick its own crop file; request code 77 routes to profilePickLauncher in
     * launchImagePicker.
     */
    public void pickProfileImage() {
        try {
            currentImageId = UUID.randomUUID().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        launchImagePicker(77);
    }

    /**
     * Request code 12 routes to coverPickLauncher in launchImagePicker.
     */
    public void pickCoverImage() {
        try {
            currentImageId = UUID.randomUUID().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchImagePicker(12);
    }

    /**
     * Asks the crop screen for a 200x200 output written to destination; profileCropLauncher picks
     * up the result.
     */
    public void cropProfileImage(File destination, Intent data) {
        Uri uri = Uri.fromFile(destination);

        CropImageIntentBuilder builder = new CropImageIntentBuilder(200, 200, uri);
        builder.setOutlineColor(-16537100);
        builder.setSourceImage(data.getData());
        profileCropLauncher.launch(builder.getIntent(getActivity()));
    }

    /**
     * Fills the header from a profile. The name and counts change only for a non-null profile. The
     * tag line row is hidden when the tag line is null, empty or the text "null" in any case. The
     * cover is replaced only when a cover URL is present; otherwise the current cover image and
     * button text stay as they are.
     */
    public void bindProfile(UserProfile u) {
        if (u != null) {

            userNameView.setText(u.getName());
            followersView.setText(u.getFollowersCount());
            followingView.setText(u.getFollowingCount());
            postCountView.setText(u.getPostCount());
        }
        // The checks below need a live activity; once the fragment is detached, only the text
        // fields above are updated.
        if (getActivity() == null) {
            return;
        }

        if (u != null && u.getTagLine()!=null && !u.getTagLine().equalsIgnoreCase("") && !u.getTagLine().equalsIgnoreCase("null")) {
            tagLineView.setText(u.getTagLine());
            tagLineView.setVisibility(View.VISIBLE);
            tagLineDivider.setVisibility(View.VISIBLE);
        }else{
            tagLineView.setText("");
            tagLineView.setVisibility(View.GONE);
            tagLineDivider.setVisibility(View.GONE);
        }
        // The avatar load is posted to the UI thread because ProfileFetchTask and
        // ProfileUpdateTask call bindProfile from their handlers as well as from onCreateView
        // paths. Glide errors are caught so the rest of the header is unaffected.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    RequestOptions myOptions = new RequestOptions().clone()
                            .transforms(new CenterCrop(), new GranularRoundedCorners(0.0F, 0.0F, 0.0F, 0.0F));
                    Glide.with(getActivity())
                            .load(u.getImageUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                            .placeholder(R.drawable.fb_placeholder)
                            .into(userImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (u != null && u.getCoverUrl() != null && !u.getCoverUrl().equalsIgnoreCase("") ) {

            Glide.with(getActivity())
                    .load(u.getCoverUrl())
                    .into(coverImageView);
            addCoverButton.setText(getActivity().getResources().getString(R.string.change_cover));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

    }

    /** Runs the task on a new thread that ends when the task is done. */
    private static void runInBackground(Runnable task) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }

    /**
     * Does nothing until the first feed page has built feedAdapter.
     */
    public void releaseFeedAdapter() {
        if (feedAdapter != null) {
            feedAdapter.setAsWallpaper();
        }
    }

    /**
     * Like releaseFeedAdapter, this is a no-op until feedAdapter exists.
     */
    public void restartFeedAdapter() {
        if (feedAdapter != null) {
            feedAdapter.shareCurrentImage();
        }
    }

    /**
     * Needs rootView already inflated and a host that is an AppCompatActivity. Enabling home-as-up
     * makes the arrow arrive as android.R.id.home in onOptionsItemSelected.
     */
    public void setupToolbar(){

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("  ");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setCollapsedTitleTextColor(AppHelper.getColorOrWhite( getActivity(), R.color.white ));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(android.R.style.TextAppearance_Medium);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {

        // The menu, and so logoutMenuItem, exists only while AppConstants.currentScreen equals 25.
        // Otherwise logoutMenuItem stays null, which is why every use checks it.
        if (AppConstants.currentScreen == 25) {
            inflater.inflate( R.menu.menu_selected_user, menu );
            logoutMenuItem = menu.findItem( R.id.ulogout );
        }
    }

    /**
     * A null or empty path only shows a toast. Otherwise the task's constructor shows the progress
     * dialog on the calling thread before the upload thread starts.
     */
    public void uploadImage(String path,ImagePostData image,int mode){

        if(path==null || path.equalsIgnoreCase("")){

            Toast.makeText(getActivity(),""+getResources().getString(R.string.plz_select_photo),Toast.LENGTH_LONG).show();
            return;
        }

        UploadImageTask imageTask = new UploadImageTask(getActivity(),image,mode);
        runInBackground(imageTask);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order here matters. prefs must exist before profileId is read, and baseApiUrl must
        // be set before initProfileViews and buildFeedUrl build URLs. The host must implement
        // FeedListener, or the cast throws.
        this.rootView = inflater.inflate(R.layout.user_profile_fragment, container, false);
         navigationHost = (FeedListener) this.getActivity();
        navigationHost.setToolbarTitle(getResources().getString( R.string.userProfile));
        prefs = getActivity().getSharedPreferences( "pref",
                Context.MODE_PRIVATE );

        profileId = prefs.getString("ProfileID","0");
        postList = (RecyclerView) this.rootView.findViewById(R.id.uPostList);
        noRecordView = (TextView)rootView.findViewById(R.id.uNoRecordFound);
        profileLayout = (LinearLayout)rootView.findViewById(R.id.user_profile_layout);
        tagLineView = (TextView)rootView.findViewById(R.id.uTagLineTxt);
        tagLineDivider = rootView.findViewById(R.id.uTagLine_divider);
        contentLayout = (CoordinatorLayout) rootView.findViewById(R.id.main_content);
        scrollView = (NestedScrollView) this.rootView.findViewById(R.id.uNestedScrollView);
        this.setupToolbar();
        coverImageView = (ImageView) rootView.findViewById(R.id.coverImage);
        addCoverButton = (TextView) rootView.findViewById(R.id.uAddCover);
        addCoverButton.setOnClickListener(this);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Hides the add-cover button while the app bar is fully collapsed and shows it in any
        // other state.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if(state == State.COLLAPSED){
                    addCoverButton.setVisibility(View.GONE);
                }else{
                    addCoverButton.setVisibility(View.VISIBLE);

                }
            }
        });
        baseApiUrl = AppHelper.getApiBaseUrl(getActivity());
        this.initProfileViews();
        // Resets paging on every view creation, so a recreated view asks for page 0 and
        // ProfileFeedTask builds a new adapter.
        pageIndex = 0;
        feedPosts = null;
        feedAdapter = null;
        if (AppHelper.isNetworkAvailable( getActivity() )) {
            ProfileFeedTask feedTask = new ProfileFeedTask(getActivity(),buildFeedUrl(),baseApiUrl);
                    runInBackground(feedTask);
        } else {
            // Offline start: the serialized feed from the last successful load is shown instead.
            loadCachedFeed();

        }

        return this.rootView;
    }
    /**
     * Any listType other than "following", compared without case, loads the followers list.
     */
    public void openFollowList(String listType){

        if(listType.equalsIgnoreCase("following")){
            String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+profileId+"/following";

            FollowListTask listTask = new FollowListTask(getActivity(),url,"following");
            runInBackground(listTask);
        }else{
            String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+profileId+"/followers";

            FollowListTask listTask = new FollowListTask(getActivity(),url,"followers");
            runInBackground(listTask);
        }

    }
    /**
     * Reads the following list that FollowListTask stored in FollowingStore. When that list has
     * become empty, the open list dialog is closed. A null list leaves the count unchanged.
     */
    public void refreshFollowingCount(){
        followingList = FollowingStore.getFollowingList(getActivity());
        if(followingList!=null){

            followingView.setText(""+followingList.size());
            if(followingList.size()==0){
                if(followListDialog!=null){
                    followListDialog.dismiss();
                }
                Toast.makeText(getActivity(),getActivity().getString(R.string.no_followings),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes an open follower or following dialog so it does not stay over another screen.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(followListDialog!=null && followListDialog.isShowing()){
            followListDialog.dismiss();
        }
    }
    /**
     * Mode 66 starts coverCameraLauncher and 55 starts profileCameraLauncher; any other mode
     * launches nothing. Below KITKAT_WATCH, the output is a file URI kept in cameraUri. Otherwise
     * a FileProvider URI under packageName plus providerSuffix is used with read and write grants,
     * and the file is kept in cameraFile for the result callback.
     */
    public void openCamera(int mode) {
        Intent cameraIntent;

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT_WATCH){
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = createCameraOutputUri();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // When no app can handle image capture, the user gets a toast instead of a launch.
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                if(mode ==66){
                    coverCameraLauncher.launch(cameraIntent);
                }else if(mode ==55){
                    profileCameraLauncher.launch(cameraIntent);
                }

            }else{
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.cameraAppNotfound), Toast.LENGTH_LONG).show();
            }
        }else{
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                cameraFile =
                        AppHelper.createTempImageFile(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ProfileConstants.providerSuffix,
                    cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            if(cameraIntent.resolveActivity(getActivity().getPackageManager())!=null){

                if(mode ==66 ){
                    coverCameraLauncher.launch(cameraIntent);
                }else if(mode ==55){
                    profileCameraLauncher.launch(cameraIntent);
                }

            }else{
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.cameraAppNotfound), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Checks only CAMERA; hasStoragePermission covers the read permission.
     */
    public boolean hasCameraPermission() {
        int permissionCheck;

            permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;


    }
    /**
     * Checks READ_EXTERNAL_STORAGE below TIRAMISU and READ_MEDIA_IMAGES from TIRAMISU on, the same
     * split the request methods use.
     */
    public boolean hasStoragePermission() {
        int permissionCheck;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }else{
            permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES);

        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED;


    }
    /**
     * Used only by the pre-KITKAT_WATCH camera path.
     */
    public Uri createCameraOutputUri() {
        return Uri.fromFile(AppHelper.createImageFile(getActivity()));
    }
    /**
     * Every branch, including default, returns true, so no menu item is passed on to the activity.
     * The home arrow hides the logout item, asks the host to load fragment 13 and clears the image
     * cache directory.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                if (logoutMenuItem != null) {
                    logoutMenuItem.setVisible( false );
                }
                navigationHost.loadFragment(13, null );
                AppHelper.clearCacheDirectory( getActivity(), "/data/JalleTia/images/" );
                return true;
            case R.id.change_status:
                // Name and tag-line edits are refused up front when offline, because submitting
                // them needs a request.
                if (AppHelper.isNetworkAvailable( getActivity() )) {
                    showTagLineDialog(tagLineView.getText().toString());
                } else {
                    Toast.makeText( getActivity(),"" + getActivity().getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_SHORT ).show();
                }
                return true;
            case R.id.change_name:
                if (AppHelper.isNetworkAvailable( getActivity() )) {
                    showChangeNameDialog(userNameView.getText().toString());
                } else {
                    Toast.makeText( getActivity(),"" + getActivity().getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_SHORT ).show();
                }
                return true;
            case R.id.change_profile_image:
                changeProfileImage();

                return true;
            case R.id.change_cover_image:
                changeCoverImage();

                return true;
            case R.id.ulogout:
               confirmLogout();
                return true;
            default:
                return true;
        }

    }

    /**
     * Runs on UploadImageTask's background thread. ProfileID is read again here, so the upload
     * goes with the currently stored id. The return value is the HTTP status code, or 0 when any
     * exception occurs, which the caller treats as a failure.
     */
    public int uploadImageRequest(ImagePostData image,String url) {
        int responseCode = 0;
        try {
            profileId = prefs.getString("ProfileID","0");
            ImagePostRequest imageRequest = new ImagePostRequest();
            imageRequest.setProfileId(profileId);
            imageRequest.setImageData(image);
            ApiClient apiClient = new ApiClient();
            responseCode = apiClient.uploadProfileImage(imageRequest,url).code();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseCode;
    }
    /**
     * Shows the stored profile at once, preferring the SessionStore UserProfile and falling back
     * to the UserAccountStore User. When online, it then fetches the profile again so those
     * stored copies are refreshed. prefs and baseApiUrl must already be set.
     */
    public void initProfileViews() {

        userImageView = (ImageView) rootView.findViewById( R.id.uUserImageView );
        userNameView = (TextView) rootView.findViewById( R.id.uUserName );
        followersView = (TextView) rootView.findViewById(R.id.uFollowers );
        followingView = (TextView) rootView.findViewById( R.id.uFolllowingTxt );
        postCountView = (TextView) rootView.findViewById( R.id.uPostCount );
        followersLayout = (LinearLayout)rootView.findViewById(R.id.uFollowersLayout);
        followingLayout = (LinearLayout)rootView.findViewById(R.id.uFollowingLayout);
        // Read separately from profileId because initProfileViews runs before the feed request and
        // builds its own URL from it.
        String loginUserId = prefs.getString("ProfileID","0");
        followersLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        // A stored User shows its cover when a URL is present, and its avatar or the placeholder,
        // circle-cropped in both cases. The name and counts stay unset until the fetch returns.
        RequestOptions myOptions;
        User u = UserAccountStore.getUser(getActivity());

        UserProfile userProfile = SessionStore.getUserProfile(getActivity());
        if(userProfile !=null){
            bindProfile(userProfile);
        }else if (u != null) {

            if (u.getCoverUrl() != null && !u.getCoverUrl().equalsIgnoreCase("")) {

                Glide.with(getActivity())
                        .load(u.getCoverUrl())
                        .into(coverImageView);
                addCoverButton.setText(getActivity().getResources().getString(R.string.change_cover));
            }

            if (u.getImageUrl() != null && !u.getImageUrl().equalsIgnoreCase("")) {

                myOptions = new RequestOptions().clone()
                        .transforms(new CenterCrop(), new GranularRoundedCorners(0.0F, 0.0F, 0.0F, 0.0F));
                Glide.with(getActivity())
                        .load(u.getImageUrl())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                        .placeholder(R.drawable.fb_placeholder)
                        .into(userImageView);


            } else {

                myOptions = new RequestOptions().clone()
                        .transforms(new CenterCrop(), new GranularRoundedCorners(0.0F, 0.0F, 0.0F, 0.0F));
                Glide.with(getActivity())
                        .load(R.drawable.fb_placeholder)
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                        .into(userImageView);


            }
        }


            // The fetch runs whether or not stored data was shown, so SessionStore and
            // UserAccountStore are refreshed on each view creation while online.
            if(AppHelper.isNetworkAvailable(getActivity())){

                String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+loginUserId;
                ProfileFetchTask fetchTask = new ProfileFetchTask(getActivity(),url);
                runInBackground(fetchTask);
            }


    }

    /**
     * Opens any app that returns an openable image. Code 77 uses profilePickLauncher and 12 uses
     * coverPickLauncher. If nothing can handle the intent, the call returns silently.
     */
    public void launchImagePicker(int requestCode) {

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");

        if (pickIntent.resolveActivity(getActivity().getPackageManager()) != null) {


            if(requestCode==77){
                profilePickLauncher.launch(pickIntent);
            }else if(requestCode==12){
                coverPickLauncher.launch(pickIntent);
            }

        }
    }


    /**
     * Called from the menu and from the add-cover button; when offline it only shows a toast.
     */
    public void changeCoverImage() {

        if (AppHelper.isNetworkAvailable( getActivity() )) {
            showImageSourceDialog("COVER_IMAGE");
        } else {
            Toast.makeText( getActivity(), "" + getActivity().getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Name editor limited to 30 characters. The counter shows the remaining count, for example
     * "Sam" gives "(27/30)". A blank trimmed value sets an error and keeps the dialog open.
     * Otherwise the dialog closes and the JSON body from buildProfileJsonWithId is sent to the
     * secondary API's updatePath through ProfileUpdateTask.
     */
    public void showChangeNameDialog(String userName){


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_name);
        TextView titleBarTextView = (TextView)dialog.findViewById(R.id.title_bar_textview);
        final EditText editText = (EditText)dialog.findViewById(R.id.text_view_change_name);
        final TextView charCounter = (TextView)dialog.findViewById(R.id.text_charcter_counter);
        titleBarTextView.setText(getActivity().getResources().getString(R.string.profilename));
        if(userName!=null && userName.length()>0){

            editText.setText(userName);
            editText.requestFocus(userName.length() - 1);
        }
        // The filter is set after the existing text, so the initial counter is computed from text
        // already capped for typing.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        charCounterRemaining = 30 - editText.getText().toString().length();
        charCounter.setText("(" + charCounterRemaining + "/30)");
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                if (editText.getText().toString().length() <= 30) {
                    int remaining = 30 - editText.getText().toString().length();
                    charCounter.setText("(" + remaining + "/30)");
                }




            }
        });
        TextView cancel_btn = (TextView)dialog.findViewById(R.id.Btn_Cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView submit_btn = (TextView)dialog.findViewById(R.id.Btn_submit);
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String editTextValue = editText.getText().toString().trim();
                if ( editTextValue.length()==0)
                {
                    editText.setError(getResources().getString(R.string.plz_enterName));
                }
                else{
                    dialog.dismiss();
                    String loginUserId = prefs.getString("ProfileID","0");
                    requestUrl = AppHelper.buildProfileJsonWithId(getActivity(),editTextValue,ProfileConstants.nameField,loginUserId);
                    String url = AppHelper.getSecondaryApiUrl(getActivity())+ProfileConstants.updatePath;
                    // The JSON body goes into the constructor slot named profileId, which run
                    // passes to postJson as the request body.
                    ProfileUpdateTask updateTask = new ProfileUpdateTask(getActivity(),requestUrl, url);
                    runInBackground(updateTask);
                }
            }
        });
        dialog.show();
    }


    public void changeProfileImage() {

        if (AppHelper.isNetworkAvailable( getActivity() )) {
            showImageSourceDialog("ProfileImage");
        } else {
            Toast.makeText( getActivity(), "" + getActivity().getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Tag-line editor limited to 140 characters, for example 40 typed characters show "(100/140)".
     * A stored tag line of "null" is treated as empty. Submit always closes the dialog first and
     * then checks the network again, because it may have dropped while the dialog was open.
     */
    public void showTagLineDialog(String tagLine){

      final   Dialog    dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tag_line);
        final TextView titleBarTextView = (TextView)dialog.findViewById(R.id.title_bar_textview);
        final EditText editText = (EditText)dialog.findViewById(R.id.text_view_change_name);
        final TextView charCounter = (TextView)dialog.findViewById(R.id.text_charcter_counter);
        titleBarTextView.setText(getActivity().getResources().getString(R.string.profiletagline));
        editText.setHint(getActivity().getString(R.string.add_your_tagline));
        if(tagLine!=null && !tagLine.equalsIgnoreCase("") && !tagLine.equalsIgnoreCase("null")){

            editText.setText(tagLine);
            editText.requestFocus(tagLine.length() - 1);
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        charCounterRemaining = 140 - editText.getText().toString().length();
        charCounter.setText("(" + charCounterRemaining + "/140)");
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (editText.getText().toString().length() <= 140) {
                    int remaining = 140 - editText.getText().toString().length();
                    charCounter.setText("(" + remaining + "/140)");
                }

            }
        });
        TextView cancel_btn = (TextView)dialog.findViewById(R.id.Btn_Cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        TextView submit_btn = (TextView)dialog.findViewById(R.id.Btn_submit);
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                String editTextValue = editText.getText().toString().trim();
                String loginUserId = prefs.getString("ProfileID","0");
                if (AppHelper.isNetworkAvailable(getActivity())) {

                 // A blank tag line is cleared with an empty POST to the removetagline endpoint
                 // rather than sent as an empty update.
                 if ( editTextValue.equalsIgnoreCase("") || editTextValue.length()==0)
                    {

                        String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+loginUserId+"/removetagline";
                        TagLineRemoveTask removeTask = new TagLineRemoveTask(getActivity(),loginUserId, url);
                        runInBackground(removeTask);

                    }else{
                     // A non-blank tag line goes through the same update path as the name, with
                     // taglineField as the field.
                     requestUrl = AppHelper.buildProfileJsonWithId(getActivity(), editTextValue,ProfileConstants.taglineField,loginUserId);
                     String url = AppHelper.getSecondaryApiUrl(getActivity())+ProfileConstants.updatePath;
                     ProfileUpdateTask updateTask = new ProfileUpdateTask(getActivity(),requestUrl, url);
                     runInBackground(updateTask);

                 }


            } else {
                Toast.makeText( getActivity(), "" + getResources().getString( R.string.noInternetConnection ), Toast.LENGTH_LONG ).show();
            }
            }
        });
        dialog.show();
    }


    /**
     * Called before a fresh page 0 is stored, so stale pages from an older load do not mix with
     * the new list.
     */
    public void clearFeedCache(){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove("LoginUserProfileFeedArray");
        editor.commit();
    }

    /**
     * Crops the cover to 16:9 at screen width. With integer division, a width of 1080 gives a
     * height of 1080*9/16 = 607. Scale-up lets small pictures fill that size.
     */
    public void cropCoverImage(File destination,Uri srcUri) {
        Uri imageUri = Uri.fromFile(destination);

        int width = MainActivity.screenWidth;
        int height = width * 9 / 16;
        CropImageIntentBuilder builder = new CropImageIntentBuilder(16, 9, width, height, imageUri);
        builder.setScaleUpIfNeeded(true);
        builder.setOutlineColor(-16537100);
        builder.setSourceImage(srcUri);
        coverCropLauncher.launch(builder.getIntent(getActivity()));

    }
    /**
     * A count shown as exactly "0" only produces a toast. Any other text starts FollowListTask,
     * which opens the list dialog when the response arrives.
     */
    @Override
    public void onClick(View v) {


        String url = "";


        switch (v.getId()){
            default:
                break;
            case R.id.uFollowingLayout:
                if(followingView.getText().toString().equalsIgnoreCase("0")){
                    Toast.makeText(getActivity(),getActivity().getString(R.string.no_followings),Toast.LENGTH_SHORT).show();
                    return;
                }
                url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+profileId+"/following";
                FollowListTask followingListTask = new FollowListTask(getActivity(),url,"following");
                runInBackground(followingListTask);
                break;
            case R.id.uFollowersLayout:
                if(followersView.getText().toString().equalsIgnoreCase("0")){
                    Toast.makeText(getActivity(),getActivity().getString(R.string.no_followers),Toast.LENGTH_SHORT).show();
                    return;
                }
                url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+profileId+"/followers";
                FollowListTask followersTask = new FollowListTask(getActivity(),url,"followers");
                runInBackground(followersTask);
                break;
            case R.id.uAddCover:
                changeCoverImage();
                break;
        }
    }

    /**
     * 22 crops at 1:1 (screen width square) and hands the result to profileCameraCropLauncher. 33
     * crops at 16:9 (screen width by width*9/16, for example 720x405) and hands it to
     * coverCameraCropLauncher. Any other code builds the intent but launches nothing.
     */
    public void cropImage(File destination, Uri srcUri, int requestCode) {
        Uri imageUri = Uri.fromFile(destination);

        int width = MainActivity.screenWidth;
        int height = width * 9 / 16;

        CropImageIntentBuilder builder = null;
        if (22 == requestCode) {
            builder = new CropImageIntentBuilder(1, 1, width, width, imageUri);
        } else {
            builder = new CropImageIntentBuilder(16, 9, width, height, imageUri);
        }
        builder.setScaleUpIfNeeded(true);
        builder.setOutlineColor(-16537100);
        builder.setSourceImage(srcUri);
        if (requestCode == 33) {
            coverCameraCropLauncher.launch(builder.getIntent(getActivity()));
        }else if (requestCode == 22) {
            profileCameraCropLauncher.launch(builder.getIntent(getActivity()));

        }

    }

    /**
     * imageType "COVER_IMAGE", in any case, means the cover; anything else means the avatar. The
     * camera needs both permissions: with no storage permission the rationale shows type
     * PERMISSION_CAMERA, and with storage but no camera it shows type
     * PERMISSION_CAMERA_AND_STORAGE. The gallery needs only storage. The dialog closes after
     * either choice, whether or not an action started.
     */
    public  void showImageSourceDialog(String imageType){

        // Stored in the field because the camera and gallery callbacks dismiss this most recent
        // instance.
        imageSourceDialog = new Dialog(getActivity());
        imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageSourceDialog.setContentView(R.layout.pic_image_dialog);
        LinearLayout cameraImageView = (LinearLayout)imageSourceDialog.findViewById(R.id.uCameraImgView);
        LinearLayout galleryImageView = (LinearLayout)imageSourceDialog.findViewById(R.id.uGallaryImgView);
        cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasStoragePermission()){

                    if(!imageType.equalsIgnoreCase("COVER_IMAGE")){
                        showPermissionRationale(55,getActivity(),PERMISSION_CAMERA);
                    }else{
                        showPermissionRationale(66,getActivity(),PERMISSION_CAMERA);
                    }
                }else{

                    if(hasCameraPermission()){

                        if(imageType.equalsIgnoreCase("COVER_IMAGE")){
                            openCamera(66);
                        }else{
                            openCamera(55);
                        }
                    }else{

                        if(!imageType.equalsIgnoreCase("COVER_IMAGE")){
                            showPermissionRationale(55,getActivity(),PERMISSION_CAMERA_AND_STORAGE);
                        }else{
                            showPermissionRationale(66,getActivity(),PERMISSION_CAMERA_AND_STORAGE);
                        }

                    }

                }
                imageSourceDialog.dismiss();
            }
        });

        galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasStoragePermission()){

                    if(imageType.equalsIgnoreCase("COVER_IMAGE")){
                        showPermissionRationale(12,getActivity(),PERMISSION_STORAGE);
                    }else{
                        showPermissionRationale(77,getActivity(),PERMISSION_STORAGE);
                    }
                }else{
                    if(imageType.equalsIgnoreCase("COVER_IMAGE")){
                        pickCoverImage();
                    }else{
                        pickProfileImage();
                    }

                }
                imageSourceDialog.dismiss();
            }
        });

        imageSourceDialog.show();
    }
    public void refreshAdapter() {

        if (feedAdapter != null) {
            feedAdapter.downloadImage();
        }

    }

    /**
     * Loads one feed page. The constructor, which runs on the calling thread, shows the progress
     * dialog, and run performs the GET on the worker thread. The handler then merges the page into
     * feedPosts, refreshes the grid and rewrites the cache. An empty or "[]" response on page 0
     * shows the no-record view; on a later page it only undoes the page increment.
     */
    private class ProfileFeedTask implements Runnable {
        String url,response;
        Activity activity ;

        String baseUrl = "";


        public ProfileFeedTask(Activity activity, String url, String baseUrl) {
            this.url = url;
            this.activity = activity;
            this.baseUrl = baseUrl;

            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                response = apiClient.getWithPath(baseUrl,url);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    AppHelper.dismissProgressDialog();
                    // The progress dialog is dismissed before this check, so it closes even when
                    // the activity is gone.
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(response==null || response.trim().equalsIgnoreCase("[]") || activity==null){

                        if(pageIndex==0){
                            noRecordView.setVisibility(View.VISIBLE);
                            postList.setVisibility(View.GONE);
                        }else{
                            pageIndex--;
                        }
                        return;
                    }

                    // A successful page 0 starts a new list: the cache and the adapter are dropped
                    // so showFeed builds a new adapter for the new list.
                    if (pageIndex==0) {
                        clearFeedCache();
                        feedPosts = null;
                        feedAdapter = null;
                    }

                    ArrayList<Post> fPosts = JsonParser.parseProfileFeedItems(response,activity,profileId);
                    ArrayList<Post> savedPosts = loadSavedPosts(activity);


                    // When parsing yields nothing, a retry toast appears only if no posts are
                    // shown yet. The list stays visible so posts already loaded remain on screen.
                    if(fPosts == null || fPosts.size()==0){

                        if((feedPosts!=null && feedPosts.size()>0) || (feedPosts !=null && feedPosts.size()>0)){
                            // do nothing
                        }else{
                            Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                        }

                        noRecordView.setVisibility(View.GONE);
                        postList.setVisibility(View.VISIBLE);

                    }else{
                        // check favorite and likes for feed posts and update the posts
                        if(savedPosts !=null && savedPosts.size()>0){

                            // Copies liked and favorite flags from the local database onto the
                            // fresh posts, matched by id, so the server data does not overwrite
                            // the user's local choices.
                            for(Post p: fPosts){
                                for (Post q: savedPosts){
                                    if(p.getId()==q.getId()){
                                        p.setLiked(q.isLiked());
                                        p.setFavorite(q.isFavorite());

                                    }
                                }
                            }

                        }

                        // Later pages are appended to the list feedPosts already holds, and
                        // showFeed then calls notifyDataSetChanged on the existing adapter. The
                        // first page simply becomes feedPosts.
                        if(feedPosts!=null && feedPosts.size()>0){
                            for (int i =0;i<fPosts.size();i++){
                                feedPosts.add(fPosts.get(i));
                            }

                        }else{
                            try {

                                feedPosts = fPosts;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }

                        showFeed(activity,feedPosts,false);
                        saveFeedCache(feedPosts);
                    }




                }
            });

        }
    }
    /**
     * Creates a new PostDao on each call and stores it in dbHelper. A NullPointerException during
     * the query is caught and gives null, which makes showFeed return early.
     */
    public ArrayList<Post> loadSavedPosts(Activity activity) throws NullPointerException{
        ArrayList<Post> dbPosts = null;

        try {
            dbHelper = new PostDao( activity );

            dbPosts = dbHelper.getLikedOrFavoritePosts();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dbPosts;
    }

    /**
     * Uploads cropped image metadata on the worker thread. On HTTP 200 the temporary crop file is
     * deleted and, when online, the profile is fetched again so the new image appears. Any other
     * code, including 0 after an exception, shows a retry toast.
     */
    private class UploadImageTask implements Runnable {

        Activity activity  ;
        int responseCode =0,requestType =0;
        ImagePostData image;


        public UploadImageTask(Activity activity, ImagePostData image,int requestType) {
            this.activity = activity;
            this.image = image;
            this.requestType = requestType;

            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                // modeCamera posts to baseApiUrl plus uploadImagePath; every other mode posts to
                // the secondary API's profileImagePath.
                if(requestType == ProfileConstants.modeCamera){
                    responseCode = uploadImageRequest(image,baseApiUrl+ProfileConstants.uploadImagePath);
                }else{
                    responseCode = uploadImageRequest(image, AppHelper.getSecondaryApiUrl(activity)+ProfileConstants.profileImagePath);
                }

            } catch (Exception e) {
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(activity!=null){

                        if(responseCode == HttpURLConnection.HTTP_OK){
                            if(image.getPath()!=null && !image.getPath().toString().equalsIgnoreCase("")){

                                File f = new File(image.getPath());
                                if(f.exists()){
                                    f.delete();
                                }
                                if(AppHelper.isNetworkAvailable(getActivity())){

                                    String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+profileId;
                                    ProfileFetchTask fetchTask = new ProfileFetchTask(getActivity(),url);
                                    runInBackground(fetchTask);
                                }



                            }
                        }else{
                            Toast.makeText(getActivity(),getResources().getString(R.string.tryagain),Toast.LENGTH_LONG).show();
                        }
                        AppHelper.dismissProgressDialog();
                    }

                }
            });

        }
    }


    /**
     * When loadSavedPosts returns null, nothing is shown and no scroll listener is attached.
     * Otherwise the adapter is created once, with a column count from ScreenUtils, and later calls
     * only notify it of changes.
     */
    public void showFeed(Activity activity,ArrayList<Post> fPosts,Boolean isFirstPage){

        ArrayList<Post> savedPosts = loadSavedPosts(activity);
        if(savedPosts ==null){
            return;
        }

        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }else{
            spanCount = ScreenUtils.getColumnCount(activity);
            feedAdapter = new FeedAdapter( activity,fPosts, savedPosts, profileId, true);
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            postList.setLayoutManager( gridLayoutManager );
            postList.setAdapter( feedAdapter );
            // Nested scrolling is turned off so the NestedScrollView scrolls the grid together
            // with the header, and its scroll listener below drives paging.
            postList.setNestedScrollingEnabled( false );
        }


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // loads the next page once the user scrolls down to the bottom
                if(v.getChildAt( v.getChildCount()-1 )==null){
                    return;
                }
                // Fires at the bottom while moving down. For example, with content 3000 px tall in
                // a 1200 px viewport, it fires once scrollY reaches 1800 and grows.
                if (scrollY >= ( v.getChildAt( v.getChildCount()-1 ).getMeasuredHeight() - v.getMeasuredHeight() )
                        && scrollY > oldScrollY) {

                    loadMoreFeed();

                }
            }
        });
        postList.setVisibility(View.VISIBLE);

    }



    /**
     * Restores the list saved by saveFeedCache and shows it. When the cache is empty and the
     * device is offline, a retry toast is shown. Deserialization errors are only logged, and the
     * screen stays empty.
     */
    public void loadCachedFeed(){

        try {
            feedPosts = (ArrayList<Post>) ObjectSerializer.deserialize(prefs.getString("LoginUserProfileFeedArray", null));
            if (feedPosts != null && feedPosts.size()>0 ) {

               showFeed(getActivity(),feedPosts,true);

            } else {
                if(!AppHelper.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The confirm dialog cannot be dismissed by tapping outside it. Yes clears the account and
     * notification tables, the ProfileID and feed-cache preferences (written with apply), and the
     * user, session and push-token stores. It then hides the logout item and asks the host to load
     * fragment 13.
     */
    public void confirmLogout(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage(""+ getResources().getString(R.string.logout_message)).setCancelable(false).setPositiveButton(""+ getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                new AccountDao(getActivity()).deleteAll();
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("ProfileID");
                editor.remove("LoginUserProfileFeedArray");
                editor.apply();
                UserAccountStore.clear(getActivity());
                SessionStore.clear(getActivity());
                PushTokenStore.clear(getActivity());
                new NotificationDao(getActivity()).deleteAll();

                if (logoutMenuItem != null) {
                    logoutMenuItem.setVisible( false );
                }
                navigationHost.loadFragment(13,null);

            }
        }).setNegativeButton(""+ getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Fetches a profile, stores it in SessionStore, binds it, and copies the name, images and tag
     * line into the UserAccountStore User. A new User is created when none exists.
     */
    private class ProfileFetchTask implements Runnable {
        String url,response;
        Activity activity ;


        public ProfileFetchTask(Activity activity, String url) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                response = apiClient.get(url);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(response!=null && activity!=null){


                        UserProfile userProfile = JsonParser.parseUser(response,activity);
                        SessionStore.save(activity,userProfile);
                        bindProfile(userProfile);
                        // Copies only the name, images and tag line, keeping any other fields of
                        // an existing stored User.
                        User user = UserAccountStore.getUser(activity);
                        if (user == null) {
                            user = new User();
                        }
                        if (userProfile != null) {

                            user.setCoverUrl(userProfile.getCoverUrl());
                            user.setName(userProfile.getName());
                            user.setImageUrl(userProfile.getImageUrl());
                            user.setTagLine(userProfile.getTagLine());
                        }

                        UserAccountStore.saveUser(activity,user);
                        UserAccountStore.saveUser(getActivity(),user);
                        // The navigation header is refreshed only for a logged-in session, so it
                        // picks up the new name and image.
                        if(LoginStore.isLoggedIn(getActivity())){

                            navigationHost.refreshNavigation(getActivity());

                        }

                    }

                }
            });

        }
    }

    /**
     * Fetches the followers or following list on the worker thread and shows it in the list
     * dialog. Both kinds are parsed into the shared followersList field. Only a following list is
     * also saved to FollowingStore, which refreshFollowingCount reads.
     */
    private class FollowListTask implements Runnable {
        String url,response,listType ="";
        Activity activity ;



        public FollowListTask(Activity activity, String url,String listType) {
            this.url = url;
            this.activity = activity;
            this.listType = listType;
            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                response = apiClient.get(url);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(response!=null && activity!=null){
                        followersList = JsonParser.parseUserList(response,getOuter().getActivity());
                        if(listType.equalsIgnoreCase("following")){
                            FollowingStore.saveFollowingList(getActivity(),followersList);
                        }
                        getOuter().showFollowDialog(followersList,listType);

                    }

                }
            });

        }

        private UserProfileFragment getOuter(){

          return   UserProfileFragment.this;
        }

    }

    /**
     * Sends an empty POST to clear the tag line. Any non-null response starts a profile fetch, so
     * the header and stored copies show the tag line as removed.
     */
    private class TagLineRemoveTask implements Runnable {
        String url,response;
        String profileId = "";
        Activity activity ;


        public TagLineRemoveTask(Activity activity, String profileId,String url) {
            this.profileId = profileId;
            this.url = url;
            this.activity = activity;
            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                response = apiClient.postEmpty(url);

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(response!=null && activity!=null){


                        // UserProfileFragment.this selects the fragment's profileId; this task's
                        // own profileId field holds the id given to the constructor.
                        String url = baseApiUrl+"profile/"+ProfileConstants.appName+"/"+UserProfileFragment.this.profileId;
                        ProfileFetchTask fetchTask = new ProfileFetchTask(getActivity(),url);
                        runInBackground(fetchTask);

                    }

                }
            });

        }
    }
    /**
     * Posts a profile change and applies the returned profile. It saves the profile to
     * SessionStore, binds it and copies the name, images and tag line into the stored User. Unlike
     * ProfileFetchTask, it does not refresh the host's navigation.
     */
    public class ProfileUpdateTask implements Runnable {
        String url,profileId = "",response;
        Activity activity ;


        public ProfileUpdateTask(Activity activity, String profileId,String url) {
            this.profileId = profileId;
            this.activity = activity;
            this.url = url;
            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                response = apiClient.postJson(url,profileId);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    if(activity.isDestroyed()){
                        return;
                    }
                    if(response!=null && activity!=null) {
                        UserProfile profile = JsonParser.parseUser(response,outer().getActivity());

                        SessionStore.save(activity,profile);
                        bindProfile(profile);
                        User user = UserAccountStore.getUser(activity);
                        if (user == null) {
                            user = new User();
                        }
                        if (profile != null) {
                            user.setCoverUrl(profile.getCoverUrl());
                            user.setName(profile.getName());
                            user.setCoverUrl(profile.getCoverUrl());
                            user.setImageUrl(profile.getImageUrl());
                            user.setTagLine(profile.getTagLine());
                        }

                        UserAccountStore.saveUser(activity, user);
                    }

                }
            });

        }

        private UserProfileFragment outer(){

            return UserProfileFragment.this;
        }
    }
    /**
     * PERMISSION_CAMERA shows the storage and camera text, PERMISSION_STORAGE shows the storage
     * text, and any other type shows the camera text. On confirm, PERMISSION_STORAGE requests only
     * image read access and every other type requests read and camera together. requestCode is
     * passed through as the permission request code.
     */
    public void showPermissionRationale(int requestCode , Context context, int PERMISSION_TYPE){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(PERMISSION_TYPE ==PERMISSION_CAMERA){
            builder.setTitle(getString( R.string.app_requried_permission ));
            builder.setMessage(getString( R.string.get_external_storage )+"\n\n"+getString( R.string.Camera_permission ));
        }
        else if(PERMISSION_TYPE ==PERMISSION_STORAGE){
            builder.setTitle(getString( R.string.app_requried_permissi));
            builder.setMessage(getString( R.string.external_storage ));
        }else{
            builder.setTitle(getString(R.string.app_requried_permissi));
            builder.setMessage(getString(R.string.Camera_permiss ));
        }

        builder.setPositiveButton(getString( R.string.ask_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if(PERMISSION_TYPE ==PERMISSION_STORAGE){
                    requestStoragePermission(requestCode);
                }else{

                    requestStorageAndCameraPermissions(requestCode);

                }

            }
        });
        builder.setNegativeButton(getString( R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    /**
     * Shows the list in reverse order, so [A, B, C] is displayed as C, B, A. The dialog is kept in
     * followListDialog so onPause and refreshFollowingCount can close it.
     */
    public void showFollowDialog(ArrayList<UserProfile> followersList, String listType){

        followListDialog = new Dialog(getActivity());
        followListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        followListDialog.setContentView(R.layout.followerslist_dialog);

        ImageView crossIcon = (ImageView)followListDialog.findViewById(R.id.uCrossIcon);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followListDialog.dismiss();
            }
        });

        TextView FollowText = (TextView) followListDialog.findViewById(R.id.FollowText);
        if(listType.equalsIgnoreCase("following")){
            FollowText.setText(getActivity().getResources().getString(R.string.following_list));
        }else{
            FollowText.setText(getActivity().getResources().getString(R.string.follower_list));

        }

        ArrayList<UserProfile> uList = new ArrayList<>();
        for(int i = followersList.size() -1;i>=0;i--){
            uList.add(followersList.get(i));
        }
        ListView listView = (ListView) followListDialog.findViewById(R.id.uListView);
        FollowerAdapter followersAdapter = new FollowerAdapter(getActivity(), uList,listType);
        listView.setAdapter(followersAdapter);

        followListDialog.show();

    }

}
