/*
 * Keeps one Google Analytics Tracker in static fields and sends screen views through it.
 * getDefaultTracker creates it on first use, and onCreate calls it so the tracker exists from app
 * start.
 */
package com.jalletia.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

	
	    private static Tracker defaultTracker;
	    private static GoogleAnalytics tracker;
	    
public static void trackScreen(Activity act,String screenName){
		
		try {
			 // Any exception while sending is printed and not rethrown, so screen tracking never
			 // interrupts the caller.
			 AnalyticsApplication.getDefaultTracker(act).setScreenName(screenName);
		      AnalyticsApplication.getDefaultTracker(act).send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}

	/**
	 * Returns null until getDefaultTracker has run at least once.
	 */
	public static GoogleAnalytics getTracker() {
		return tracker;
	}

	public static Tracker getDefaultTracker(Context context) {
		if (defaultTracker == null) {
			
			tracker=GoogleAnalytics.getInstance(context);
		// Created once per process; later calls reuse the same instance whatever context they
		// pass.
		defaultTracker = tracker.newTracker("YOUR_TRACKING_ID");

			// Activity tracking, uncaught-exception reporting and IP anonymizing are switched on
			// once, when the tracker is created.
			defaultTracker.enableAutoActivityTracking(true);
			defaultTracker.enableExceptionReporting(true);
			defaultTracker.setAnonymizeIp(true);
		}

		return defaultTracker;

	}
	@Override
	public void onCreate() {

		super.onCreate();
		
		
		 AnalyticsApplication.getDefaultTracker(this);

		
	}
	
	
}
