package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils' LogUtils, which no registry serves: logs through android.util.Log.
 */
public class LogUtils {

	public static void d(String message) {
		// The tag is fixed here; xUtils LogUtils builds its tag from the caller.
		Log.d("LogUtils", message);
	}
}
