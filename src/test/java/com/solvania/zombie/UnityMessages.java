package com.solvania.zombie;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The messages sent to Unity objects so far, as the Unity stand-in logs them, and other logs by tag. */
public class UnityMessages {
	public static List<String> get() {
		return logs(UnityPlayer.TAG);
	}

	public static List<String> logs(String tag) {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}
}
