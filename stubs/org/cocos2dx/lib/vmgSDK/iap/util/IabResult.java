// Part of the billing stand-in, see IabHelper.
package org.cocos2dx.lib.vmgSDK.iap.util;

public class IabResult {
	private boolean mSuccess;

	IabResult(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public boolean isFailure() {
		return !mSuccess;
	}
}
