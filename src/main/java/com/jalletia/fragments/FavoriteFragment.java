/*
 * Shows the posts stored as favorites in the local database in a staggered grid, or an empty-state
 * message with an icon when there are none. a() inflates the layout, looks up the views, attaches
 * a RefreshListener and sets the empty-state icon and text. b() then calls loadFavorites, which
 * reads the favorites through PostDao and switches between the grid and the empty layout. The
 * three image methods forward to the adapter once loadFavorites has built one.
 */
package com.jalletia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.PostDao;
import app.feed.PostAdapter2;
import app.core.model.FeedItem2;
import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.prefs.GridPrefs;

import java.util.ArrayList;

public class FavoriteFragment extends androidx.fragment.app.h {

    /**
     * Created again on every loadFavorites call.
     */
    PostDao favoriteDb;
    SharedPreferences prefs;
    PostAdapter2 adapter;

    RecyclerView postList;
    View rootView;
    LinearLayout noRecordLayout;
    TextView noRecordFound, noRecordSubLine;

    Drawable noFavIcon;
    SwipeRefreshLayout swipeRefresh;

    int pageIndex = 0;
    /**
     * Column count of the grid, read from GridPrefs each time favorites load; it stays 1 until
     * then.
     */
    int spanCount = 1;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_main, container, false);
        postList = rootView.findViewById(R.id.uPostList);
        // Mode 0 is Context.MODE_PRIVATE, for the preferences file named pref.
        prefs = e().getSharedPreferences("pref", 0);

        noRecordFound = rootView.findViewById(R.id.uNoRecordFound);
        noRecordLayout = rootView.findViewById(R.id.uNoRecordFoundLayout);
        noRecordSubLine = rootView.findViewById(R.id.uNoRecordFoundSubLine);

        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        noFavIcon = AppUtils.getDrawableCompat(R.drawable.no_favou, e());

        // Puts the empty-state icon above the message text.
        noRecordFound.setCompoundDrawablesWithIntrinsicBounds(null, noFavIcon, null, null);
        noRecordFound.setText(R.string.NoFavoriteImageFound);
        noRecordSubLine.setText(e().getResources().getString(R.string.NoFavImageFoundSubLine));

        return rootView;
    }

    //This function fetches saved posts from local database
    //It also handles case of no saved posts
    public void loadFavorites(Context mContext) {

        try {
            prefs = mContext.getSharedPreferences("pref", 0);
            favoriteDb = new PostDao(e());
            // A failure here or while creating PostDao is caught by the outer catch and printed,
            // leaving the views as they were.
            ArrayList<FeedItem2> items = favoriteDb.getFavoritePosts();
            try {
                // A non-empty list shows the grid with a new adapter and layout manager, replacing
                // any from an earlier call; a null or empty list shows the empty layout instead.
                if (items != null && items.size() > 0) {
                    postList.setVisibility(View.VISIBLE);
                    //You have saved posts, hide no record layout
                    noRecordLayout.setVisibility(View.GONE);

                    if (items != null) {
                        // For example a stored value of 2 gives a two-column staggered grid.
                        spanCount = GridPrefs.getGridColumnNumber(mContext);
                        adapter = new PostAdapter2(e(), items);
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                        postList.setLayoutManager(layoutManager);
                        postList.setAdapter(adapter);
                    }
                } else {
                    if (postList != null)
                        postList.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                    noRecordFound.setText(R.string.NoFavoriteImageFound);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Favorites load only when e() returns non-null, since that value is passed as the
        // context.
        if (e() != null && e() != null)
            loadFavorites(e());
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        i(true);
    }


    /**
     * This and the next two methods forward to the adapter and do nothing until loadFavorites has
     * created one.
     */
    public void pauseImages() {
        if (adapter != null)
            adapter.saveWallpaper();
    }

    public void resumeImages() {
        if (adapter != null)
            adapter.setWallpaper();
    }

    public void releaseImages() {
        if (adapter != null)
            adapter.sharePost();
    }
}
