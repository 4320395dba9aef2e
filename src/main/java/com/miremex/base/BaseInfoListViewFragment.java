/*
 * Drives paged loading for a list page. The subclass picks a channel, hands over its list and
 * swipe layout, and wires the listeners; then a pull calls Refresh for page 1 and scrolling to the
 * end calls LoadMore for the next page. Both go through AppDataHelper.ListQuery, whose reply
 * arrives on listHandler and is routed to RefreshSuccess, LoadMoreSuccess or the failure path.
 * pageIndex is the shared paging state. onCreate must run before setChanelID, onCreateView before
 * setContentLayout, and both setters before setListener or Refresh.
 */
package com.miremex.base;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.miremex.library.AppConfig;
import com.miremex.library.AppDataHelper;
import com.miremex.library.model.InfoListModel;
import com.miremex.library.model.QuanModel;
import com.miremex.library.widget.MyListView;
import com.miremex.library.widget.MySwipeRefreshLayout;
import com.miremex.util.UIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Base of the list pages: holds the page's layout, and pages the list of the channel that
 * setChanelID picks into the list and swipe layout that the page hands it.
 */
public class BaseInfoListViewFragment extends Fragment {

	public int pagesize = 10;
	/**
	 * Last page loaded. Only a successful load-more advances it, and a successful refresh puts it
	 * back to 1.
	 */
	protected int pageIndex = 1;
	protected AppDataHelper appDataHelper;
	protected AppConfig config;
	protected String CatUrl = "", TagUrl = "", BrightUrl = "", MallUrl = "", infonation = "2";
	protected DisplayImageOptions options;
	/**
	 * Fades each image in over 300 ms once the loader has it; the adapters pass it along with
	 * options.
	 */
	protected ImageLoadingListener animateListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			FadeInBitmapDisplayer.animate(view, 300);
		}
	};

	private BitmapUtils bitmapUtils;
	private FrameLayout container;
	private MyListView mylistView;
	private MySwipeRefreshLayout swipeRefreshLayout;
	private String listUrl;
	private Class<?> listClass;

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AppDataHelper.REFRESH_SUCCESS:
				RefreshSuccess(msg.obj);
				break;
			case AppDataHelper.LOADMORE_SUCCESS:
				LoadMoreSuccess(msg.obj);
				break;
			// Any other message, QUERY_FAILED included, stops the spinner and resets the footer,
			// so a later scroll can try again.
			default:
				swipeRefreshLayout.setRefreshing(false);
				LoadMoreComplete();
				if (getActivity() != null) {
					UIHelper.ToastMessage(getActivity(), "加载失败,请下拉刷新重试");
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appDataHelper = new AppDataHelper(getActivity());
		config = new AppConfig(getActivity());
		bitmapUtils = new BitmapUtils(getActivity());
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The page's own layout is added into this frame later by setContentLayout.
		container = new FrameLayout(getActivity());
		return container;
	}

	public View setContentLayout(int layoutId) {
		// Inflated against the frame to get its layout params, but attached by addView, so the
		// caller gets the content view itself.
		View contentView = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
		container.addView(contentView);
		return contentView;
	}

	/** 740 lists the infos, 3 the coupons. */
	public void setChanelID(int chanelID) {
		if (chanelID == 740) {
			listUrl = appDataHelper.getUrlWithApi("GetInfoListWithHomeshowAndIstop_exceptMallUrlJson");
			listClass = InfoListModel.class;
		} else if (chanelID == 3) {
			listUrl = appDataHelper.getUrlWithApi("GetQuanListJson");
			listClass = QuanModel.class;
		}
	}

	public void setMylistView(MyListView mylistView) {
		this.mylistView = mylistView;
	}

	public void setMySwipeRefreshLayout(MySwipeRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public void setListener() {
		// Both setters must have run first; if either field is still null, this throws.
		swipeRefreshLayout.setOnRefreshListener(this::Refresh);
		mylistView.setOnLoadMoreListener(this::LoadMore);
	}

	public void Refresh() {
		swipeRefreshLayout.setRefreshing(true);
		// A refresh always asks for page 1 and leaves pageIndex alone until the reply succeeds.
		appDataHelper.ListQuery(getListParams(1), listUrl, listClass, true, listHandler);
	}

	public void LoadMore() {
		// Asks for the page after the last one loaded: with pageIndex 2, this requests page 3.
		appDataHelper.ListQuery(getListParams(pageIndex + 1), listUrl, listClass, false,
				listHandler);
	}

	/** The infos as getTopList asks for the hot ones, but those not hot (isTop 0). */
	private RequestParams getListParams(int page) {
		RequestParams params = new RequestParams();
		params.add("pageIndex", "" + page);
		params.add("pageSize", "" + pagesize);
		// Identity check on the class that setChanelID chose. The coupon channel sends only the
		// two paging values.
		if (listClass == InfoListModel.class) {
			String[] infoParams = { "infoType", "5", "homeShow", "0", "isTop", "0", "catUrl", CatUrl,
					"tagUrl", TagUrl, "brightUrl", BrightUrl, "keyWord", "", "mallUrl", "",
					"exceptMallUrl", "", "infoNation", infonation };
			// The array holds name and value pairs, so stepping by two adds each pair in order.
			for (int i = 0; i < infoParams.length; i += 2) {
				params.add(infoParams[i], infoParams[i + 1]);
			}
		}
		return params;
	}

	/**
	 * An override has to call this to stop the spinner and reset pageIndex.
	 */
	public void RefreshSuccess(Object data) {
		swipeRefreshLayout.setRefreshing(false);
		pageIndex = 1;
	}

	public void LoadMoreSuccess(Object data) {
		pageIndex++;
		// A short page ends paging: with pagesize 10, a reply of 7 rows, or no list at all, shows
		// the no-more footer.
		if (data == null || ((List<?>) data).size() < pagesize) {
			mylistView.onLoadingNoMore();
		} else {
			LoadMoreComplete();
		}
	}

	public void LoadMoreComplete() {
		mylistView.onLoadMoreComplete();
	}

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
}
