/*
 * Replaces the standard content area with a layout made of an optional icon, a main text and a sub
 * text, and adds an OK and a Cancel button. The inherited raw content text field is pointed at the
 * main text view. setLink writes the link there and remembers it. OK passes the remembered link to
 * the listener, if one is set, and then dismisses; Cancel only dismisses. Both text views are
 * checked against emptiness on every start.
 */
package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * 在中间区域显示链接
 */
public class NDLinkDialog extends NDStandardDialog {

    private ViewGroup mLinkContentView;

    private ImageView mIvIcon;
    private TextView mTvSubContent;

    private String mLink;
    private OnLinkClickListener mOnLinkClickListener;

    public NDLinkDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        mLinkContentView = (LinearLayout) View.inflate(getContext(),
                R.layout.common_popup_dialog_link, null);

        contentAreaRootView.addView(mLinkContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIvIcon = (ImageView) mLinkContentView.findViewById(R.id.iv_icon);
        // Assigning the inherited field redirects it to this layout's text view, which setLink,
        // getContent and onStart then use.
        mRawContentTextView = (TextView) mLinkContentView.findViewById(R.id.tv_content);
        mTvSubContent = (TextView) mLinkContentView.findViewById(R.id.tv_sub_content);

        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                // Reads mLink at click time, so a link set after inflation is still delivered;
                // with no listener the button only dismisses.
                if (mOnLinkClickListener != null) {
                    mOnLinkClickListener.onLinkClicked(mLink);
                }
                dialog.dismiss();
            }
        });

        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_cancel)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after any text was set, so the helper sees the final main and sub
        // texts.
        hideTextViewIfEmpty(mRawContentTextView);
        hideTextViewIfEmpty(mTvSubContent);
    }

    public void setIconImage(Drawable image) {
        // Before inflation the icon view is null and the image is silently dropped; otherwise
        // setting any image also makes the icon visible.
        if (mIvIcon != null) {
            mIvIcon.setImageDrawable(image);
            mIvIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setIconImage(String src) {
        if (mIvIcon != null) {
            ImageUtils.showImage(mIvIcon, src);
            mIvIcon.setVisibility(View.VISIBLE);
        }
    }

    public Drawable getIconImage() {
        return mIvIcon != null ? mIvIcon.getDrawable() : null;
    }

    public ImageView getIconImageView() {
        return mIvIcon;
    }

    /**
     * 获取内容区的文本
     */
    public String getContent() {
        // Returns null before inflation, otherwise the current text, which is the link after
        // setLink.
        return mRawContentTextView != null ? mRawContentTextView.getText().toString() : null;
    }

    /**
     * 获取内容区view
     */
    public TextView getContentTextView() {
        return mRawContentTextView;
    }

    public void setSubContent(String content) {
        if (mTvSubContent != null) {
            mTvSubContent.setText(content);
        }
    }

    public void setSubContentSize(int size){
        if (mTvSubContent != null){
            // TextView.setTextSize(float) reads the value as scaled sp units, not the pixel sizes
            // the builder produces.
            mTvSubContent.setTextSize(size);
        }
    }

    public void setSubContentColor(int color){
        if (mTvSubContent != null){
            mTvSubContent.setTextColor(color);
        }
    }

    public String getSubContent() {
        return mTvSubContent != null ? mTvSubContent.getText().toString() : null;
    }

    public TextView getSubContentTextView() {
        return mTvSubContent;
    }

    /**
     * 设置链接，点击确定按钮时回调给监听器
     * @param link
     */
    public void setLink(String link) {
        // The link is stored even when the view is missing, so the OK button can still report it.
        mLink = link;
        if (mRawContentTextView != null) {
            mRawContentTextView.setText(link);
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        mOnLinkClickListener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClicked(String link);
    }
}
