package com.nd.sdp.module.bridge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.bridge.utils.ImageCacheUtil;

/**
 * 自定义 Dialog
 */
public class ExpandDialog extends Dialog implements View.OnClickListener {

    // 弹出图片
    private ImageView mMessageImage;
    // 描述
    private TextView mMessageTextView;
    // 按钮1
    private Button mButton1;
    // 按钮2
    private Button mButton2;
    // 按钮3
    private Button mButton3;
    // 按钮1点击事件
    private View.OnClickListener mButton1ClickListener;
    // 按钮2点击事件
    private View.OnClickListener mButton2ClickListener;
    // 按钮3点击事件
    private View.OnClickListener mButton3ClickListener;
    private RelativeLayout rlMainWidth;

    /**
     * Creates just a Dialog object with the default theme.
     * @param context The context in which the dialog should run. In particular, it uses the window
     *                manager and theme from this context to create its own window manager and theme.
     *                Also sets dialog's base context as passed context.
     */
    public ExpandDialog(Context context) {
        // The branch never runs because Boolean.FALSE unboxes to false; it only keeps a
        // compile-time reference to Hack in this class. The same pattern recurs in the other
        // constructors below.
        this(context, R.style.module_bridge_ExpandDialog);
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Creates a Dialog with the default layout. To use custom layout, use {@link #ExpandDialog(Context, int, int)}.
     * @param context
     * @param themeResId
     */
    public ExpandDialog(Context context, int themeResId) {
        this(context, themeResId, 0);
    }

    /**
     * Creates a dialog with the arguments supplied to this constructor. You can specify
     * a theme to use for this dialog, or pass in <code>0</code> to use the default dialog
     * theme. The supplied {@code context} is used to obtain the window manager that will
     * manage this dialog as well as the {@link android.content.res.Resources} that will be
     * used to inflate this dialog.
     * <p/>
     * You can specify an custom layout, or you can specify {@code 0} to use the default.
     * @param context       the context to use when creating the dialog
     * @param themeResId    the style resource that supplies default values for the dialog.
     *                      0 ot use the default dialog theme
     * @param layoutResId   optional layout resource id. {@code 0} is use the default
     */
    public ExpandDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);

        // Any id of 0 or below falls back to the built-in layout. A custom layout must still
        // contain dialog_message, dialog_image and the three dialog_button ids, or the lookups
        // below return null and setOnClickListener throws.
        if (layoutResId <= 0) {
            setContentView(R.layout.module_bridge_dialog_icr_general);
        } else {
            setContentView(layoutResId);
        }

        // Taps outside the dialog leave it open, so it can only be closed through a button or
        // back/cancel handling.
        setCanceledOnTouchOutside(false);

        mMessageTextView = (TextView) findViewById(R.id.dialog_message);
        mMessageImage = (ImageView) findViewById(R.id.dialog_image);
        mButton1 = (Button) findViewById(R.id.dialog_button_1);
        // All three buttons share this dialog as their listener. onClick then routes by view id to
        // whichever listener was registered later, so a listener may be set before or after
        // construction.
        mButton1.setOnClickListener(this);

        mButton2 = (Button) findViewById(R.id.dialog_button_2);
        mButton2.setOnClickListener(this);

        mButton3 = (Button) findViewById(R.id.dialog_button_3);
        mButton3.setOnClickListener(this);
        // This view may be absent in a custom layout. setWidth checks for null and does nothing in
        // that case.
        rlMainWidth = (RelativeLayout) findViewById(R.id.rl_exit_main);
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public ExpandDialog setText4Message(String message) {
        mMessageTextView.setText(message);
        return this;
    }

    /**
     * 设置内容文字的大小
     * @param textSize
     * @return
     */
    public ExpandDialog setTextSize4Message(int textSize) {
        mMessageTextView.setTextSize(textSize);
        return this;
    }
    /**
     * 设置内容文字的颜色
     * @param color
     * @return
     */
    public ExpandDialog setTextColor4Message(int color) {
        mMessageTextView.setTextColor(color);
        return this;
    }

    /**
     * 设置内容文字的对齐方式
     * @param gravity
     * @return
     */
    public ExpandDialog setTextGravity4Message(int gravity) {
        mMessageTextView.setGravity(gravity);
        return this;
    }

    public ExpandDialog setImageUrl(String url) {
        // A null, empty or whitespace-only url takes the no-image branch. There the image view is
        // INVISIBLE rather than GONE, so it still takes up the smaller height set below.
        if (url != null && !url.trim().isEmpty()) {
            String localUrl="";
            if (url.contains("file:///android_asset/")) {
                localUrl = url.replace("file:///android_asset/", "assets://");
            }else {
                localUrl=url;
            }
            if (localUrl.startsWith("/sdcard")) {
                localUrl = localUrl.replace("/sdcard", "file:///sdcard");
            }

            mMessageImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mMessageImage.getLayoutParams();
            // The image height is set explicitly in both branches, so showing and hiding the image
            // also switches the dialog between two fixed heights.
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.module_bridge_exit_app_main_img_height);
            mMessageImage.setLayoutParams(lp);
            ImageCacheUtil.displayImage(localUrl, mMessageImage);
        } else {
            mMessageImage.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = mMessageImage.getLayoutParams();
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.module_bridge_exit_app_main_img_no_exit_height);
            mMessageImage.setLayoutParams(lp);
        }
        return this;
    }

    public ExpandDialog setText4Button1(String text, int color) {
        mButton1.setText(text);
        mButton1.setTextColor(color);
        // Setting a button's text also makes it visible. Buttons stay hidden after reset() until
        // their text is set again.
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public ExpandDialog setText4Button2(String text, int color) {
        mButton2.setText(text);
        mButton2.setTextColor(color);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    @Deprecated
    public ExpandDialog setText4Button3(String text, int color) {
        mButton3.setText(text);
        mButton3.setTextColor(color);
        mButton3.setVisibility(View.VISIBLE);
        return this;
    }

    public void setButton1Enabled(boolean enabled) {
        mButton1.setEnabled(enabled);
    }

    public void setButton2Enabled(boolean enabled) {
        mButton2.setEnabled(enabled);
    }

    public ExpandDialog setOnClickListener4Button1(View.OnClickListener listener) {
        mButton1ClickListener = listener;
        return this;
    }

    public ExpandDialog setOnClickListener4Button2(View.OnClickListener listener) {
        mButton2ClickListener = listener;
        return this;
    }

    public ExpandDialog setOnClickListener4Button3(View.OnClickListener listener) {
        mButton3ClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids are compared with if/else rather than a switch so this still compiles when resource
        // ids are not constants. Clicks from any other view are ignored.
        if (viewId == R.id.dialog_button_1) {
            if (mButton1ClickListener != null) mButton1ClickListener.onClick(view);
        } else if (viewId == R.id.dialog_button_2) {
            if (mButton2ClickListener != null) mButton2ClickListener.onClick(view);
        } else if (viewId == R.id.dialog_button_3) {
            if (mButton3ClickListener != null) mButton3ClickListener.onClick(view);
        }
    }

    /**
     * Hides buttons 1 and 2 and clears their text and the message. Button 3, the image, the
     * listeners and the enabled states are left as they are.
     */
    public void reset() {
        mButton2.setVisibility(View.GONE);
        mButton2.setText("");
        mButton1.setVisibility(View.GONE);
        mButton1.setText("");
        mMessageTextView.setText("");
    }

    public void setButton2Visibility(int visibility){
        mButton2.setVisibility(visibility);
    }
    public void setButton1Visibility(int visibility){
        mButton1.setVisibility(visibility);
    }

    /**
     * 设置dialog宽度
     *
     * @param width 单位PX
     */
    public void setWidth(int width) {
        // The width is in pixels. The cast assumes rl_exit_main sits directly inside a
        // RelativeLayout, and throws ClassCastException otherwise.
        if (rlMainWidth != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMainWidth.getLayoutParams();
            layoutParams.width = width;
            rlMainWidth.setLayoutParams(layoutParams);
        }
    }
}
