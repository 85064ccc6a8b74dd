/*
 * Builds a standard popup dialog from a fixed layout: an optional head banner, a title, a
 * replaceable content area and a row of buttons. Each addButton call stores configs in
 * mBtnConfigList and rebuilds every button view, putting them in one right-aligned row when there
 * are at most three and their widths fit, otherwise stacking them. The public constructor runs
 * setupViews right after setting the content view, and the setters null-check the views found
 * there. onStart hides the title and content parts whose text is empty, so visibility follows the
 * text present when the dialog starts.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.util.Constants;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadResult;

import java.util.ArrayList;
import java.util.List;

import utils.DisplayUtil;

/**
 * 通用自适应弹窗.
 * <br>1、顶部横幅图片按图片自身的宽高比等比缩放
 */

public class NDStandardDialog extends NDAbstractDialog implements Constants {
    private LinearLayout mRootLayer;

    protected ImageView mHeadImageView;
    private TextView mTitleTextView;     // 标题
    private FrameLayout mContentAreaRootView;   // 内容区域

    private ViewGroup mRawContentTextLayer;
    protected TextView mRawContentTextView;

    private LinearLayout mLayoutButtons;

    /**
     * Override height in px for the button views; -1 keeps the layout-param height. It is read at
     * each button's first pre-draw, so it reaches buttons not yet drawn when setButtonHeight is
     * called.
     */
    private int mBtnHeight = -1;
    /**
     * Every config passed to addButton, in call order. Each rebuild walks the whole list and
     * creates fresh views.
     */
    private List<NDDialogButtonConfig> mBtnConfigList = new ArrayList<>();
    /**
     * Resizes the head image to the bitmap's aspect ratio at the view's current measured width.
     * Example: a 600x200 bitmap has rate 3, so a 300px-wide view gets height 100. If the view has
     * not been measured yet, the resize waits until it has been measured.
     */
    private ImageUtils.LoadImageListener mHeadImageListener = new ImageUtils.LoadImageListener() {
        @Override
        public void onFinish(LoadResult loadResult) {
            if (loadResult.getBitmap() != null) {
                final float rate = loadResult.getBitmap().getWidth() * 1.0f / loadResult.getBitmap().getHeight();
                if (mHeadImageView.getMeasuredWidth() > 0) {
                    applyHeadImageHeight(rate);
                } else {
                    mHeadImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing itself first makes this a one-shot resize rather than one
                            // on every frame. Returning false drops this frame so the next one
                            // draws at the new height.
                            mHeadImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            applyHeadImageHeight(rate);
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public void onException(LoadException e) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long l, long l1) {

        }
    };

    private void applyHeadImageHeight(float rate) {
        int height = (int) (mHeadImageView.getMeasuredWidth() / rate);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mHeadImageView.setLayoutParams(layoutParams);
    }

    private NDStandardDialog() {
        super(null);
    }

    public NDStandardDialog(Context context) {
        super(context);

        // The layout must be set before setupViews, which looks up its views by id.
        setContentView(R.layout.common_popup_dialog_standard);
        setupViews();
    }

    @Override
    protected void setupViews() {
        Context context = getContext();

        mRootLayer = (LinearLayout) findViewById(R.id.dialog_root_layer);
        mHeadImageView = (ImageView) findViewById(R.id.dialog_head_img);

        mTitleTextView = (TextView) findViewById(R.id.dialog_title);
        mContentAreaRootView = (FrameLayout) findViewById(R.id.dialog_content_area_root_view);
        // 底部按钮区域
        mLayoutButtons = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        // The button row stays hidden until the first addButton call shows it.
        mLayoutButtons.setGravity(Gravity.RIGHT);
        mLayoutButtons.setVisibility(View.GONE);
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        // 绘制内容显示区域
        inflateContentAreaView(mContentAreaRootView);
    }

    /**
     * Subclasses can override this to put other content in the area. The content setters
     * null-check mRawContentTextView because an override may leave it unset.
     */
    protected void inflateContentAreaView(FrameLayout rootView) {
        mRawContentTextLayer = (ViewGroup) View.inflate(getContext(), R.layout.common_popup_dialog_standard_content_text, null);
        rootView.addView(mRawContentTextLayer);
        mRawContentTextView = (TextView) mRawContentTextLayer.findViewById(R.id.dialog_raw_content_text);
    }

    /**
     * Builds one button view per call: the title goes through the String or resource-id overload,
     * the color is applied only if it is not -1, then the enabled state and a click listener that
     * forwards to the config. A null config yields null.
     */
    protected View createDialogButton(final NDDialogButtonConfig btnConfig) {
        NDDialogButton dialogButton = null;
        if (btnConfig != null) {
            dialogButton = (NDDialogButton) View.inflate(getContext(), R.layout.common_popup_dialog_standard_button, null);
            final NDDialogButton dialogButton2 = dialogButton;
            Object title = btnConfig.getRawTitle();
            if (title instanceof String) {
                dialogButton.setText((String) title);
            } else if (title instanceof Integer) {
                dialogButton.setText((int) title);
            }

            if (btnConfig.getTextColor() != -1) {
                dialogButton.setTextColor(btnConfig.getTextColor());
            }

            dialogButton.setEnabled(btnConfig.isEnable());

            dialogButton.setOnClickListener(new View.OnClickListener() { // 设置按钮点击事件
                @Override
                public void onClick(View v) {
                    btnConfig.onDialogButtonClick(NDStandardDialog.this, dialogButton2);
                }
            });

            // 自适应按钮高度
            dialogButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                // Applied at first pre-draw rather than at creation, so a height set after
                // addButton still reaches these buttons. Returning false skips that frame so it
                // redraws at the new height.
                @Override
                public boolean onPreDraw() {
                    // 动态调整按钮自身的高度
                    if (mBtnHeight != -1) {
                        dialogButton2.getLayoutParams().height = mBtnHeight;
                    }
                    dialogButton2.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
        return dialogButton;
    }

    /**
     * Adds one button directly with horizontal params and does not record its config. The next
     * addButton rebuild clears the row, so this view is dropped.
     */
    protected View addButtonInternal(final NDDialogButtonConfig btnConfig) {
        mLayoutButtons.setVisibility(View.VISIBLE);
        View button = createDialogButton(btnConfig);
        mLayoutButtons.addView(button, createDialogButtonLpHorizontal());
        return button;
    }

    /**
     * 横单排模式
     */
    private void addButtonHorizontal() {
        // 判断按钮是否宽度超过表格宽度了
        if (!isHorizontalWidthEnough()) {
            addButtonVertical();
            return;
        }

        mLayoutButtons.setVisibility(View.VISIBLE);
        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        if (mBtnConfigList != null && !mBtnConfigList.isEmpty()) {
            // 横向反方向添加
            for (int i = mBtnConfigList.size() - 1; i >= 0; i--) {
                NDDialogButtonConfig btnConfig = mBtnConfigList.get(i);
                View button = createDialogButton(btnConfig);
                mLayoutButtons.addView(button, createDialogButtonLpHorizontal());
            }
        }
    }

    /**
     * 首先计算所有按钮的宽度之和,如果超过表格宽度，就把按钮竖着排列
     *
     * @return true:宽度足够，单排显示, 按钮横着排列; false:宽度不足，多排显示, 按钮竖着排列
     */
    private boolean isHorizontalWidthEnough() {
        // A throwaway button, inflated only to measure titles with the same paint the real buttons
        // use.
        NDDialogButton button = (NDDialogButton) View.inflate(getContext(), R.layout.common_popup_dialog_standard_button, null);
        // The row limit is 242dp, and each button counts at least the minimum-width dimen. Example
        // with an 80px minimum: titles measuring 50px and 120px count 80 + 120 = 200px. A total
        // equal to the limit still fits.
        int maxTotalWidth = DisplayUtil.dip2px(getContext(), 242);
        int maxBtnWidth = getContext().getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_width);
        float totalBtnWidth = 0f;
        for (int i = mBtnConfigList.size() - 1; i >= 0; i--) {
            float textLength = TextUtils.isEmpty(mBtnConfigList.get(i).getTitle(getContext()))
                    ? 0f
                    : button.getPaint().measureText(mBtnConfigList.get(i).getTitle(getContext()));
            // 因为最小就是maxBtnWidth
            float btnWidth = Math.max(textLength, maxBtnWidth);
            totalBtnWidth += btnWidth;
        }
        return !(totalBtnWidth > maxTotalWidth);
    }

    /**
     * 多排模式
     */
    private void addButtonVertical() {
        mLayoutButtons.setVisibility(View.VISIBLE);
        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.VERTICAL);

        // Stacked mode keeps config order, so the first config is on top, and it adds bottom
        // spacing under the last button.
        if (mBtnConfigList != null && !mBtnConfigList.isEmpty()) {
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_item_line_spacing);
            mLayoutButtons.setPadding(0,0,0,padding);
            // 竖向正方向添加
            for (NDDialogButtonConfig btnConfig : mBtnConfigList) {
                View button = createDialogButton(btnConfig);
                mLayoutButtons.addView(button, createDialogButtonLpVertical());
            }
        }
    }

    protected LinearLayout.LayoutParams createDialogButtonLpHorizontal() {
        Context context = getContext();
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height)
        );
        // Together with the row's own right gravity, this keeps wrap-content buttons against the
        // right edge.
        buttonLp.gravity = Gravity.RIGHT;
        return buttonLp;
    }

    protected LinearLayout.LayoutParams createDialogButtonLpVertical() {
        Context context = getContext();
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height)
        );
        return buttonLp;
    }

    protected void hideTextViewIfEmpty(TextView textView) {
        if (textView != null) {
            // Visibility comes from text length, so a title set to an empty string is hidden just
            // like one never set.
            textView.setVisibility(textView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        hideTextViewIfEmpty(mTitleTextView);
        if (mContentAreaRootView != null) {
            // The content area is hidden only when its sole child is a DialogInnerContentTextView
            // with no text. Any other view set through setContentAreaView keeps the area visible.
            boolean shouldHideContent = mContentAreaRootView.getChildCount() == 1
                    && mContentAreaRootView.getChildAt(0) instanceof DialogInnerContentTextView
                    && ((DialogInnerContentTextView) mContentAreaRootView.getChildAt(0)).getText().length() == 0;
            mContentAreaRootView.setVisibility(shouldHideContent ? View.GONE : View.VISIBLE);
        }

        if (mRawContentTextLayer != null) {
            // The default text layer is hidden when its text view is missing or has no text.
            mRawContentTextLayer.setVisibility(mRawContentTextView == null || TextUtils.isEmpty(mRawContentTextView.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    @UiThread
    public void setBackground(Drawable drawable) {
        if (mRootLayer != null) {
            mRootLayer.setBackgroundDrawable(drawable);
        }
    }

    @UiThread
    public void setBackground(String url) {
        if (mRootLayer != null) {
            // Loaded through ImageUtils without a listener, so the background is never resized to
            // the image's aspect ratio.
            ImageUtils.showImage(mRootLayer, url, null);
        }
    }

    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    /**
     * 设置顶部图片
     * @param drawable 图片
     */
    @UiThread
    public void setHeadImage(Drawable drawable) {
        if (mHeadImageView != null) {
            mHeadImageView.setImageDrawable(drawable);
            if(mHeadImageView.getVisibility() != View.VISIBLE) {
                mHeadImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置顶部图片
     * @param url 图片链接
     */
    @UiThread
    public void setHeadImage(String url) {
        if (mHeadImageView != null) {
            if(mHeadImageView.getVisibility() != View.VISIBLE) {
                mHeadImageView.setVisibility(View.VISIBLE);
            }

            // The view is shown before the load starts, and mHeadImageListener resizes it once the
            // bitmap arrives. A failed load leaves it visible and unresized because onException
            // does nothing.
            ImageUtils.showImage(mHeadImageView, url, mHeadImageListener);
        }
    }

    /**
     * Overrides the dialog's setTitle to write into the layout's title view rather than the window
     * title.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitleSize(int size) {
        if (mTitleTextView != null) {
            // TextView.setTextSize(float) interprets the value as sp.
            mTitleTextView.setTextSize(size);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setTitleGravity(int gravity) {
        if (mTitleTextView != null) {
            mTitleTextView.setGravity(gravity);
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setContent(@Nullable CharSequence content) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setText(content);
        }
    }

    public void setContentSize(int size) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextSize(size);
        }
    }

    public void setContentGravity(int gravity) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setGravity(gravity);
        }
    }

    public void setContentColor(int color) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextColor(color);
        }
    }

    public void setLabelText1(String text) {

    }

    public void setLabel1Color(int color) {

    }

    public void setLabelText2(String text) {

    }

    public void setLabel2Color(int color) {

    }

    public void setOverlayLottieAnim(String url, boolean isLoop) {

    }

    /**
     * Replaces the default text layer entirely. A null view is ignored and leaves the current
     * content in place.
     */
    public void setContentAreaView(View view) {
        if (view != null) {
            mContentAreaRootView.removeAllViews();
            mContentAreaRootView.addView(view);
        }
    }

    /**
     * Every call re-lays out all stored buttons. More than three always stack; three or fewer try
     * one row and stack if the measured width does not fit.
     */
    public void addButton(NDDialogButtonConfig button) {
        mBtnConfigList.add(button);
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    public void addButton(List<NDDialogButtonConfig> buttons) {
        mBtnConfigList.addAll(buttons);
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    public void setButtonHeight(int btnHeight) {
        // Zero or negative heights are ignored, keeping the previous value.
        if (btnHeight > 0) {
            mBtnHeight = btnHeight;
        }
    }

    @Override
    @Nullable
    protected String getAccessibilityText() {
        // The result is the title followed by a period, then the content. It is an empty string,
        // not null, when both are empty.
        StringBuilder buffer = new StringBuilder();
        if (mTitleTextView != null && !TextUtils.isEmpty(mTitleTextView.getText().toString())) {
            buffer.append(mTitleTextView.getText().toString()).append(".");
        }

        if (mRawContentTextView != null && !TextUtils.isEmpty(mRawContentTextView.getText().toString())) {
            buffer.append(mRawContentTextView.getText().toString());
        }

        return buffer.toString();
    }
}
