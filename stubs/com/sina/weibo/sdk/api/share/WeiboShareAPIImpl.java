// Stand-in for the Weibo SDK's IWeiboShareAPI implementation (not served by any registry): checks for the client, starts it by intent and reads its response.
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

class WeiboShareAPIImpl implements IWeiboShareAPI {
	private final Context mContext;
	private final String mAppKey;
	private boolean mRegistered;
	private IWeiboDownloadListener mDownloadListener;

	WeiboShareAPIImpl(Context context, String appKey) {
		mContext = context;
		mAppKey = appKey;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean registerApp() {
		mRegistered = true;
		return true;
	}

	@Override
	public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
		mDownloadListener = listener;
	}

	@Override
	public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
		if (request == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_APP_KEY, mAppKey);
		intent.putExtra(EXTRA_TRANSACTION, request.transaction);
		if (request.multiMessage != null && request.multiMessage.imageObject != null) {
			intent.putExtra(EXTRA_IMAGE_DATA, request.multiMessage.imageObject.imageData);
		}
		try {
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse resp = new BaseResponse();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
		if (response != null) {
			response.onResponse(resp);
		}
		return true;
	}
}
