/*
 * Flat button whose background comes from the layout's android:background, or a built-in flat
 * drawable when none is given; the same translucent black tint marks both the pressed and the
 * disabled state, and releasing or re-enabling clears it.
 */
package com.miremex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import com.miremex.legohaitaogonglve.android.R;

public class NeosButtonFlatRemote extends Button{

    /**
     * Index 0 of the styled attributes read in initAttrs is android:background.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.background
    };

    private int resBackground;
    private int textColor = Color.WHITE;
    private int colorOfFilter = 0X44000000;

    public NeosButtonFlatRemote(Context context) {
        super(context);
    }

    public NeosButtonFlatRemote(Context context, AttributeSet attr) {
        super(context, attr);
        initAttrs(context, attr);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        setTextColor(textColor);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        // The fallback drawable is used only when the layout sets no background reference.
        resBackground = typedArray.getResourceId(0, R.drawable.miremex_button_background_flat_remote);
        typedArray.recycle();
        // Runs after super has applied the layout background, so the button ends up with a fresh
        // drawable from the resolved resource.
        setBackgroundResource(resBackground);
    }



    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            getBackground().setColorFilter(colorOfFilter, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        } else {
            getBackground().clearColorFilter();
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            getBackground().setColorFilter(colorOfFilter, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        } else {
            getBackground().clearColorFilter();
            invalidate();
        }
    }
}
