/*
 * Base of the list adapters: it serves items by position from the list it was given and reuses
 * recycled row views. Only the filling of a row's title and image is left to the subclass's bind.
 */
package com.miremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miremex.legohaitaogonglve.android.R;

import java.util.List;

/**
 * The rows of a list page, each an item_row with the item's title and image.
 */
abstract class RowAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> list;

	RowAdapter(Context context, List<T> list) {
		this.context = context;
		// The list is held, not copied, so later changes to the caller's list show after
		// notifyDataSetChanged.
		this.list = list;
	}

	abstract void bind(T item, TextView title, ImageView image);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Only a fresh row is inflated. A recycled one keeps its old text and image until bind
		// overwrites them, so bind has to set both.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
		}
		bind(getItem(position), row.findViewById(R.id.row_title),
				row.findViewById(R.id.row_image));
		return row;
	}
}
