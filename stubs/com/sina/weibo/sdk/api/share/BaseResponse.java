// Stand-in for the Weibo SDK's BaseResponse (not served by any registry): the result sent back by the client.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String transaction;
}
