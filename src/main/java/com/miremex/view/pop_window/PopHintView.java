/*
 * Anchored hint popup that shows either a given view or an ImageView built from a drawable id,
 * dims the Activity window while shown and closes on the first touch. Instances come only from the
 * static factories; show drops the popup below the anchor after lowering window alpha, and dismiss
 * restores it, so the context must be an Activity.
 */
package com.miremex.view.pop_window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miremex.legohaitaogonglve.android.R;
import com.lidroid.xutils.util.LogUtils;

public class PopHintView extends PopupWindow {

    private Context context;
    private View contentView;
    private View anchor;

    private PopHintView(Context context, View anchor, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.contentView = contentView;
        this.anchor = anchor;
        init();
    }

    public static PopHintView newInstance(Context context, View anchor, View contentView) {
        return new PopHintView(context, anchor, contentView);
    }

    /**
     * Wraps the hint drawable in a wrap-content ImageView so both factories share the same
     * constructor path.
     */
    public static PopHintView newInstance(Context context, View anchor, int drawableIdHint) {
        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(lp);
        Drawable drawable = ContextCompat.getDrawable(context, drawableIdHint);
        iv.setImageDrawable(drawable);
        return new PopHintView(context, anchor, iv);
    }

    private void init() {
        // A non-null background drawable together with outside-touchable lets touches outside the
        // popup dismiss it.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.miremex_blank);
        setBackgroundDrawable(drawable);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.d("");
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Any touch dispatched to the popup window dismisses it; returning false still lets the
        // event reach the content view.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PopHintView.this.dismiss();
                LogUtils.d("");
                return false;
            }
        });
    }

    public void show() {
        // The isShowing guard stops a second call from dimming again or re-showing.
        if (!isShowing()) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(lp);
            // WRAP_CONTENT is -2, so as offsets these shift the popup 2px left and 2px up from the
            // anchor's bottom-left corner.
            showAsDropDown(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
