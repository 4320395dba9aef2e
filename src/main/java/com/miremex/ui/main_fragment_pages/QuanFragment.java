/*
 * Shows QuanModel entries in a pull-to-refresh list and opens QuanDetailActivity with an entry's
 * giftID when its row is tapped. The base fragment delivers pages to RefreshSuccess, which
 * replaces the list and adapter, and to LoadMoreSuccess, which appends and trims.
 * onActivityCreated sets the layout, finds the views, sets channel 3 and starts the first refresh,
 * in that order.
 */
package com.miremex.ui.main_fragment_pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miremex.adapter.QuanAdapter;
import com.miremex.base.BaseInfoListViewFragment;
import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.model.QuanModel;
import com.miremex.library.widget.MyListView;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.ui.quan.QuanDetailActivity;
import com.miremex.util.UIHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuanFragment extends BaseInfoListViewFragment {

	private final String TAG = "QuanFragment";
	private MyListView listview;
	private QuanAdapter adapter;
	private ArrayList<QuanModel> tempinfolist;
	private ArrayList<QuanModel> infolist;
	private View contentView;
	private MySwipeRefreshLayout swipeLayout;

	@Override
	public void RefreshSuccess(Object data) {
		super.RefreshSuccess(data);
		if (data != null && getActivity() != null) {
			tempinfolist = (ArrayList<QuanModel>) data;
			// The received list itself becomes infolist, so later pages are appended to the object
			// passed in.
			infolist = tempinfolist;
			adapter = new QuanAdapter(getActivity(), infolist,
					getBitmapUtils());
			listview.setAdapter(adapter);
			// A page shorter than pagesize stops load-more; a full page keeps it available.
			if (infolist.size() < pagesize) {
				listview.onLoadingNoMore();
			} else {
				LoadMoreComplete();
			}
		}
	}

	@Override
	public void LoadMoreSuccess(Object data) {
		super.LoadMoreSuccess(data);
		if (data != null) {
			tempinfolist = (ArrayList<QuanModel>) data;
			infolist.addAll(tempinfolist);
			// Above 1000 items, the oldest pagesize entries are removed from the front; for
			// example, 1005 items with pagesize 20 leaves 985.
			if (infolist != null && infolist.size() > 1000) {
				for (int i = 0; i < pagesize; i++) {
					infolist.remove(0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), TAG);
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), TAG);
		MobclickAgent.onPageStart(TAG);

		if (config != null) {
			if (config.getHaiTimeoutRetry()) {
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before initviewid, which finds the list and swipe layout inside contentView.
		contentView = super.setContentLayout(R.layout.fragment_quan);

		initviewid();

		setlistener();

		setChanelID(3);

		Refresh();

	}

	public void initviewid() {
		swipeLayout = contentView.findViewById(R.id.swiperefreshlayout_quan);
		swipeLayout.setColorScheme(com.miremex.library.R.color.barcolor, com.miremex.library.R.color.yellowcolor,
				com.miremex.library.R.color.transorangecolor, com.miremex.library.R.color.orangecolor);
		listview = contentView.findViewById(R.id.listview_quan);
		
		setMylistView(listview);
		setMySwipeRefreshLayout(swipeLayout);
	}

	public void setlistener() {
		super.setListener();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view != listview.getFootView()) {
					// With no header, position indexes infolist directly; a position equal to the
					// size is the row after the last entry and opens nothing.
					if (position != infolist.size()) {
						if (infolist != null && infolist.size() > 0) {
							Intent i = new Intent(getActivity(),
									QuanDetailActivity.class);
							Bundle bundle = new Bundle();
							// giftID is the only extra passed to the detail screen.
							bundle.putString("giftID", infolist.get(position)
									.getGiftID());
							i.putExtras(bundle);
							getActivity().startActivity(i);
						} else {
							// Shown when the list holds no entries.
							UIHelper.ToastMessage(getActivity(),
									"貌似网络不给力");
						}
					}

				}
			}
		});
	}

}
