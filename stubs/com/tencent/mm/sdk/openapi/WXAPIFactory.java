// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): creates the intent-based IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	/**
	 * checkSignature is ignored here; in the WeChat SDK it decides whether the client app's
	 * signature is verified.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(context, appId);
	}
}
