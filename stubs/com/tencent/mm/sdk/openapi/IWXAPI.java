// Stand-in for the WeChat SDK's IWXAPI (not served by any registry): hands the share to the client app by intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	/** Package name of the WeChat client. */
	String WX_PACKAGE = "com.tencent.mm";
	/** Intent extra (String): the app id. */
	String EXTRA_APP_ID = "_wxapi_appid";
	/** Intent extra (String): the request's transaction. */
	String EXTRA_TRANSACTION = "_wxapi_transaction";
	/** Intent extra (int): the request's scene. */
	String EXTRA_SCENE = "_wxapi_scene";
	/** Intent extra (byte[]): the PNG bytes of the shared image. */
	String EXTRA_IMAGE_DATA = "_wxapi_imagedata";

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
