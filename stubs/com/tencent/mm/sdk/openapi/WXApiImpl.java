// Stand-in for the WeChat SDK's IWXAPI implementation (not served by any registry): checks for the client and starts it by intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApiImpl implements IWXAPI {
	private final Context mContext;
	private String mAppId;

	WXApiImpl(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	/**
	 * Returns true with no check, whereas the WeChat SDK's registerApp returns false when the
	 * WeChat client is not installed.
	 */
	@Override
	public boolean registerApp(String appId) {
		mAppId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		if (req == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WX_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_APP_ID, mAppId);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		intent.putExtra(EXTRA_SCENE, req.scene);
		if (req.message != null && req.message.mediaObject != null) {
			intent.putExtra(EXTRA_IMAGE_DATA, req.message.mediaObject.imageData);
		}
		try {
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
