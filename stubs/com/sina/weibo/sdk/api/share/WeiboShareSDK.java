// Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): creates the intent-based IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPIImpl(context, appKey);
	}
}
