/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk; no registry serves it, and its served successor
 * needs the genuine WeChat app): an image to share, given by its file path.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
	public String imagePath;
}
