/*
 * Shows one coupon by asking the coupon list API for the intent's giftID and filling the screen
 * from the first coupon in the reply. The request is sent as a refresh, so a success arrives as
 * REFRESH_SUCCESS and a failure as QUERY_FAILED with no list.
 */
package com.miremex.ui.quan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.AppDataHelper;
import com.miremex.library.model.QuanModel;
import com.miremex.util.UIHelper;

import java.util.List;

public class QuanDetailActivity extends Activity {

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A missing or empty list on success means no such coupon. A failure, which carries no
			// list, gets the network message instead.
			if (msg.obj == null || ((List<QuanModel>) msg.obj).isEmpty()) {
				UIHelper.ToastMessage(QuanDetailActivity.this,
						msg.what == AppDataHelper.REFRESH_SUCCESS ? "没有找到这张优惠券" : "貌似网络不给力");
			} else {
				// Only the first coupon is shown; any others in the reply are skipped.
				QuanModel quan = ((List<QuanModel>) msg.obj).get(0);
				((TextView) findViewById(R.id.row_title)).setText(quan.getTitle());
				((TextView) findViewById(R.id.quan_desc)).setText(quan.getDescription());
				new BitmapUtils(QuanDetailActivity.this).display(
						findViewById(R.id.row_image), quan.getPic());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quan_detail);
		AppDataHelper appDataHelper = new AppDataHelper(this);
		RequestParams params = new RequestParams("giftID", getIntent().getStringExtra("giftID"));
		appDataHelper.ListQuery(params, appDataHelper.getUrlWithApi("GetQuanListJson"),
				QuanModel.class, true, handler);
	}
}
