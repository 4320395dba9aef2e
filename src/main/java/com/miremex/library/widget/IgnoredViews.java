/*
 * Decides once per gesture whether a touch belongs to a listed view, so the layout holding the
 * list can skip intercepting it. MyListView and MySwipeRefreshLayout each hold one.
 */
package com.miremex.library.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Views on which a touch that starts is not intercepted by the layout holding this list.
 */
class IgnoredViews extends ArrayList<View> {

	/**
	 * The answer from the last ACTION_DOWN, returned again for the moves and the up of that same
	 * gesture.
	 */
	private boolean ignoring;

	/** A view is listed once, so one remove undoes any number of adds. */
	@Override
	public boolean add(View view) {
		return !contains(view) && super.add(view);
	}

	/** Whether the touch of ev started on one of these views. */
	boolean ignores(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ignoring = false;
			Rect rect = new Rect();
			for (View view : this) {
				// Hidden views never match; each view's on-screen rectangle is tested against the
				// raw touch point.
				ignoring |= view.isShown() && view.getGlobalVisibleRect(rect)
						&& rect.contains((int) ev.getRawX(), (int) ev.getRawY());
			}
		}
		return ignoring;
	}
}
