/*
 * A state overlay that shows either a loading panel or a tip panel and hides itself when
 * dismissed. The tip panel holds an image, a message, an optional sub-message and an optional
 * click action. The layout is inflated into this view on construction and its five children are
 * cached. Each show method makes the whole view visible and switches which panel is shown, so only
 * one panel is up at a time. Both dismiss methods simply hide the whole view, and every
 * showTipView overload funnels into the four-argument one.
 */
package com.nd.ele.collection.view.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 收藏节，加载／错误，无网络提示
 */
public class LoadingAndTipView extends RelativeLayout {

    //几个视图
    private TextView mTvLoading;
    private TextView mTvTip;
    private TextView mTvSubTip;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    /**
     * Kept for resolving string resources in the resource-id overload of showTipView.
     */
    private Context mContext;

    public LoadingAndTipView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With a non-null root and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the lookups below search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_collect_view_state, this);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mRlTip = (RelativeLayout) view.findViewById(R.id.rl_tip);
        mTvLoading = (TextView) view.findViewById(R.id.tv_loading);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        mTvSubTip = (TextView) view.findViewById(R.id.tv_sub_tip);
    }

    /*加载中的UI*/
    public void showLoadingView() {
        setVisibility(VISIBLE);
        mRlLoading.setVisibility(VISIBLE);
        // A clickable panel consumes touch events, so taps do not reach views underneath while
        // loading is shown.
        mRlLoading.setClickable(true);
        mRlTip.setVisibility(GONE);
    }

    /*取消加载中的UI*/
    public void dismissLoadingView() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * 展示提示
     *
     * @param topDrawableId 图片资源
     * @param tipContentId  提示文本字符串资源
     */
    public void showTipView(@DrawableRes int topDrawableId, @StringRes int tipContentId) {
        showTipView(topDrawableId, mContext.getString(tipContentId), null, null);
    }

    /**
     * 展示提示
     *
     * @param topDrawableId 图片资源
     * @param tipContent    提示文本
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent) {
        showTipView(topDrawableId, tipContent, null, null);
    }

    /**
     * 展示提示，带点击事件
     *
     * @param topDrawableId   图片资源
     * @param tipContent      提示文本
     * @param onClickListener 点击事件
     */
    public void showTipView(@DrawableRes int topDrawableId, String tipContent, OnClickListener onClickListener) {
        showTipView(topDrawableId, tipContent, null, onClickListener);
    }

    public void showTipView(@DrawableRes int topDrawableId, String tipContent, String subTipContent, OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        mRlTip.setVisibility(VISIBLE);
        mRlLoading.setVisibility(GONE);
        // Set on every call, so overloads without a listener replace any earlier listener with
        // null.
        mRlTip.setOnClickListener(onClickListener);
        // A drawable id of 0 or less leaves the previous top image in place instead of clearing
        // it.
        if (topDrawableId > 0) {
            mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        }
        mTvTip.setText(tipContent);
        // Every overload except the four-argument one passes null here, which blanks the sub-tip.
        mTvSubTip.setText(subTipContent);
    }

    public void dismissTipView() {
        setVisibility(GONE);
    }

    public TextView getTvLoading() {
        return mTvLoading;
    }

    public TextView getTvTip() {
        return mTvTip;
    }

    public TextView getTvSubTip() {
        return mTvSubTip;
    }
}
