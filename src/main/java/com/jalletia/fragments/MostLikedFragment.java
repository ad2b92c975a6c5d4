/*
 * Shows the most-liked posts in a staggered grid, pages them from the API and caches them in
 * SharedPreferences. initPosts shows the cached list first and, when online, starts a PostLoadTask
 * for page 0; loadNextPage raises page and fetches the next one. Each response is parsed, gets
 * stored values copied from PostDao's liked posts, is appended to posts, and goes through
 * showPosts and savePosts. The fragment and the task share page, posts, adapter and swipeRefresh,
 * and a page-0 response discards the cache, list and adapter so they are rebuilt.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.PostDao;
import app.feed.PostAdapter3;
import app.core.model.FeedItem2;
import com.jalletia.gen.R;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.HexSerializer;
import com.jalletia.utils.PostParser;
import com.jalletia.utils.prefs.GridPrefs;

import java.io.IOException;
import java.util.ArrayList;

public class MostLikedFragment extends Fragment  {
	View rootView;
    SharedPreferences prefs;
    int offset = 0;
    int  pageSize = 10;
    int limit= 10;    
    RecyclerView  recyclerView ;
    Boolean initialLoad = true;
    ArrayList<FeedItem2> posts = new ArrayList<FeedItem2>();
    PostAdapter3 adapter;
    String requestUrl="";
	ProgressDialog progressDialog;
	LinearLayout noRecordLayout;
	TextView noRecordText;
	PostDao postStore;
	int page = 0;
	int lastPostId = 0;
	int visibleItemCount, totalItemCount, pastVisibleItems;
	int spanCount  =1;
	/**
	 * Replaced by AppUtils.getPrimaryApiUrl in onCreateView before initPosts runs.
	 */
	String baseUrl =  "https://api.service.example/api/v3/";
	
	
	/**
	 * Builds the relative path for the current page and also stores it in requestUrl; for example
	 * page 2 gives like/<brandName>/20/2/.
	 */
	final String buildUrl() {
		requestUrl = "";
		try {
			requestUrl = "like" + "/" + AppConfig.brandName+"/20/"+page+"/";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return requestUrl;
     }
	
	
	/**
	 * Does nothing offline; otherwise page is raised before buildUrl runs, so the first call after
	 * a fresh load asks for page 1.
	 */
	final void loadNextPage() {
		 if (AppUtils.isNetworkAvailable(e())) {
		  page++;
	      new PostLoadTask(e(),buildUrl()).execute(baseUrl);
		 } 
	}

@Override
public View onCreateView(final LayoutInflater inflater,
                           ViewGroup container,
                            Bundle savedInstanceState) {
	  rootView = inflater.inflate(R.layout.activity_main, container, false);
	  prefs = e().getSharedPreferences("pref", Context.MODE_PRIVATE);
	  recyclerView = (RecyclerView) rootView.findViewById(R.id.uPostList);
	  noRecordLayout =  (LinearLayout)rootView.findViewById(R.id.uNoRecordFoundLayout);	  
	  noRecordText =  (TextView)rootView.findViewById(R.id.uNoRecordFound);	  
	  // swipeRefresh must be set before initPosts, which gives it a refresh listener, and before
	  // any task callback touches it.
	  swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
	  baseUrl = AppUtils.getPrimaryApiUrl(e());
	  initPosts();
	  return rootView;
}


/**
 * A null from loadLocalPosts returns before anything changes. The first call builds the adapter
 * and a vertical StaggeredGridLayoutManager using the column count from GridPrefs; later calls
 * reuse the adapter.
 */
public void  showPosts(Activity activity, ArrayList<FeedItem2>  postlist, Boolean isLocalData) {
	ArrayList<FeedItem2> localPosts = this.loadLocalPosts(activity);
	if(localPosts==null)
	{
	    return     ;
	}
        
		if (adapter != null) {
	 		adapter.c();
		} 
	   else {
				   try {
					   spanCount = GridPrefs.getGridColumnNumber(activity);
					   adapter = new PostAdapter3(activity, postlist, localPosts);
					   final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount,  StaggeredGridLayoutManager.VERTICAL);
					   recyclerView.setLayoutManager(manager);
						recyclerView.setAdapter(adapter);
						} catch (Exception ex) {
					      ex.printStackTrace();
						}
				}
		try {  
		    // Removes scroll listeners added by earlier calls so they do not stay attached
		    // alongside the new FeedScrollListener.
		    recyclerView.clearOnScrollListeners();
		    recyclerView.a( new FeedScrollListener(this,isLocalData));
		} catch (Exception ex)
		{
		}
	    
	    initialLoad = false;
	    noRecordLayout.setVisibility(View.GONE);
 		recyclerView.setVisibility(View.VISIBLE);  
 		 swipeRefresh.setOnRefreshListener(new FeedRefreshListener3(this));
	 }



public void removePost(FeedItem2 post) {
	this.posts.remove(post);
 		if (adapter != null) {
 			adapter.c();
 		} 
 	}




/**
 * Caches the whole accumulated list, not only the last page, as a hex string under
 * MostLikedPostFeedArray; after an IOException the commit leaves that key unchanged.
 */
public void savePosts(ArrayList<FeedItem2> posts) {
	 	final SharedPreferences.Editor mEditor = prefs.edit();
	 	try {
			mEditor.putString("MostLikedPostFeedArray", HexSerializer.serializeToHex(posts));
		} catch (IOException e) {
			e.printStackTrace();
		}
	 	mEditor.commit();
 	}


@Override
public void aa() {
	super.aa();
	// Clears the reference so a later onPostExecute does not dismiss the dialog again.
	if (progressDialog != null && progressDialog.isShowing() ) 
 	  { 
		 progressDialog.dismiss();
		 progressDialog = null;
 	  }    
 }





/**
 * Creates a new PostDao on each call; a NullPointerException becomes a null result, which makes
 * showPosts skip drawing.
 */
public ArrayList<FeedItem2> loadLocalPosts(Activity activity) throws NullPointerException {
	ArrayList<FeedItem2> localPosts;
	 try {
		postStore = new PostDao(activity);
		localPosts = postStore.getLikedPosts();
 		  
	} catch (NullPointerException ex) {
				ex.printStackTrace();
				localPosts = null;
		 	}
	return localPosts;
	}  






        /**
         * Fetches one page off the main thread and applies it on the main thread, reading and
         * writing the fragment's page, posts, adapter, progressDialog and swipeRefresh.
         */
        class PostLoadTask extends AsyncTask<String, Void, String> {
		Activity activity;
        
		String requestUrl;
		public PostLoadTask(Activity activity ,String requestUrl) {
			this.activity = activity;
		      this.requestUrl = requestUrl;
		}
		
		@Override
			protected String doInBackground(String... uri) {
				String responseString = "";
				try {
					ApiClient http = new ApiClient();
					// On any exception the task returns an empty string, so onPostExecute only
					// stops the spinner and the dialog.
					responseString = http.getFromPath(uri[0], requestUrl);
				} catch (Exception e) {
				   Log.d("Background Task", e.toString());
				  }
		  
			return responseString;
		    }

			@Override
			protected void onPostExecute(String result) {
           
				super.onPostExecute(result);
				// Activity.isDestroyed exists only from API 17; older releases apply the result
				// without this check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				 if (activity.isDestroyed()) { 
				        return; 
				      }
				 }   
				if (progressDialog != null ) {
					 progressDialog.dismiss();
			 		 progressDialog = null;
			 	    }    
					swipeRefresh.setRefreshing(false);
					if (result != null && !result.equalsIgnoreCase(""))
					{
					 // A fresh load replaces whatever restorePosts showed, and the null adapter
					 // makes showPosts build a new one.
					 if(page==0)
					 {
					  clearSavedPosts();
					  posts = null;
				      adapter = null;  
					 }
					 
					 ArrayList<FeedItem2> localPosts = loadLocalPosts(activity);
				     final ArrayList<FeedItem2> postlist = PostParser.parseMixedFeed(result,activity);
                     if (postlist != null && postlist.size() != 0) 
                     {
                         if (localPosts != null && localPosts.size() > 0) {  
                   		       		  
                   		       		  // copy the stored values onto the matching fetched posts
                   		  for (FeedItem2 item1 : postlist) {  
           	    			  for (FeedItem2 item2 : localPosts) {  
           	      				if (item1.c() == item2.c()) {  
           	    					item1.a(item2.a());
           	    					item1.b(item2.b());
           	      				}} 
		       		          }   
			      	}	  
		       		  	     
		       	    	 // Later pages are appended; on a fresh load posts is null and the parsed
		       	    	 // list is adopted as it is.
		       	    	 if (posts != null && posts.size() > 0) {  
		       	    		 
		       	    		 posts.addAll(postlist);
		       	    		 
		       	    		 } else {
                				    try {
	       	    				   
		       	    				   posts = postlist;
                				 } catch (NullPointerException ex) {
             						ex.printStackTrace();
             					   }
	       	    		
                				}
		       	    	 showPosts(activity, posts, false);
		       	    	 savePosts(posts); 
	       	    	
		       	     } else {     
		       	  
                             // no new posts: show the list if posts are loaded, else the empty layout
                             if(posts != null && posts.size() > 0) {
				      			noRecordLayout.setVisibility(View.GONE);
				      			recyclerView.setVisibility(View.VISIBLE);  
                             } else {
				      			noRecordLayout.setVisibility(View.VISIBLE);
				       			recyclerView.setVisibility(View.GONE);  
 					          }
		       	    	 } 
					 } 
				}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog appears only for pages after the first and only while
			// swipeRefresh.b() is false.
			if (page != 0 && !swipeRefresh.b()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		  }}
		}

 
/**
 * Nulling adapter makes showPosts build a new adapter and layout manager, which re-reads the
 * column count. Does nothing when posts is null.
 */
public void reloadPosts(Context context) {
	if (posts != null) {
		adapter = null;
		prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		showPosts(e(), posts, true);
	    }
   }


@Override
public void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);
    i(true);
}



public void clearSavedPosts() {
	if (prefs != null) {
	 SharedPreferences.Editor editor = prefs.edit();
  	 editor.remove("MostLikedPostFeedArray"); 
  	 editor.commit();
 }
}




public void refreshAdapter() {
	if (adapter != null) {
		adapter.d(); 
	}
 }

/**
 * Shows the cached list with isLocalData true; if it is empty and the device is offline, a
 * tryagain toast is shown instead. After a deserialization exception, posts keeps its earlier
 * value.
 */
@SuppressWarnings("unchecked")
public void restorePosts() {

	     try {	
			posts = (ArrayList<FeedItem2>) HexSerializer.deserializeFromHex(prefs.getString("MostLikedPostFeedArray", null));

			if (posts != null && posts.size() > 0) {
				showPosts(e(), posts, true);
			} else {
				if(!AppUtils.isNetworkAvailable(e()))
				{
 			         Toast.makeText(e(), x().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
 				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
 	}


public void pauseAdapter() {
	if (adapter != null) {
		adapter.e();
	}}

   
public void resumeAdapter() {
	if (adapter != null) {
		adapter.f(); 
	}
 }

	SwipeRefreshLayout swipeRefresh;

/**
 * When online, this resets paging, shows the cache at once and then fetches page 0, whose response
 * replaces it. When offline, it shows only the cache.
 */
public void initPosts() {
	if (AppUtils.isNetworkAvailable(e())) {
	 page = 0;
  	 posts =  null;
  	 adapter = null; 
  	 restorePosts();
  	 new PostLoadTask(e(),buildUrl()).execute(baseUrl); 
    } else {
	 restorePosts();
	}
	swipeRefresh.setOnRefreshListener(new FeedRefreshListener2(this));
}


 
}
