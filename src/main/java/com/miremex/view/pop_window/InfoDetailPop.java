/*
 * Overflow menu for an info detail screen offering collect, share and settings rows. The collect
 * row shows the item's starred state from UserDataUtil, and a tap on it, when logged in, swaps the
 * label for a progress view and hands the request to AppDataHelper.setCollectInfo with this
 * popup's Handler; the reply message then restores the row and updates both the local star record
 * and the label. Share and settings delegate to the owning InfoDetailFragment and close the popup.
 * The context is cast to Activity for dialogs and toasts.
 */
package com.miremex.view.pop_window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppDataHelper;
import com.miremex.library.DensityUtil;
import com.miremex.library.UserDataUtil;
import com.miremex.library.widget.AppMsg;
import com.miremex.ui.info_detail.InfoDetailFragment;
import com.miremex.util.UIHelper;

public class InfoDetailPop extends PopupWindow implements View.OnClickListener {

	private View popView;
	private LayoutInflater inflater;
	private Context mContext;

	private LinearLayout collect_layout;
	private LinearLayout share_layout;
	private LinearLayout setting_layout;
	private LinearLayout progress_layout;
	private View progressView;
	private TextView collect_tv;
	private int InfoId;
	private AppDataHelper appDataHelper;
	private UserDataUtil userdata;
	private InfoDetailFragment fragment;

	/**
	 * This constructor leaves InfoId at 0 and fragment null; share and settings clicks call the
	 * fragment, so they rely on the four-argument constructor.
	 */
	public InfoDetailPop(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		appDataHelper = new AppDataHelper(context);
		userdata = appDataHelper.getUserDataUtil();
		init();
	}

	public InfoDetailPop(Context context, InfoDetailFragment fragment,AppDataHelper appDataHelper, int infoid) {
		super(context);
		mContext = context;
		InfoId = infoid;
		this.appDataHelper = appDataHelper;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fragment = fragment;
		userdata = appDataHelper.getUserDataUtil();

		init();
	}

	public void init() {
		popView = inflater.inflate(R.layout.view_pop_infodetail, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(popView);
		setFocusable(true);
		setWidth(DensityUtil.dip2px(mContext, 135));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.umeng_socialize_dialog_animations);
		popView.setFocusableInTouchMode(true);

		collect_layout = popView
				.findViewById(R.id.collect_layout_pop_infodetail);
		collect_tv = popView
				.findViewById(R.id.collect_tv_pop_infodetail);
		// Label color reflects whether this info id is already starred locally; the unstarred
		// branch keeps the layout's text.
		if(userdata.isInfoStarred(InfoId)){
			collect_tv.setTextColor(mContext.getResources().getColor(com.miremex.library.R.color.orangecolor));
			collect_tv.setText("已收藏");
		}else{
			collect_tv.setTextColor(mContext.getResources().getColor(R.color.transblack));
		}
		collect_layout.setOnClickListener(this);
		share_layout = popView
				.findViewById(R.id.share_layout_pop_infodetail);
		share_layout.setOnClickListener(this);
		setting_layout = popView
				.findViewById(R.id.setting_layout_pop_infodetail);
		setting_layout.setOnClickListener(this);
		progress_layout = popView
				.findViewById(R.id.progress_layout_pop_infodetail);
		// Before Ice Cream Sandwich the settings row is hidden and a plain progress layout is used
		// instead of the circular one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setting_layout.setVisibility(View.GONE);
			progressView = inflater.inflate(R.layout.view_normalprogress, null);
		} else {
			progressView = inflater
					.inflate(R.layout.view_circularprogressbar, null);
		}
		progress_layout.addView(progressView);
		popView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
					if (isShowing()) {
						dismiss();
						return true;
					}
					return false;
				default:
					return false;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_layout_pop_infodetail:
			docollect();
			break;
		case R.id.share_layout_pop_infodetail:
			fragment.showShareView();
			dismiss();
			break;
		case R.id.setting_layout_pop_infodetail:
			fragment.showSettingView();
			dismiss();
			break;

		default:
			break;
		}
	}

	private void docollect() {
		if(userdata.isLogin()){
			collect_tv.setVisibility(View.GONE);
			progress_layout.setVisibility(View.VISIBLE);
			// Disabling the row blocks repeated requests until the Handler re-enables it.
			collect_layout.setEnabled(false);
			appDataHelper.setCollectInfo(InfoId, userdata.getUserID(), userdata.getUserName(), handler);
		}else{
			// Not logged in: no request is sent and a login dialog is shown instead.
			UIHelper.showLoginDialog((Activity)mContext);
		}
	}
	
	/**
	 * Created as a field, so it exists before init runs and is bound to the thread that constructs
	 * the popup.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The row is restored before the switch, so every reply, including unknown codes, ends
			// the progress state.
			collect_layout.setEnabled(true);
			collect_tv.setVisibility(View.VISIBLE);
			progress_layout.setVisibility(View.GONE);
			switch (msg.what) {
			// collected
			case 27:
				// Records the star locally so a later popup opens in the collected state.
				userdata.addStarCollectByInfoID(InfoId);
				collect_tv.setTextColor(mContext.getResources().getColor(com.miremex.library.R.color.orangecolor));
				collect_tv.setText("已收藏");
				break;
			// collection cancelled
			case 28:
				userdata.removeStarCollectionByInfoID(InfoId);
				collect_tv.setTextColor(mContext.getResources().getColor(R.color.transblack));
				collect_tv.setText("已取消收藏");
				break;
			// network error
			case 29:
				// Network failure leaves the local star record and label unchanged.
				UIHelper.showColorToast((Activity) mContext, "貌似网络不给力",
						AppMsg.STYLE_WARN, Gravity.BOTTOM);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
