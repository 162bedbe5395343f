// Stand-in for the WeChat SDK's SendMessageToWX (not served by any registry): holds a share request.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req {
		/** Share to a chat session. */
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
