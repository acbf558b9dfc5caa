/*
 * Runs the SDK once under Robolectric the way the game would. It stocks the billing stub with two
 * priced items, initialises vmgIAP, prints each price and currency, and starts and finishes a
 * purchase. It then sends one analytics event and one screen view, and waits for the screen view
 * to show in the Google Analytics debug log.
 */
package org.cocos2dx.lib.vmgSDK;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.vmgSDK.iap.util.IabHelper;
import org.cocos2dx.lib.vmgSDK.iap.vmgIAP;
import org.cocos2dx.lib.vmgSDK.tracking.vmgGoogleAnalytic;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The game's part: run with mvn test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// Debug level makes Robolectric record the GAv4 messages that carry each hit's parameters.
		ShadowLog.setLoggable("GAv4", Log.DEBUG);
		// as the game's manifest does
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		IabHelper.addSku("coins", "0.99", "USD");
		IabHelper.addSku("gems", "4.99", "USD");
		new vmgIAP().initIAP(activity, "app-key", "coins;gems");
		// The billing stub delivers its inventory, and so the prices, only through a task posted
		// to this looper.
		shadowOf(Looper.getMainLooper()).idle(); // the game's main loop runs
		vmgIAP iap = vmgIAP.getInstace();
		for (String sku : new String[] { "coins", "gems" })
			System.out.println(sku + ": " + iap.getPriceItem(sku) + " " + iap.getPriceCurrentCode(sku));
		iap.purchaseItem("gems", "level-3");
		// No pay() was made for gems, so the stub finds nothing owned and reports a failed
		// purchase.
		iap.onActivityResult(123, Activity.RESULT_OK, new Intent());
		iap.disposeBillingHelper();

		vmgGoogleAnalytic analytic = new vmgGoogleAnalytic();
		analytic.SetActivity(activity);
		analytic.InitProperty("UA-00000-1");
		analytic.TrackAppEvent("shop", "buy", "gems", 1);
		analytic.TrackScreenEvent("Shop");
		analytic.Stop();
		// Polls at most 100 times at 100 ms, about ten seconds, before moving on.
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("GAv4").toString().contains("t=screenview"); i++)
			Thread.sleep(100); // Google Analytics sends on its own thread
	}
}
