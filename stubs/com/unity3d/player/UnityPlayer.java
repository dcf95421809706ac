/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is a host and is not rebuilt here):
 * it holds the running activity and logs each message sent to a Unity object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "UnitySendMessage";
	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + " " + method + " \"" + message + "\"");
	}
}
