// Part of the billing stand-in, see IabHelper.
package org.cocos2dx.lib.vmgSDK.iap.util;

public class Purchase {
	private String mSku, mToken;
	String mDeveloperPayload;

	/**
	 * Google's helper parses these from the store's purchase JSON instead.
	 */
	Purchase(String sku, String token) {
		mSku = sku;
		mToken = token;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
