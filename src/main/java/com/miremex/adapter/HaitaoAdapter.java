/*
 * Fills each info row with the item's title and, through the shared Universal Image Loader, its
 * picture. It uses the display options and fade-in listener that the owning page passes in.
 */
package com.miremex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.miremex.library.model.InfoListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HaitaoAdapter extends RowAdapter<InfoListModel> {

	private final DisplayImageOptions options;
	private final ImageLoadingListener animateListener;

	public HaitaoAdapter(Context context, List<InfoListModel> list, DisplayImageOptions options,
			ImageLoadingListener animateListener) {
		super(context, list);
		this.options = options;
		this.animateListener = animateListener;
	}

	@Override
	void bind(InfoListModel item, TextView title, ImageView image) {
		title.setText(item.getInfoTitle());
		// Options and listener come from the page, so every row shares its memory and disk caching
		// and its 300 ms fade-in.
		ImageLoader.getInstance().displayImage(item.getPic(), image, options, animateListener);
	}
}
