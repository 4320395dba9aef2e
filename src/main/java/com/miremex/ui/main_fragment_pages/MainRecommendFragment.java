/*
 * Shows info items in a pull-to-refresh list, with a scrolling promotion header above them. The
 * base fragment delivers pages to RefreshSuccess and LoadMoreSuccess. Each refresh refills the
 * shared infolist and then requests hot items, which toplistHandler puts at the front of the same
 * list. The header is attached and detached together with the promotion scroller's start and stop.
 * onActivityCreated creates infolist and finds the views, so it has to run before any of these
 * callbacks.
 */
package com.miremex.ui.main_fragment_pages;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miremex.adapter.HaitaoAdapter;
import com.miremex.base.BaseInfoListViewFragment;
import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppDataHelper;
import com.miremex.library.model.InfoListModel;
import com.miremex.library.widget.MyListView;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.util.UIHelper;
import com.miremex.view.PromotionViewUtil;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainRecommendFragment extends BaseInfoListViewFragment {
	private final String TAG = "RecommendFragment";
	private MyListView listview;
	private HaitaoAdapter adapter;
	/**
	 * Synchronized list created in onActivityCreated and refilled in place, so the adapter and
	 * toplistHandler always work on the same instance.
	 */
	public List<InfoListModel> infolist;
	public List<InfoListModel> tempinfolist;
	private View contentView;

	private RelativeLayout headview;

	private MySwipeRefreshLayout swipeLayout;

	/**
	 * Becomes true once the first successful refresh has set an adapter; until then RefreshSuccess
	 * never removes the header.
	 */
	private boolean ishadsetadapter = false;

	/**
	 * Handles the hot-item query. Each item is inserted at index 0, so the batch ends up in
	 * reverse order ahead of the existing items. In a run of equal InfoIDs only the first is
	 * added: IDs 5, 5, 7 put 7, 5 at the front.
	 */
	private Handler toplistHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case AppDataHelper.REFRESH_SUCCESS:

				int preInfoID=0;
				for (InfoListModel m : (ArrayList<InfoListModel>) msg.obj) {
					
					if (preInfoID != m.getInfoID()) {
						infolist.add(0, m);
					}
					preInfoID = m.getInfoID();
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;

			}
		};
	};
	private Handler handler = new Handler();
	private PromotionViewUtil promotionViewUtil;

	@Override
	public void RefreshSuccess(Object data) {
		super.RefreshSuccess(data);
		if (data != null && getActivity() != null) {
			tempinfolist = (ArrayList<InfoListModel>) data;
			// Clears and refills instead of reassigning, so the synchronized list stays the one
			// that toplistHandler adds to.
			infolist.clear();
			infolist.addAll(tempinfolist);
			adapter = new HaitaoAdapter(getActivity(), infolist, options,
					animateListener);
			listview.setAdapter(adapter);
			// A page shorter than pagesize means there is nothing further to load; for example, 12
			// items with pagesize 20 stops load-more.
			if (infolist.size() < pagesize) {
				listview.onLoadingNoMore();
			} else {
				LoadMoreComplete();
			}

			if (IsshouldShowPromotion()) {

				addHeadView();
			} else {

				// Skipped before the first adapter is set, so the header added in
				// onActivityCreated survives the first refresh.
				if (ishadsetadapter) {
					removeHeadView();
				}
			}

			// Starts the scroller whenever a header is attached, whichever branch attached it.
			if (listview.getHeaderViewsCount() > 0) {
				promotionViewUtil.start();
			}
			ishadsetadapter = true;
		}
		// Runs even when data is null, so hot items are requested after every refresh callback.
		getTopList();
	}

	/**
	 * 获取热门值 加入置顶栏
	 */
	private void getTopList() {
		//如果第一个不是热门才接着加载 
		if(!infolist.isEmpty() && infolist.get(0).getIsTop()!=2){
			
			final String urlString = appDataHelper
					.getUrlWithApi("GetInfoListWithHomeshowAndIstop_exceptMallUrlJson");

			final RequestParams params = new RequestParams();
			params.add("pageIndex", "1");
			params.add("pageSize", "" + pagesize);
			params.add("infoType", "5");
			params.add("homeShow", "0");
			params.add("isTop", "2");// 2热门
			params.add("catUrl", CatUrl);
			params.add("tagUrl", TagUrl);
			params.add("brightUrl", BrightUrl);
			params.add("keyWord", "");
			params.add("mallUrl", "");
			params.add("exceptMallUrl", "");
			params.add("infoNation", "2");

			// The result goes to toplistHandler, which acts only on REFRESH_SUCCESS messages.
			appDataHelper.ListQuery(params, urlString, InfoListModel.class, true,
					toplistHandler);
		}
		
	}

	@Override
	public void LoadMoreSuccess(Object data) {
		super.LoadMoreSuccess(data);
		if (data != null) {
			tempinfolist = (ArrayList<InfoListModel>) data;
			infolist.addAll(tempinfolist);
			// Once the list passes 1000 items, the oldest pagesize entries are dropped from the
			// front; for example, 1010 items with pagesize 20 leaves 990.
			if (infolist != null && infolist.size() > 1000) {
				for (int i = 0; i < pagesize; i++) {
					infolist.remove(0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void Refresh() {
		super.Refresh();

		// Each refresh reloads promotion data and ensures the header is attached when promotion is
		// shown; otherwise it detaches the header.
		if (IsshouldShowPromotion()) {
			promotionViewUtil.initPromotionDataFromJd();
			addHeadView();
		} else {
			removeHeadView();
		}
	

	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), TAG);
		MobclickAgent.onPageEnd(TAG);
		promotionViewUtil.OnPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), TAG);
		MobclickAgent.onPageStart(TAG);
		// Resumes the scroller only while the header is attached.
		if (listview.getHeaderViewsCount() > 0) {

			promotionViewUtil.OnResume();
		}
		if (config != null) {
			if (config.getHaiTimeoutRetry()) {
			}
		}

	};

	public MainRecommendFragment() {

	}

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
		// The layout must be set before initviewid, which looks up views inside contentView.
		contentView = super.setContentLayout(R.layout.fragment_jd_recommond);
		// Created before Refresh, so the refresh callbacks and the click listener have a list to
		// fill and read.
		infolist = Collections.synchronizedList(new ArrayList<InfoListModel>());

		initviewid();

		setlistener();
		setChanelID(740);
		Refresh();
		addHeadView();
	}

	public void initviewid() {

		listview = contentView.findViewById(R.id.listview_haitao);

		// Needs listview already found, because the promotion helper is bound to it; headview is
		// then taken from the helper.
		promotionViewUtil = new PromotionViewUtil(this.getActivity(), handler,
				listview);
	
		headview = promotionViewUtil.getPromotionView();

		swipeLayout = contentView
				.findViewById(R.id.swiperefreshlayout_haitao);
		swipeLayout.setColorScheme(com.miremex.library.R.color.barcolor, com.miremex.library.R.color.yellowcolor,
				com.miremex.library.R.color.transorangecolor, com.miremex.library.R.color.orangecolor);
		
		
		promotionViewUtil.setSwipeLayout(swipeLayout);

		setMylistView(listview);

		setMySwipeRefreshLayout(swipeLayout);
	}

	public void setlistener() {
		super.setListener();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				LogUtils.d("position:" + position);
				if (view != listview.getFootView()) {
					if (listview.getHeaderViewsCount() >= 1) {
						// Shifts past the header row: with a header, tapping the first item gives
						// position 1, which becomes index 0.
						position -= 1;
					}
					// A position equal to the list size is the row after the last item, and the header
					// row (-1) holds no info once the list has items: both open nothing.
					if (position != infolist.size() && (position >= 0 || infolist.isEmpty())) {
						// With an empty list this is reached only for the first row or the header
						// row, and shows a network toast instead.
						if (infolist != null && infolist.size() > 0) {
							UIHelper.showInfoDetailBaseActivity(
									getActivity(), "优惠详情",
									infolist.get(position).getInfoTitle(),
									infolist.get(position).getInfoID());
						} else {
							UIHelper.ToastMessage(getActivity(),
									"网络不给力,请刷新重试");
						}
					}
				}

			}
		});

	}
	/**
	 * Returns true whatever CatUrl, BrightUrl, MallUrl and infonation hold, because the check
	 * changes nothing.
	 */
	private boolean IsshouldShowPromotion() {
		boolean isShowpromotion = true;
		if(("".equals(CatUrl))
					&& "".equals(BrightUrl)
					&& "jd".equals(MallUrl)&&"0".equals(infonation)) {
		}
		return isShowpromotion;
	}

	public void addHeadView() {
		// Attaches the header at most once and only above Froyo. It is registered as an ignored
		// view with both the swipe layout and the list, which removeHeadView undoes.
		if (headview != null && listview.getHeaderViewsCount() < 1
				&& UIHelper.getAndroidSDKVersion() > Build.VERSION_CODES.FROYO) {
			// 启动广告 滚动条
			promotionViewUtil.start();
			listview.addHeaderView(headview);
			swipeLayout.addIgnoredView(headview);
			listview.addIgnoredView(headview);
		}

	}

	public void removeHeadView() {
		// Stops the scroller before detaching, then unregisters the header from both ignore lists,
		// mirroring addHeadView.
		if (headview != null && listview.getHeaderViewsCount() >= 1) {
			// 停止广告 滚动条
			promotionViewUtil.stop();
			listview.removeHeaderView(headview);
			swipeLayout.removeIgnoredView(headview);
			listview.removeIgnoredView(headview);
		}
	}

}
