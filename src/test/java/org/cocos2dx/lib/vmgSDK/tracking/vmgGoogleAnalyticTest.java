/*
 * Checks that vmgGoogleAnalytic sends an event and a screen view under the property id given to
 * InitProperty, by searching the Google Analytics debug log for their parameters.
 */
package org.cocos2dx.lib.vmgSDK.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class vmgGoogleAnalyticTest {
	@Test
	public void sendsHitsUnderThePropertyOnceInitialized() throws Exception {
		ShadowLog.setLoggable("GAv4", Log.DEBUG);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		vmgGoogleAnalytic analytic = new vmgGoogleAnalytic();
		analytic.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// Sent before InitProperty; the test checks only the hits that follow.
		analytic.TrackAppEvent("early", "a", "l", 1);
		analytic.InitProperty("UA-1-1");
		analytic.TrackAppEvent("shop", "buy", "gems", 5);
		analytic.TrackScreenEvent("Shop");
		analytic.Stop();

		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("GAv4").toString().contains("t=screenview"); i++)
			Thread.sleep(100); // Google Analytics sends on its own thread
		String log = ShadowLog.getLogsForTag("GAv4").toString();
		// Each fragment ends in a comma so it matches a whole value, e.g. "tid=UA-1-1," cannot
		// match inside "tid=UA-1-10,".
		for (String hit : new String[] { "ea=buy, ec=shop, el=gems, ev=5,", "t=event, tid=UA-1-1,", "cd=Shop,", "t=screenview, tid=UA-1-1," })
			assertTrue(hit, log.contains(hit));
	}
}
