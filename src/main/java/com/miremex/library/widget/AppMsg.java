/*
 * Builds a coloured Toast around its own TextView: white text on the style colour, with 12 dp
 * padding. The caller shows it.
 */
package com.miremex.library.widget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.miremex.library.DensityUtil;

public class AppMsg {

	/** The styles are the messages' background colours. */
	public static final int STYLE_WARN = 0xFFD32F2F;

	public static Toast makeText(Activity activity, CharSequence text, int style, int gravity) {
		TextView view = new TextView(activity);
		int padding = DensityUtil.dip2px(activity, 12);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(style);
		Toast toast = new Toast(activity);
		toast.setView(view);
		// Zero offsets place it exactly at the given gravity; the duration stays the Toast
		// default.
		toast.setGravity(gravity, 0, 0);
		return toast;
	}
}
