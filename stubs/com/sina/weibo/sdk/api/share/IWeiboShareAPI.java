// Stand-in for the Weibo SDK's IWeiboShareAPI (not served by any registry): hands the share to the client app by intent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	/** Package name of the Weibo client. */
	String WEIBO_PACKAGE = "com.sina.weibo";
	/** Request intent extra (String): the app key. */
	String EXTRA_APP_KEY = "_weibo_appkey";
	/** Request intent extra (String): the request's transaction. */
	String EXTRA_TRANSACTION = "_weibo_transaction";
	/** Request intent extra (byte[]): the PNG bytes of the shared image. */
	String EXTRA_IMAGE_DATA = "_weibo_imagedata";
	/** Response intent extra (int): the result code; without it handleWeiboResponse returns false. */
	String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	/** Response intent extra (String, optional): the transaction being answered. */
	String EXTRA_RESP_TRANSACTION = "_weibo_resp_transaction";

	boolean isWeiboAppInstalled();

	boolean registerApp();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
