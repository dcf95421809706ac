/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): what receives WeChat's requests and replies.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
