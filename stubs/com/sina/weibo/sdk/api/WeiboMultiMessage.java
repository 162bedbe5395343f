// Stand-in for the Weibo SDK's WeiboMultiMessage (not served by any registry): carries the shared image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public ImageObject imageObject;
}
