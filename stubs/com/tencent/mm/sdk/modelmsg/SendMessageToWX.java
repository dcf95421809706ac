/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): the request that sends a message to a WeChat scene.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int TYPE = 2;
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
