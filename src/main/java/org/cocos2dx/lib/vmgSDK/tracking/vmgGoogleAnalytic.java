/*
 * Sends Google Analytics events and screen views. SetActivity must come first: it sets the context
 * and reports activity start. InitProperty stores the property ID and enables tracking, and until
 * then both Track methods do nothing. Trackers are created lazily for each TrackerName and cached
 * in a static map shared by all instances. Stop reports activity stop.
 */
package org.cocos2dx.lib.vmgSDK.tracking;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.cocos2dx.lib.vmgSDK.vmgFramework;

public class vmgGoogleAnalytic extends vmgFramework {
	private Context sContext;
	private boolean sInitialized = false;
	private String sProperty_id;
	public enum TrackerName {
	    APP_TRACKER, // Tracker used only in this app.
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	}
	/**
	 * Shared across instances, so the first tracker made for a name keeps its property ID for the
	 * life of the process.
	 */
	public static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public void SetActivity(Activity activity) {
		sContext = activity;
		GoogleAnalytics.getInstance(sContext).reportActivityStart(activity);
		GoogleAnalytics.getInstance(sContext).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		GoogleAnalytics.getInstance(sContext).setDryRun(false);
		// Queued hits are dispatched every 30 seconds.
		GoogleAnalytics.getInstance(sContext).setLocalDispatchPeriod(30);
	}

	public void InitProperty(String property_id) {
		sProperty_id = property_id;
		sInitialized = true;
	}

	public void TrackAppEvent(String category, String action, String label, int value) {
		if (sInitialized) {
			Tracker t = getTracker(TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
		}
	}

	public void TrackScreenEvent(String screen) {
		if (sInitialized) {
			Tracker t = getTracker(TrackerName.APP_TRACKER);
			t.setScreenName(screen);
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void Stop() {
		// The cast needs sContext to be the Activity given to SetActivity.
		GoogleAnalytics.getInstance(sContext).reportActivityStop((Activity)sContext);
	}
	/**
	 * Builds a tracker with the current property ID only on first request. Later calls return the
	 * cached tracker even if InitProperty has changed the ID.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {

	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(sContext);
	      Tracker t = analytics.newTracker(sProperty_id);
	      mTrackers.put(trackerId, t);

	    }
	    return mTrackers.get(trackerId);
	  }
}
