/*
 * Clickable text tag that reads its text and size from layout attributes, sets wrap-content layout
 * params with small margins, and starts in the light style; the two style methods swap the text
 * color and background drawable.
 */
package com.miremex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miremex.legohaitaogonglve.android.R;

public class RoundButton extends TextView
{
	private static final int[] ATTRS = new int[] { android.R.attr.text,
			android.R.attr.textSize, android.R.attr.padding,
			android.R.attr.paddingLeft, android.R.attr.paddingRight, };
	private Context context;
	private String tagText = "TAG";
	/**
	 * Default of 18sp converted to pixels; with a scaled density of 2.0 this gives 36px.
	 */
	private float textSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());

	public RoundButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initAttrs(attrs);
		initView();
	}

	public RoundButton(Context context)
	{
		this(context, null);

	}

	private void initAttrs(AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				RoundButton.ATTRS);
		// getString returns null when the text attribute is absent, replacing the "TAG" default.
		tagText = typedArray.getString(0);
		textSize = typedArray.getDimension(1, textSize);
		typedArray.recycle();
	}

	private void initView()
	{
		this.setClickable(true);

		this.setText(tagText);
		// textSize is already in pixels, so the PX unit avoids scaling it a second time.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		this.setBackgroundResource(R.drawable.tagview_selected_false);
		ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, not dp.
		marginLayoutParams.setMargins(5, 5, 5, 5);
		this.setLayoutParams(marginLayoutParams);
		// Overrides the background set above, so a new tag always starts in the white-text light
		// style.
		setLightStyle();
	}

	public void setDarkStyle()
	{
		this.setTextColor(Color.GRAY);
		this.setBackgroundResource(R.drawable.tagview_selected_false);
	}

	public void setLightStyle()
	{
		this.setTextColor(Color.WHITE);
		this.setBackgroundResource(R.drawable.tagview_selected_true);
	}

	public String getTagText()
	{
		return tagText;
	}

	public void setTagText(String tagText)
	{
		this.tagText = tagText;
		this.setText(tagText);
	}

}
