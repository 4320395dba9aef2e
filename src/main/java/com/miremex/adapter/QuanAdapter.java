/*
 * Fills each coupon row with the coupon's title and, through the page's xUtils BitmapUtils, its
 * picture.
 */
package com.miremex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.miremex.library.model.QuanModel;

import java.util.ArrayList;

public class QuanAdapter extends RowAdapter<QuanModel> {

	private final BitmapUtils bitmapUtils;

	public QuanAdapter(Context context, ArrayList<QuanModel> list, BitmapUtils bitmapUtils) {
		super(context, list);
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	void bind(QuanModel item, TextView title, ImageView image) {
		title.setText(item.getTitle());
		// The page passes in one BitmapUtils, so all rows share that instance and its cache.
		bitmapUtils.display(image, item.getPic());
	}
}
