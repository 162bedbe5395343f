// Stand-in for the WeChat SDK's WXMediaMessage (not served by any registry): carries the shared image.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public WXImageObject mediaObject;
}
