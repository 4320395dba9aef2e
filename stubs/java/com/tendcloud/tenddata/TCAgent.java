package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData's analytics agent, which no registry serves: it only logs the page
 * events that the app reports.
 */
public class TCAgent {

	public static void onPageStart(Context context, String page) {
		Log.d("TCAgent", "page start: " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.d("TCAgent", "page end: " + page);
	}
}
