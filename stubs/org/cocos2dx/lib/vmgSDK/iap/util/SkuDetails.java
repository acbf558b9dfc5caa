// Part of the billing stand-in, see IabHelper.
package org.cocos2dx.lib.vmgSDK.iap.util;

public class SkuDetails {
	private String mPrice, mPriceCurrentCode;

	SkuDetails(String price, String priceCurrentCode) {
		mPrice = price;
		mPriceCurrentCode = priceCurrentCode;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPriceCurrentCode() {
		return mPriceCurrentCode;
	}
}
