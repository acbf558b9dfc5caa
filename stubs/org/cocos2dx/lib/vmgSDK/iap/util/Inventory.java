// Part of the billing stand-in, see IabHelper.
package org.cocos2dx.lib.vmgSDK.iap.util;

import java.util.HashMap;
import java.util.List;

public class Inventory {
	HashMap<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
	private List<Purchase> mPurchases;

	Inventory(List<Purchase> purchases) {
		mPurchases = purchases;
	}

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}
}
