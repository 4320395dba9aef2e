/*
 * Reads and writes app settings in the private "config" SharedPreferences file, with a default for
 * each key that was never set.
 */
package com.miremex.library;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

	private final SharedPreferences prefs;

	public AppConfig(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean getHaiTimeoutRetry() {
		return prefs.getBoolean("haiTimeoutRetry", false);
	}

	/** The info detail page's text size, in percent. */
	public int getTextZoom() {
		return prefs.getInt("textZoom", 100);
	}

	public void setTextZoom(int textZoom) {
		// apply writes to disk in the background; reads in this process see the new value at once.
		prefs.edit().putInt("textZoom", textZoom).apply();
	}
}
