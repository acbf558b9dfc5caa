/*
 * Tests vmgIAP against the billing stub, reading what the game receives from the messages
 * ShadowvmgIAP logs under the "game" tag. Each test starts with "coins" in the catalogue, a fresh
 * initialisation whose posted inventory query has run, and a cleared log, so only calls made
 * inside the test appear.
 */
package org.cocos2dx.lib.vmgSDK.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.cocos2dx.lib.vmgSDK.iap.util.IabHelper;
import org.cocos2dx.lib.vmgSDK.iap.util.Purchase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class vmgIAPTest {
	vmgIAP mIap;

	@Before
	public void setUp() {
		IabHelper.addSku("coins", "0.99", "USD");
		mIap = new vmgIAP();
		// a fresh setup consumes whatever an earlier test left owned
		setup();
		ShadowLog.clear();
	}

	void setup() {
		mIap.initIAP(Robolectric.buildActivity(Activity.class).setup().get(), "key", "coins;gems");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the game messages, each followed by "; ", so one failure reads "nativePurchaseFail
	 * invalid; ".
	 */
	String game() {
		String calls = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game"))
			calls += item.msg + "; ";
		return calls;
	}

	@Test
	public void pricesComeFromTheInventory() {
		assertEquals("0.99", vmgIAP.getInstace().getPriceItem("coins"));
		assertEquals("USD", vmgIAP.getInstace().getPriceCurrentCode("coins"));
	}

	@Test
	public void purchasesBeforeSetupUnpaidOrTwiceFail() {
		// The purchase below comes before the looper runs this setup's inventory query, and is
		// expected to start no flow, so the result is not handled.
		mIap.initIAP(Robolectric.buildActivity(Activity.class).setup().get(), "key", "coins");
		mIap.purchaseItem("coins", "early");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mIap.onActivityResult(123, Activity.RESULT_OK, null));

		mIap.purchaseItem("coins", "p");
		assertTrue(mIap.onActivityResult(123, Activity.RESULT_OK, null));
		assertEquals("nativePurchaseFail invalid; ", game());

		// The second call comes while the first still waits for its result; the stub would throw
		// on a second launchPurchaseFlow then, and a retry toast is expected instead.
		mIap.purchaseItem("coins", "p");
		mIap.purchaseItem("coins", "p");
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPurchasesReachTheGameOnceAndAreConsumed() {
		Purchase owned = IabHelper.pay("gems");
		setup();
		// The token is a random UUID, so the expected text is built from the returned purchase;
		// the payload is null because no purchase flow set it.
		String reported = "nativePurchaseSuccess gems " + owned.getToken() + " null; ";
		assertEquals(reported, game());

		Purchase bought = IabHelper.pay("coins");
		mIap.purchaseItem("coins", "level-3");
		mIap.onActivityResult(123, Activity.RESULT_OK, null);
		// After this further setup only one coins line and no second gems line are expected, so
		// both purchases must have left the stub's owned list.
		setup();
		assertEquals(reported + "nativePurchaseSuccess coins " + bought.getToken() + " level-3; ", game());
	}
}
