/*
 * Title-less dialog built around an inflated layout that must have a LinearLayout root with two
 * buttons (button1, button2) and a LinearLayout slot (custom_flayout) for extra content. Callers
 * configure the buttons and content after construction. The inflated view becomes the dialog's
 * content in onCreate, when the dialog is first shown.
 */
package com.nd.schoollife.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;

public class MyDialog extends Dialog {
    private int layoutId;
    private Context mContext;

    private LinearLayout customerView;
    private Button btn01;
    private Button btn02;
    private LinearLayout contentLayoutView;

    public MyDialog(Context context, int rId) {
        super(context);
        // Window features must be requested before any content view is set, which here only
        // happens later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        layoutId = rId;
        customerView = (LinearLayout) ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layoutId, null);
        btn01 = (Button) customerView.findViewById(R.id.button1);
        btn02 = (Button) customerView.findViewById(R.id.button2);
        contentLayoutView = (LinearLayout) customerView
                .findViewById(R.id.custom_flayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(customerView);
        this.setCancelable(true);
    }

    /**
     * Adds the view centered, with wrap-content width and a fixed height of 200 pixels; null is
     * ignored and each call appends another child.
     */
    public void addContentView(View view) {
        if (view != null) {
            contentLayoutView.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 200));
            contentLayoutView.setGravity(Gravity.CENTER);
        }
    }

    public LinearLayout getCustomerView() {
        return customerView;
    }

    /**
     * @Description 设置第一个按钮
     */
    public void setPositiveButton(String btn01Text, final DialogInterface.OnClickListener positiveEvent) {

        // A null listener hides the button rather than leaving it with default text and no action.
        if (positiveEvent != null) {

            btn01.setText(btn01Text);
            btn01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog is dismissed, so it can still read the
                    // dialog's views.
                    positiveEvent.onClick(MyDialog.this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                }
            });
        } else {

            btn01.setVisibility(View.GONE);

        }

    }

    /**
     * @param btn02Text
     * @param negativeEvent
     * @Description 设置第二个按钮
     */
    public void setNegativeButton(String btn02Text, final DialogInterface.OnClickListener negativeEvent) {

        if (negativeEvent != null) {

            btn02.setText(btn02Text);
            btn02.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the positive button, this does not dismiss the dialog; the listener
                    // has to do that itself if wanted.
                    negativeEvent.onClick(MyDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });

        } else {

            btn02.setVisibility(View.GONE);

        }

    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE and can override the hiding done by
     * setNegativeButton.
     */
    public void setCancelBtnVisable(int visable) {
        if (btn02 != null) {
            btn02.setVisibility(visable);
        }
    }

}
