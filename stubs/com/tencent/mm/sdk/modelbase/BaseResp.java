/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): WeChat's reply to a request, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
