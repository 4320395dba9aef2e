/*
 * Image-based button that shows the layout's android:src, or a built-in flat drawable when none is
 * set, and darkens the image itself with a translucent black color filter while pressed.
 */
package com.miremex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miremex.legohaitaogonglve.android.R;

public class NeosImageButton extends ImageView{

    private static final int[] ATTRS = new int[]{
            android.R.attr.src
    };

    private int src;
    private int textColor = Color.WHITE;
    private int colorOfFilter = 0X44000000;

    public NeosImageButton(Context context) {
        super(context);
    }

    public NeosImageButton(Context context, AttributeSet attr) {
        super(context, attr);
        // Focusable so the view can take focus like a regular button; the code constructor skips
        // this and the src lookup.
        setFocusable(true);
        initAttrs(context, attr);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        src = typedArray.getResourceId(0, R.drawable.miremex_button_background_flat_remote);
        typedArray.recycle();
        setImageResource(src);
    }



    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // ImageView's own color filter tints the image content, not the background.
            setColorFilter(colorOfFilter, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        } else {
            clearColorFilter();
            invalidate();
        }
    }

}
