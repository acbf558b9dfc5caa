/*
 * Connects a billing helper to native game code that receives purchase results. initIAP splits a
 * semicolon-separated SKU list, builds the helper and starts setup. A successful setup triggers an
 * inventory query for those SKUs. When the query returns, purchases are allowed, and each purchase
 * already owned is reported to native code and consumed. purchaseItem launches the purchase flow
 * on the UI thread, and the activity must pass results on through onActivityResult. State lives in
 * static fields, so the instance that last called Init or initIAP is the shared listener.
 */
package org.cocos2dx.lib.vmgSDK.iap;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.vmgSDK.iap.util.IabHelper;
import org.cocos2dx.lib.vmgSDK.iap.util.IabResult;
import org.cocos2dx.lib.vmgSDK.iap.util.Inventory;
import org.cocos2dx.lib.vmgSDK.iap.util.Purchase;

public class vmgIAP implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.QueryInventoryFinishedListener, PreferenceManager.OnActivityResultListener {
	private static vmgIAP sInstance;
	private static Activity sActivity;
	private static IabHelper m_billingHelper;
	private static String m_iap_key;
	private static String TAG = "VMG IAP";
	private static Inventory m_inventory;
	/**
	 * Stays false until onQueryInventoryFinished runs, so purchaseItem does nothing before the
	 * inventory query returns.
	 */
	private static boolean m_can_handle_purchase;
	private static native void nativePurchaseSuccess(String sku, String token, String developPayload); // callback
	private static native void nativePurchaseFail(String sku); // handle error
	/**
	 * This is an instance list that each initIAP call appends to, so calling it twice on one
	 * instance repeats the SKUs.
	 */
	List<String> moreSkus = new ArrayList<String>();

	public IabHelper getIABHelper() {
		return m_billingHelper;
	}

	/**
	 * Returns null until Init or initIAP has run on some instance.
	 */
	public static vmgIAP getInstace() {
		return sInstance;
	}

	public void Init(Activity activity) {
		this.sActivity = activity;
		this.sInstance = this;
	}
	public void initIAP(final Activity activity, String iap_key, String list_skus) {
		this.sActivity = activity;

		this.sInstance = this; // listener notify complete callback to this
								// class
		this.m_iap_key = iap_key;
		this.m_can_handle_purchase = false;
		// For example, "a;b;c" gives three SKUs, while "a;b;" gives two because String.split drops
		// trailing empty strings.
		String [] temp = list_skus.split(";");
		for (int i = 0; i < temp.length; i++)
		{
			moreSkus.add(temp[i]);
		}
		m_billingHelper = new IabHelper(this.sActivity, m_iap_key);
		m_billingHelper.enableDebugLogging(true);
		// Setup is asynchronous, and its result arrives in onIabSetupFinished on this object.
		m_billingHelper.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		// On failure nothing more happens, so the purchase flag stays false and purchaseItem
		// refuses every request.
		if (result.isSuccess()) { // Fetch SKU_DETAILS
			// Passing true also fetches SKU details, which getPriceItem and getPriceCurrentCode
			// read later.
			m_billingHelper.queryInventoryAsync(true, moreSkus, this);
		}
	}

	public static String SKU_GAS;

	public void purchaseItem(final String sku, final String developerPayload) {
		if (m_can_handle_purchase)
		{
			System.out.println("TAIHAI Tuan Purchase " + sku + " with listener = " + (sInstance == null ? "null" : "not null") );
			// Keeps the last requested SKU, which mPurchaseFinishedListener compares against.
			SKU_GAS = sku;
			sActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (m_billingHelper != null) {
							try {
								// 123 is the request code carried back into onActivityResult, and
								// sInstance receives onIabPurchaseFinished.
								m_billingHelper.launchPurchaseFlow(sActivity, sku, 123,
												sInstance, developerPayload);
							} catch (IllegalStateException e) {
								// If the launch throws IllegalStateException, only a toast is
								// shown and neither native callback fires.
								Toast.makeText(sActivity,
									"Please retry in a few seconds.",
									Toast.LENGTH_SHORT).show();
							}
						}
					}
			});
			// This is printed once the launch is queued on the UI thread, not when the purchase
			// completes.
			System.out.println("TAIHAI Tuan Purchase success");
		}
		else
		{
			System.out.println("TAIHAI cannot hanlde purchase");
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Handle Activity result");
		// The returned value tells the activity whether the helper handled this result.
		return m_billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		// A failure is reported with the purchase's SKU, or with "invalid" when there is no
		// purchase object.
		if (result.isFailure()) {
			if (info != null)
				nativePurchaseFail(info.getSku()); // handle product ID
			else
				nativePurchaseFail("invalid");
		} else {
			if (info != null)
				nativePurchaseSuccess(info.getSku(), info.getToken(),
						info.getDeveloperPayload());

			// consume for purchase in app for consumble product
			m_billingHelper.consumeAsync(info,
					mConsumeFinishedListener);
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Set even when the query failed, so purchases become possible after any query response.
		m_can_handle_purchase = true;
		m_inventory = inv;
		if (inv != null) {
			List<Purchase> purchaseList = inv.getAllPurchases();
			for (int i = 0; i < purchaseList.size(); i++) {
				System.out.println("TAIHAI onQueryInventoryFinished in for");
				final Purchase info = purchaseList.get(i);
				nativePurchaseSuccess(info.getSku(), info.getToken(),
						info.getDeveloperPayload());
				// A null listener means no completion callback follows this consume.
				m_billingHelper
						.consumeAsync(
								info,
								null);
			}
		}
	}

	public void disposeBillingHelper() {
		if (m_billingHelper != null)
			m_billingHelper.dispose();
		// After disposal, purchaseItem's null check skips the launch.
		m_billingHelper = null;
	}

	public String getPriceItem(String sku) {
		if(m_inventory == null) {
			// Returns an empty string when the inventory query has not yet returned.
			return "";
		}
		return m_inventory.getSkuDetails(sku).getPrice();
	}

	public String getPriceCurrentCode(String sku) {
		if (m_inventory == null) {
			return "";
		}
		return m_inventory.getSkuDetails(sku).getPriceCurrentCode();
	}

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		// The payload is only logged, every purchase is accepted
		System.out.println("TAIHAI verify deleveoper: " + payload);
		return true;
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase,
				IabResult result) {
			if (result.isSuccess()) {
				// Nothing to do here; purchases are reported to native code on purchase finish.
			}
		}
	};
	/**
	 * Returns early on failure, and consumes only when the SKU equals the one purchaseItem last
	 * stored.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			System.out.println("TAIHAI Purchase finished: " + result
					+ ", purchase: " + purchase);
			if (result.isFailure()) {
				System.out.println("TAIHAI Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				System.out
						.println("TAIHAI Error purchasing. Authenticity verification failed.");
				return;
			}

			System.out.println("TAIHAI Purchase successful.");
			if (purchase.getSku().equals(SKU_GAS)) {
				m_billingHelper.consumeAsync(purchase,
						mConsumeFinishedListener);
			}
		}
	};
}
