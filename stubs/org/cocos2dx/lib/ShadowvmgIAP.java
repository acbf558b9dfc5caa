// Stand-in for the cocos2d-x game's C++ side, which receives vmgIAP's native callbacks:
// a Robolectric shadow that writes each call to android.util.Log.
package org.cocos2dx.lib;

import android.util.Log;

import org.cocos2dx.lib.vmgSDK.iap.vmgIAP;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(vmgIAP.class)
public class ShadowvmgIAP {
	@Implementation
	protected static void nativePurchaseSuccess(String sku, String token, String developPayload) {
		Log.i("game", "nativePurchaseSuccess " + sku + " " + token + " " + developPayload);
	}

	@Implementation
	protected static void nativePurchaseFail(String sku) {
		Log.i("game", "nativePurchaseFail " + sku);
	}
}
