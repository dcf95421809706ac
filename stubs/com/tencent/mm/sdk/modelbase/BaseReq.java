/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): a request sent to or received from WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
