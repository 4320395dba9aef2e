/*
 * Button that, when inflated from a layout, takes white text and a fixed flat background, then
 * darkens that background while pressed by tinting it with a translucent black filter and drops
 * the tint on release.
 */
package com.miremex.view.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import com.miremex.legohaitaogonglve.android.R;

public  class NeosButtonFlatLocal extends Button{


    private int textColor = Color.WHITE;
    private int colorOfFilter = 0X44000000;

    public NeosButtonFlatLocal(Context context) {
        super(context);
    }

    /**
     * Only this layout constructor applies the defaults; a button built in code keeps the platform
     * Button look.
     */
    public NeosButtonFlatLocal(Context context, AttributeSet attr) {
        super(context, attr);
        setDefaultAttrs();
    }


    private void setDefaultAttrs() {
        setTextColor(textColor);
        setBackgroundResource(R.drawable.miremex_button_background_flat_local);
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

}
