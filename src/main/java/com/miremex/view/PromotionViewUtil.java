/*
 * Owns one header row that a page adds to its list. initPromotionDataFromJd fetches the
 * promotions, dataHandler stores them and shows the first, and the rotate task steps to the next
 * one every 4 s on the page's handler. started gates rotation: start and stop switch it on and
 * off, while OnResume and OnPause follow the page's lifecycle without turning it back on after
 * stop.
 */
package com.miremex.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppDataHelper;
import com.miremex.library.model.InfoListModel;
import com.miremex.library.widget.MyListView;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.util.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend page's promotion header: shows one promotion from the server at a time, rotates
 * through them on the page's handler while started, and opens the one shown when tapped.
 */
public class PromotionViewUtil {

	private static final long ROTATE_DELAY = 4000;

	private final Handler handler;
	private final AppDataHelper appDataHelper;
	private final RelativeLayout promotionView;
	private List<InfoListModel> promotions = new ArrayList<InfoListModel>();
	/**
	 * Position of the promotion on show; a tap opens this one.
	 */
	private int index;
	private boolean started;

	private final Runnable rotate = new Runnable() {
		@Override
		public void run() {
			if (!promotions.isEmpty()) {
				// Wraps around: with three promotions, index 2 steps to (2 + 1) % 3 = 0.
				showPromotion((index + 1) % promotions.size());
			}
			// Reposts itself even when there are no promotions, so rotation starts as soon as data
			// arrives.
			handler.postDelayed(this, ROTATE_DELAY);
		}
	};

	private Handler dataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only a successful reply that carries a list replaces the promotions; a failure keeps
			// what was shown.
			if (msg.what == AppDataHelper.REFRESH_SUCCESS && msg.obj != null) {
				promotions = (List<InfoListModel>) msg.obj;
				showPromotion(0);
			}
		}
	};

	/** The list is not needed here: the page adds the header to it. */
	public PromotionViewUtil(Activity activity, Handler handler, MyListView listView) {
		this.handler = handler;
		appDataHelper = new AppDataHelper(activity);
		promotionView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_row,
				null);
		promotionView.setOnClickListener(v -> {
			// Guards against taps before data arrives, while the list is still empty.
			if (index < promotions.size()) {
				InfoListModel promotion = promotions.get(index);
				UIHelper.showInfoDetailBaseActivity(activity, "优惠详情", promotion.getInfoTitle(),
						promotion.getInfoID());
			}
		});
	}

	public RelativeLayout getPromotionView() {
		return promotionView;
	}

	public void setSwipeLayout(MySwipeRefreshLayout swipeLayout) {
		// A pull that starts on the header then cannot trigger the page's refresh.
		swipeLayout.addIgnoredView(promotionView);
	}

	public void initPromotionDataFromJd() {
		appDataHelper.ListQuery(new RequestParams(), appDataHelper.getUrlWithApi("GetPromotionJson"),
				InfoListModel.class, true, dataHandler);
	}

	private void showPromotion(int position) {
		index = position;
		// An index past the end of the list, as with no promotions, leaves the row as it was.
		if (index < promotions.size()) {
			InfoListModel promotion = promotions.get(index);
			((TextView) promotionView.findViewById(R.id.row_title)).setText(promotion.getInfoTitle());
			ImageLoader.getInstance().displayImage(promotion.getPic(),
					(ImageView) promotionView.findViewById(R.id.row_image));
		}
	}

	public void start() {
		started = true;
		OnResume();
	}

	public void stop() {
		started = false;
		OnPause();
	}

	public void OnPause() {
		// Always removes the task, whether or not rotation is started.
		handler.removeCallbacks(rotate);
	}

	public void OnResume() {
		if (started) {
			// Removing first keeps a single pending rotate, so repeated resumes do not speed up
			// the rotation.
			handler.removeCallbacks(rotate);
			handler.postDelayed(rotate, ROTATE_DELAY);
		}
	}
}
