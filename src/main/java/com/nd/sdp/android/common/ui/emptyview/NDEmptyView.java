/*
 * A FrameLayout that wraps at most one content child and switches between three states: the
 * content, a loading container, or an "empty" panel with an icon, two text lines and an action
 * button. The panel's layout is inflated into this view. The panel's values live in four fields,
 * and refresh() turns them into what the widgets show. Each public setter stores its value and
 * calls refresh(), so the panel stays current even while it is hidden. The show methods only
 * switch which part is visible, and all of them return this so calls can be chained.
 */
package com.nd.sdp.android.common.ui.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Empty view 样式组件
 * 
 */
public class NDEmptyView extends FrameLayout {

    private static final String MSG_ONE_CHILD = "NDEmptyView must have only one child!";
    private static final String MSG_SKIN_INIT = "NDEmptyView must init Skin before used";

    private View mContentView;
    private FrameLayout mProgressContainer;
    private LinearLayout mEmptyContainer;

    private ImageView mIvEmptyIcon;
    private TextView mTvEmptyPrimary;
    private TextView mTvEmptySecondary;
    private Button mBtnEmptyAction;

    /**
     * These four fields hold the wanted panel state, separate from the widgets. A value of 0 or
     * null (or an empty string) means the part is hidden when refresh() runs.
     */
    private int mEmptyIcon;
    private String mEmptyPrimaryText;
    private String mEmptySecondaryText;
    private String mEmptyButtonText;

    public NDEmptyView(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This constructor only reads the attributes and does not build any views. Inflation of the
     * panel and the first refresh() happen later in onFinishInflate, so the widget fields stay
     * null until then.
     */
    public NDEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute gives 0 from getResourceId and null from getString, so that part of
        // the panel starts hidden. The TypedArray is recycled once its four values are read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NDEmptyView);
        if (attributes != null) {
            // 属性顺序: 图标、主文案、副文案、按钮文案
            mEmptyIcon = attributes.getResourceId(R.styleable.NDEmptyView_emptyIcon, 0);
            mEmptyPrimaryText = attributes.getString(R.styleable.NDEmptyView_emptyPrimaryText);
            mEmptySecondaryText = attributes.getString(R.styleable.NDEmptyView_emptySecondaryText);
            mEmptyButtonText = attributes.getString(R.styleable.NDEmptyView_emptyTextOfButton);
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This check runs before initView() inflates the panel. Inflating adds its own children,
        // so checking afterwards would always see more than one child.
        if (getChildCount() > 1) {
            throw new IllegalStateException(MSG_ONE_CHILD);
        }

        // Inflation fails with IllegalStateException whenever Skin.sInitStatus equals INIT.
        if (Skin.sInitStatus == Skin.InitStatus.INIT) {
            throw new IllegalStateException(MSG_SKIN_INIT);
        }

        initView();
        refresh();
    }

    private void initView() {
        // The content child must be taken before inflating. With no declared child, getChildAt(0)
        // after inflation would return the panel itself, and then showContent would show the panel
        // and showEmpty would hide it.
        mContentView = getChildAt(0);

        // With attachToRoot true, inflate returns the root, which is this view. So the
        // empty.findViewById lookups below search this whole view, the same as the plain
        // findViewById calls.
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.nd_common_empty, this, true);

        mEmptyContainer = (LinearLayout) findViewById(R.id.empty_container);
        mProgressContainer = (FrameLayout) findViewById(R.id.ndev_progress_container);

        mIvEmptyIcon = (ImageView) empty.findViewById(R.id.iv_empty_icon);
        mTvEmptyPrimary = (TextView) empty.findViewById(R.id.tv_empty_primary);
        mTvEmptySecondary = (TextView) empty.findViewById(R.id.tv_empty_secondary);
        mBtnEmptyAction = (Button) empty.findViewById(R.id.btn_empty_action);

        // Text colors and the button background come through CommonSkinUtils rather than directly
        // from the resources. The Context-only constructor never calls refresh(), so its panel
        // shows the layout's own contents until a setter runs.
        mTvEmptyPrimary.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_primary_text));
        mTvEmptySecondary.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_secondary_text));
        mBtnEmptyAction.setTextColor(CommonSkinUtils.getColor(getContext(), R.color.ndev_button_text));
        // View.setBackground only exists from API 16 (JELLY_BEAN). Older devices use the
        // deprecated setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBtnEmptyAction.setBackground(CommonSkinUtils.getDrawable(getContext(), R.drawable.ndev_button_bg));
        } else {
            mBtnEmptyAction.setBackgroundDrawable((CommonSkinUtils.getDrawable(getContext(), R.drawable.ndev_button_bg)));
        }
    }

    /**
     * 显示正常内容
     * 
     * @return 链式调用
     */
    public NDEmptyView showContent() {
        // With the Context-only constructor there is no child at the time getChildAt(0) runs, so
        // mContentView is null and the show methods skip it.
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        mEmptyContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示 empty 页
     * 
     * @return 链式调用
     */
    public NDEmptyView showEmpty() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        mEmptyContainer.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.GONE);

        // Calling refresh again here makes the panel match the four fields at the moment it
        // becomes visible.
        refresh();

        return this;
    }

    /**
     * 显示 loading 页面
     * 
     * @return 链式调用
     */
    public NDEmptyView showProgress() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        mEmptyContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置 Empty 显示的图标
     * 
     * @param icon 指定图标对应的 resId<br>
     *            resId 为 0、或者对应的 drawable 指定为 null 时，将不显示图标
     * @return 链式调用
     */
    public NDEmptyView setEmptyIcon(int icon) {
        // All setters write to the widgets through refresh(), so they need initView() to have run
        // first. The Context-only constructor runs it right away; with the attribute constructor
        // that happens only after onFinishInflate.
        mEmptyIcon = icon;
        refresh();
        return this;
    }

    /**
     * 设置 Empty 第一行显示的主文案
     * 
     * @param primaryText 指定主文案对应的 stringRes<br>
     *            resId 为 0、或者对应的 String 不可用时，将不显示主文案
     * @return 链式调用
     */
    public NDEmptyView setEmptyPrimaryText(@StringRes int primaryText) {
        // A resource id of 0 clears the text instead of resolving it, so refresh() hides the line.
        // Any other id is resolved immediately with getString.
        if (primaryText == 0) {
            mEmptyPrimaryText = null;
        } else {
            mEmptyPrimaryText = getContext().getString(primaryText);
        }
        refresh();
        return this;
    }

    /**
     * 设置 Empty 第二行显示的副文案
     * 
     * @param secondaryText 指定副文案对应的 stringRes<br>
     *            resId 为 0、或者对应的 String 不可用时，将不显示副文案
     * @return 链式调用
     */
    public NDEmptyView setEmptySecondaryText(@StringRes int secondaryText) {
        if (secondaryText == 0) {
            mEmptySecondaryText = null;
        } else {
            mEmptySecondaryText = getContext().getString(secondaryText);
        }
        refresh();
        return this;
    }

    /**
     * 设置 Empty 显示的操作按钮
     * 
     * @param buttonText 指定对应按钮显示的文案 stringRes<br>
     *         resId 为 0、或者对应的 String不可用时，将不显示操作按钮
     * @return 链式调用
     */
    public NDEmptyView setEmptyButtonText(@StringRes int buttonText) {
        if (buttonText == 0) {
            mEmptyButtonText = null;
        } else {
            mEmptyButtonText = getContext().getString(buttonText);
        }
        refresh();
        return this;
    }

    /**
     * 设置 Empty 第一行显示的主文案
     * 
     * @param primaryText 指定主文案<br>
     *            为 null 时，将不显示主文案。此时，如果副文案可用，则副文案将移动到第一行显示
     * @return 链式调用
     */
    public NDEmptyView setEmptyPrimaryText(String primaryText) {
        mEmptyPrimaryText = primaryText;
        refresh();
        return this;
    }

    /**
     * 设置 Empty 第二行显示的副文案
     * 
     * @param secondaryText 指定副文案<br>
     *            为 null 时，将不显示副文案
     * @return 链式调用
     */
    public NDEmptyView setEmptySecondaryText(String secondaryText) {
        mEmptySecondaryText = secondaryText;
        refresh();
        return this;
    }

    /**
     * 设置 Empty 显示的操作按钮
     * 
     * @param buttonText 指定对应按钮显示的文案<br>
     *         为 null 时，将不显示操作按钮
     * @return 链式调用
     */
    public NDEmptyView setEmptyButtonText(String buttonText) {
        mEmptyButtonText = buttonText;
        refresh();
        return this;
    }

    /**
     * 设置 Empty 操作按钮的监听器
     * 
     * @param onClickListener 监听器对象
     * @return 链式调用返回当前对象
     */
    public NDEmptyView setButtonClickListener(OnClickListener onClickListener) {
        // The listener is attached even while the button is hidden. The button is only visible,
        // and so clickable, once a non-empty button text is set.
        mBtnEmptyAction.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 刷新视图，并控制子视图的显隐
     */
    private void refresh() {
        // The drawable is looked up before the zero check. Either an id of 0 or a null drawable
        // hides the ImageView and leaves its old image in place.
        Drawable iconDrawable = CommonSkinUtils.getDrawable(getContext(), mEmptyIcon);
        if (mEmptyIcon == 0 || iconDrawable == null) {
            mIvEmptyIcon.setVisibility(View.GONE);
        } else {
            mIvEmptyIcon.setVisibility(View.VISIBLE);
            mIvEmptyIcon.setImageDrawable(iconDrawable);
        }

        // TextUtils.isEmpty counts both null and "" as empty, so a string resource that resolves
        // to "" also hides its line.
        if (!TextUtils.isEmpty(mEmptyPrimaryText)) {
            mTvEmptyPrimary.setVisibility(View.VISIBLE);
            mTvEmptyPrimary.setText(mEmptyPrimaryText);
        } else {
            mTvEmptyPrimary.setVisibility(View.GONE);
        }

        // When only secondary text exists, it moves up into the primary TextView. For example,
        // primary null and secondary "Retry later" shows "Retry later" in the first line and hides
        // the second. The primary block above already hid the line, so this branch makes it
        // visible again.
        if (!TextUtils.isEmpty(mEmptySecondaryText)) {
            if (TextUtils.isEmpty(mEmptyPrimaryText)) {
                mTvEmptyPrimary.setVisibility(View.VISIBLE);
                mTvEmptyPrimary.setText(mEmptySecondaryText);
                mTvEmptySecondary.setVisibility(View.GONE);
            } else {
                mTvEmptySecondary.setVisibility(View.VISIBLE);
                mTvEmptySecondary.setText(mEmptySecondaryText);
            }
        } else {
            mTvEmptySecondary.setVisibility(View.GONE);
        }

        // The button appears only with non-empty text. Its listener is untouched either way.
        if (!TextUtils.isEmpty(mEmptyButtonText)) {
            mBtnEmptyAction.setVisibility(View.VISIBLE);
            mBtnEmptyAction.setText(mEmptyButtonText);
        } else {
            mBtnEmptyAction.setVisibility(View.GONE);
        }

    }
}
