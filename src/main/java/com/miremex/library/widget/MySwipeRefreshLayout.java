/*
 * Refresh layout that lets registered views keep a touch to themselves: a pull that starts on one
 * is never intercepted, so it cannot start a refresh.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * SwipeRefreshLayout on which a pull that starts on an ignored view does not refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	private final IgnoredViews ignoredViews = new IgnoredViews();

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The ignore check comes first, so super never sees any event of a gesture that started on
		// an ignored view.
		return !ignoredViews.ignores(ev) && super.onInterceptTouchEvent(ev);
	}
}
