/*
 * Pages its own rows: the scroll callback notices the last item coming into view and asks the
 * listener for more. The page answers with onLoadMoreComplete or onLoadingNoMore, which also set
 * the footer text. loading and noMore keep one request in flight and stop asking once the end is
 * reached.
 */
package com.miremex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.miremex.library.DensityUtil;

/**
 * ListView with a footer that shows loading or "no more", a load-more callback when the last row
 * shows, and ignored views on which a touch is not intercepted by the list.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final TextView footView;
	private final IgnoredViews ignoredViews = new IgnoredViews();
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * Set when a request goes out and cleared by either completion call; while it is set, further
	 * scrolls ask for nothing.
	 */
	private boolean loading;
	private boolean noMore;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setMinHeight(DensityUtil.dip2px(context, 40));
		// Added as not selectable, so the footer takes no clicks.
		addFooterView(footView, null, false);
		// The list listens to itself. Another setOnScrollListener call would replace this listener
		// and stop load-more.
		setOnScrollListener(this);
	}

	public View getFootView() {
		return footView;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadingNoMore() {
		loading = false;
		noMore = true;
		footView.setText("没有更多了");
	}

	public void onLoadMoreComplete() {
		loading = false;
		noMore = false;
		footView.setText("");
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !ignoredViews.ignores(ev) && super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Headers and the footer alone do not count as rows, so an empty list never asks for more.
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		// Fires when the last item is visible. With one header, the footer and 10 rows, the total
		// is 12; a first visible item of 3 plus 9 visible reaches 12.
		if (hasRows && firstVisibleItem + visibleItemCount >= totalItemCount && !loading
				&& !noMore && onLoadMoreListener != null) {
			loading = true;
			footView.setText("加载中...");
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
