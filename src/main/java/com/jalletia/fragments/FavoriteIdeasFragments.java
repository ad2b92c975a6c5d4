/*
 * Lists the posts marked as favorite, read through PostDao, in a staggered grid whose column count
 * comes from ScreenUtils. When there are none, it shows an empty-state message with a star icon
 * instead. The list loads once the view exists and again on each swipe-to-refresh. The host can
 * call pauseAdapter, resumeAdapter and releaseAdapter, which forward to the current adapter only
 * after a non-empty load has created one.
 */
package com.jalletia.fragments;

import app.feed.PostAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.PostDao;

import com.jalletia.gen.R;

import device.ScreenUtils;

import api.AppHelper;

import model.Post;

import java.util.ArrayList;

public class FavoriteIdeasFragments extends Fragment {

    RecyclerView recyclerView;
    PostAdapter adapter;
    PostDao postsLoader;
    SharedPreferences prefs;
    TextView noRecordText, noRecordSubText;
    LinearLayout noRecordLayout;
    View rootView;
    SwipeRefreshLayout swipeRefresh;
    Drawable emptyIcon;

    public FavoriteIdeasFragments() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    int index = 0;
    /**
     * Stays 1 until loadFavorites replaces it with ScreenUtils.getColumnCount.
     */
    int columnCount = 1;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the activity_main layout, which holds the list, the empty-state views and the
        // refresh layout.
        rootView = inflater.inflate(R.layout.activity_main, container, false /* attachToRoot */);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.uPostList);
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        noRecordText = (TextView) rootView.findViewById(R.id.uNoRecordFound);
        noRecordLayout = (LinearLayout) rootView.findViewById(R.id.uNoRecordFoundLayout);
        noRecordSubText = (TextView) rootView.findViewById(R.id.uNoRecordFoundSubLine);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off at once because the reload runs synchronously inside
                // this call. getActivity is checked because the fragment may have been detached by
                // then.
                swipeRefresh.setRefreshing(false);
                if (getActivity() != null) {
                    loadFavorites(getActivity());
                }
            }
        });

        // The empty-state icon and sub-line are set once here. loadFavorites only resets the main
        // text.
        emptyIcon = AppHelper.getDrawableCompat(getActivity(), R.drawable.star_for_fav_page);
        noRecordText.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        noRecordText.setText(R.string.NoFavoriteImageFound);
        noRecordSubText.setText(getActivity().getResources().getString(R.string.NoFavImageFoundSubLine));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every view field that loadFavorites uses.
        if (getActivity() != null) {
            loadFavorites(getActivity());
        }
    }

    /**
     * Does nothing until a non-empty load has created an adapter. The same holds for pauseAdapter
     * and resumeAdapter.
     */
    public void releaseAdapter() {
        if (adapter != null)
            adapter.downloadImage();
    }

    public void loadFavorites(Context context) {
        try {
            // prefs is re-read from the given context on every load.
            prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // A new PostDao is created for each load. It is bound to getActivity(), not to the
            // context argument.
            postsLoader = new PostDao(getActivity());
            ArrayList<Post> posts = postsLoader.getFavoritePosts();
            try {
                // A null list and an empty list both take the empty-state branch. A non-empty list
                // gets a new adapter and layout manager each time, replacing any earlier adapter.
                if (posts != null && posts.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noRecordLayout.setVisibility(View.GONE);
                    columnCount = ScreenUtils.getColumnCount(context);
                    adapter = new PostAdapter(getActivity(), posts);
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    noRecordLayout.setVisibility(View.VISIBLE);
                    noRecordText.setText(R.string.NoFavoriteImageFound);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void pauseAdapter() {
        if (adapter != null)
            adapter.setWallpaper();
    }
    public void resumeAdapter() {
        if (adapter != null)
            adapter.shareImage();
    }

}
