/*
 * Shows a short message as a white-text label inside a popup inherited from ExpandPopupWindow. The
 * constructor builds the TextView, sizes its text in pixels, pads it from dimens, gives it a
 * rounded background and installs it as the content, so the setters all restyle that one label.
 * Gravity changes pass through checkGravity, which swaps the label's background, so a background
 * chosen with setBackground lasts only until the next such check.
 */
package com.nd.sdp.module.bridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 轻提示
 */
public class ToastPopupWindow extends ExpandPopupWindow {
    private TextView mMessageView;

    public ToastPopupWindow(Context context) {
        super(context);
        setAutoDismiss(true);
        setBackgroundDrawable(null);

        Resources res = context.getResources();
        mMessageView = new TextView(context);
        // The pixel size is passed with an explicit pixel unit, so the text matches the dimen value
        // on every screen density.
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_text_size));
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setBackgroundResource(R.drawable.module_bridge_shape_round_toast_background);
        int hp = res.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_padding_horizontal);
        int vp = res.getDimensionPixelSize(R.dimen.module_bridge_toast_style_dialog_padding_vertical);
        setPadding4Title(hp, vp, hp, vp);
        setContentView(mMessageView);
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPadding4Title(int left, int top, int right, int bottom) {
        mMessageView.setPadding(left, top, right, bottom);
    }

    public void setTitle(String title) {
        mMessageView.setText(title);
    }

    public void setBackground(int resid) {
        mMessageView.setBackgroundResource(resid);
    }

    /**
     * Unlike the constructor, this uses the platform's default unit (scaled pixels), so a value of
     * 14 means 14sp, not 14px.
     */
    public void setTextSize(int textSize) {
        mMessageView.setTextSize(textSize);
    }

    @Override
    protected void checkGravity(int gravity) {
        super.checkGravity(gravity);

        // Only the exact END|BOTTOM pair selects the tip drawable; END alone or BOTTOM|START falls
        // back to the rounded shape.
        if (gravity == (Gravity.END | Gravity.BOTTOM)) {
            mMessageView.setBackgroundResource(R.drawable.module_bridge_tip);
        } else {
            mMessageView.setBackgroundResource(R.drawable.module_bridge_shape_round_toast_background);
        }
    }
}
