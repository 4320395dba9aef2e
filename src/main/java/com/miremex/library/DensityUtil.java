/*
 * Converts dp to whole pixels with rounding: 12 dp at density 2.625 gives 31.5, plus 0.5, cut to
 * 32.
 */
package com.miremex.library;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
