// Stand-in for Google Play in-app billing, which is not rebuilt here: a store whose catalogue
// and payments are set by its caller; a purchase stays unpaid unless a test calls pay().
package org.cocos2dx.lib.vmgSDK.iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class IabHelper {
	static HashMap<String, SkuDetails> sCatalogue = new HashMap<String, SkuDetails>();
	static HashMap<String, Purchase> sOwned = new HashMap<String, Purchase>();
	private int mRequestCode;
	private String mSku, mPayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Ignores the context and key; Google's billing helper keeps the key to verify purchase
	 * signatures.
	 */
	public IabHelper(Context context, String key) {
	}

	// What the store's console lists.
	public static void addSku(String sku, String price, String currencyCode) {
		sCatalogue.put(sku, new SkuDetails(price, currencyCode));
	}

	// For tests only: the user pays for sku, which stays owned until consumed.
	public static Purchase pay(String sku) {
		Purchase p = new Purchase(sku, UUID.randomUUID().toString());
		sOwned.put(sku, p);
		return p;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Reports success at once on the calling thread, where Google's helper first binds to the
	 * billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory(new ArrayList<Purchase>(sOwned.values()));
				for (String sku : moreSkus) {
					if (querySkuDetails && sCatalogue.containsKey(sku))
						inv.mSkuDetails.put(sku, sCatalogue.get(sku));
				}
				listener.onQueryInventoryFinished(new IabResult(true), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (mPurchaseListener != null)
			throw new IllegalStateException("Can't start a purchase now.");
		mSku = sku;
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mPayload = extraData;
	}

	/**
	 * Ignores resultCode and data and decides only by whether pay() was called; Google's helper
	 * reads the response and purchase from the intent.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase p = sOwned.get(mSku);
		if (p != null)
			p.mDeveloperPayload = mPayload;
		listener.onIabPurchaseFinished(new IabResult(p != null), p);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		sOwned.values().remove(purchase);
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(true));
	}

	public void dispose() {
	}
}
