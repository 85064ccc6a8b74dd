/*
 * A reusable title bar inflated into a RelativeLayout, holding left, center and right text views
 * that callers set up after construction. Every constructor chains to the three-argument one. That
 * constructor inflates the layout from getLayoutId, looks up the three views and then calls the
 * afterCreate hook, so subclasses can swap the layout and add setup. The left and right views act
 * as buttons: bindLeftView and bindRightView set icon, text, visibility and click handler
 * together. bindBackAction only replaces the left click handler.
 */
package com.nd.ele.collection.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 收藏夹通用Header
 */
public class CollectionSimpleHeader extends RelativeLayout {

    /**
     * Bound once in initView; the layout must contain views with these ids, or they stay null and
     * the setters below throw.
     */
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public CollectionSimpleHeader(Context context) {
        this(context, null);
    }

    public CollectionSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and afterCreate run from this constructor, so a subclass override executes
        // before that subclass's own field initializers have run.
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_collect_simple_header;
    }

    protected void afterCreate(Context context) {
    }

    /********************************** Getter **********************************/

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    /********************************** Setter **********************************/

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * 设置左侧按钮样式及事件.
     * 如果左侧图标资源id和文字都无效，则隐藏
     *
     * @param res      图标资源id,0无效
     * @param text     文字,""无效
     * @param listener 事件
     */
    public void bindLeftView(int res, String text, OnClickListener listener) {
        // The view is hidden only when the icon id is 0 and the text is null or empty; res 0 with
        // text "Back" stays visible. INVISIBLE rather than GONE keeps the slot's space in the
        // layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvLeft.setText(text);
        // The icon sits left of the text; an id of 0 clears any earlier icon.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮样式及事件.
     * 如果右侧图标资源id和文字都无效，则隐藏
     *
     * @param res      图标资源id,0无效
     * @param text     文字,""无效
     * @param listener 事件
     */
    public void bindRightView(int res, String text, OnClickListener listener) {
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        // Here the icon goes to the right of the text, mirroring the left view.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * 通用返回事件
     */
    public void bindBackAction(final Activity activity) {
        // Overwrites whatever listener bindLeftView set, so call it after bindLeftView; it leaves
        // the left view's icon, text and visibility untouched. A null activity makes the click do
        // nothing.
        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
