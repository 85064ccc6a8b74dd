/*
 * Shows a drop-down menu of three comment sort orders (0 by popularity, 1 newest first, 2 oldest
 * first), highlights the active one and reports a changed choice through the callback. The
 * constructor inflates the layout, wires the three labels and builds a focusable popup. show
 * places it under an anchor and dims the host activity window to 0.75 alpha, and the dismiss
 * listener restores full opacity. Picking the order that is already active just closes the popup
 * without calling back.
 */
package com.nd.schoollife.ui.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;

import utils.LanguageUtils;

public class CommentPopUpWindow implements View.OnClickListener {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    /**
     * Active sort order: 0 popularity, 1 time descending, 2 time ascending; any other value leaves
     * every label in the normal color.
     */
    private int mSortType = 0;
    private Window mWindow;
    private PostDetailActivity.CommentSortCallback mCallback;

    private TextView mTvByHot;
    private TextView mTvByTimeDesc;
    private TextView mTvByTimeAsc;

    public CommentPopUpWindow(Activity activity,
                              @LayoutRes int layoutResId,
                              int sortType,
                              PostDetailActivity.CommentSortCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        this.mSortType = sortType;
        // Captured once so backgroundAlpha dims and restores the same activity window.
        this.mWindow = mActivity.getWindow();

        View view = LayoutInflater.from(mActivity).inflate(layoutResId, null);
        initViews(view);
        mPopupWindow = getPopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // mDismissListener is a field initializer, so it is already assigned here even though it
        // is declared further down.
        mPopupWindow.setOnDismissListener(mDismissListener);
    }

    private void initViews(View view) {
        mTvByHot = (TextView) view.findViewById(R.id.tvByHot);
        mTvByTimeDesc = (TextView) view.findViewById(R.id.tvByTimeDesc);
        mTvByTimeAsc = (TextView) view.findViewById(R.id.tvByTimeAsc);
        mTvByHot.setOnClickListener(this);
        mTvByTimeDesc.setOnClickListener(this);
        mTvByTimeAsc.setOnClickListener(this);

        if (mSortType == 0) {
            setByTimeSortStatus(mTvByHot, mTvByTimeDesc, mTvByTimeAsc);
        } else if (mSortType == 1) {
            setByTimeSortStatus(mTvByTimeDesc, mTvByTimeAsc, mTvByHot);
        } else if (mSortType == 2) {
            setByTimeSortStatus(mTvByTimeAsc, mTvByTimeDesc, mTvByHot);
        }
    }

    /**
     * anchorViewWidth is the anchor's width in pixels. Left to right, the x offset places the
     * popup's right edge xOffset short of the anchor's right edge: anchor 300, popup 200 and
     * xOffset 16 give 300 - 200 - 16 = 84. For Arabic the offset becomes -300 + 16 = -284. Nothing
     * is shown if the popup is null.
     */
    public void show(View anchorView, int anchorViewWidth) {
        int popupWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.forum_detail_comment_sort_width);
        int xOffset = mActivity.getResources().getDimensionPixelOffset(R.dimen.forum_detail_comment_sort_pop_margin_left);
        if (mPopupWindow != null) {
            if (LanguageUtils.isArabic()) {
                mPopupWindow.showAsDropDown(anchorView, -anchorViewWidth + xOffset, 0);
            } else {
                mPopupWindow.showAsDropDown(anchorView, anchorViewWidth - popupWidth - xOffset, 0);
            }
            backgroundAlpha(0.75F);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reports the change to the callback first, then recolors the labels and
        // stores the new order; the callback receives the label's current text.
        if (v.getId() == R.id.tvByHot) {
            if (mSortType != 0) {
                if (mCallback != null) {
                    mCallback.onSortByHot(mTvByHot.getText());
                }
                setByTimeSortStatus(mTvByHot, mTvByTimeDesc, mTvByTimeAsc);
                mSortType = 0;
            }

        } else if (v.getId() == R.id.tvByTimeDesc) {
            if (mSortType != 1) {
                if (mCallback != null) {
                    mCallback.onSortByTimeDesc(mTvByTimeDesc.getText());
                }
                setByTimeSortStatus(mTvByTimeDesc, mTvByTimeAsc, mTvByHot);
                mSortType = 1;
            }

        } else if (v.getId() == R.id.tvByTimeAsc) {
            if (mSortType != 2) {
                if (mCallback != null) {
                    mCallback.onSortByTimeAsc(mTvByTimeAsc.getText());
                }
                setByTimeSortStatus(mTvByTimeAsc, mTvByTimeDesc, mTvByHot);
                mSortType = 2;
            }
        }
        // Reached for every click, including a reselect of the current order, so the popup always
        // closes and the dismiss listener restores the window alpha.
        mPopupWindow.dismiss();
    }

    /**
     * Highlights the first label and resets the other two; the argument order, not the method
     * name, decides which sort order appears active.
     */
    private void setByTimeSortStatus(TextView pressed, TextView normal0, TextView normal1) {
        pressed.setTextColor(mActivity.getResources().getColor(R.color.forum_detail_comment_sort_text_color_pressed));
        normal0.setTextColor(mActivity.getResources().getColor(R.color.forum_detail_comment_sort_text_color_normal));
        normal1.setTextColor(mActivity.getResources().getColor(R.color.forum_detail_comment_sort_text_color_normal));
    }

    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1F);
        }
    };

    /**
     * Changes the alpha of the whole activity window, not only the popup; 1 is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha;
        mWindow.setAttributes(lp);
    }

    public PopupWindow getPopupWindow(View contentView, int width, int height) {
        PopupWindow mPopupWindow = new PopupWindow(contentView, width, height);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty background drawable, together with focusable and outside-touchable, is what
        // lets a tap outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        return mPopupWindow;
    }
}
