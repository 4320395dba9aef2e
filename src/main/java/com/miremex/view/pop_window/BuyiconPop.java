/*
 * Small popup that inflates a fixed layout at 150dp wide on a transparent background, closes on
 * the menu key, and dims the host window while it is showing. showAtLocation lowers the Activity
 * window's alpha after showing the popup and dismiss puts it back to fully opaque, so the context
 * passed in must be an Activity.
 */
package com.miremex.view.pop_window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.DensityUtil;

public class BuyiconPop extends PopupWindow {

	private View popView;
	private LayoutInflater inflater;
	private Context mContext;

	public BuyiconPop(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		init();
	}

	public void init() {
		popView = inflater.inflate(R.layout.pop_buyicon, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(popView);
		setWidth(DensityUtil.dip2px(mContext, 150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A transparent ColorDrawable keeps the layout's own look while giving the popup a
		// background drawable.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);

		// Focus in touch mode lets the content view receive the key events handled below.
		popView.setFocusableInTouchMode(true);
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
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		// Window alpha 0.5 fades the whole Activity window behind the popup; dismiss resets both
		// values to 1.
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

}
