/*
 * Lets the user choose who may take part in a vote being published. The choices are an all option
 * plus member, organisation and role options, and each is offered only when permitted. A notify
 * switch appears for any limited range. setBizContextId checks permissions for the context and
 * sets each option's visibility, then showRange decides whether the whole view is shown. Tapping a
 * row checks its radio button and reports the range code to OnRangeListener, while the radio
 * group's change callback resets content colours and toggles the notify row. getRangeType and
 * getNotifyType turn the current state into integer codes, and setRangeType and setNotifyType
 * restore them.
 */
package com.nd.sdp.android.ndvote.module.votepublish.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ent.EntSkinUtil;
import com.nd.sdp.android.ndvote.RBACHelper;
import com.nd.sdp.android.ndvote.bean.RangeRole;

/**
 * Description:创建投票的参选人范围控件
 * PackageName: com.nd.sdp.android.ndvote.module.votepublish.view
 * ClassName: com.nd.sdp.android.ndvote.module.votepublish.view.VotePublishVoteRangeView
 */

public class VotePublishVoteRangeView extends RelativeLayout {
    /**
     * Application context, used only to resolve skin colours for the content texts.
     */
    private Context mContext;
    private RadioButton mRangeAllRadioButton;
    private RadioButton mRangeMembersRadioButton;
    private RadioButton mRangeOrgRadioButton;
    private RadioButton mRangeRoleRadioButton;
    private TextView mTvRangeMembersContent;
    private TextView mTvRangeOrgContent;
    private TextView mTvRangeRoleContent;
    private RelativeLayout mNotifyContainer;
    private SwitchCompat mNotifySwitch;
    private OnRangeListener mOnRangeListener;

    public VotePublishVoteRangeView(Context context) {
        this(context, null);
    }

    public VotePublishVoteRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotePublishVoteRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches its widgets; the range rows get their click
     * listener later, in the show methods, and only when they are shown.
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        LayoutInflater.from(getContext()).inflate(R.layout.ndvote_vote_publish_range_view, this);
        mRangeAllRadioButton = (RadioButton) findViewById(R.id.rb_publish_vote_range_all);
        mRangeMembersRadioButton = (RadioButton) findViewById(R.id.rb_publish_vote_range_members);
        mRangeOrgRadioButton = (RadioButton) findViewById(R.id.rb_publish_vote_range_org);
        mRangeRoleRadioButton = (RadioButton) findViewById(R.id.rb_publish_vote_range_role);
        mTvRangeMembersContent = (TextView) findViewById(R.id.tv_publish_vote_range_limit_content);
        mTvRangeOrgContent = (TextView) findViewById(R.id.tv_publish_vote_range_org_content);
        mTvRangeRoleContent = (TextView) findViewById(R.id.tv_publish_vote_range_role_content);
        mNotifyContainer = (RelativeLayout) findViewById(R.id.rl_publish_vote_notify);

        RadioGroup rgRange = (RadioGroup) findViewById(R.id.rg_publish_vote_range);
        // Any change of checked option first resets all three content texts to the hint colour,
        // then hides the notify row for all or shows it for a limited range.
        rgRange.setOnCheckedChangeListener((group, checkedId) -> {
            setRangeMembersTextColor(R.color.ndvote_common_textHint_color);
            setRangeOrgTextColor(R.color.ndvote_common_textHint_color);
            setRangeRoleTextColor(R.color.ndvote_common_textHint_color);
            // 如果不是全部可以回答的话，就显示通知项
            if (checkedId == R.id.rb_publish_vote_range_all) {
                hideNotifyView();
            } else {
                showNotifyView();
            }
        });

        mNotifySwitch = (SwitchCompat) findViewById(R.id.sc_publish_vote_notify);
    }

    /**
     * Order matters: showRange reads the radio buttons' visibility, so it must run after the four
     * show methods have set it.
     */
    public void setBizContextId(String bizContextId, RangeRole rangeRole) {
        showRangeAll(bizContextId);
        showRangeMembers(bizContextId);
        showRangeOrg(bizContextId);
        showRangeRole(rangeRole);
        showRange();
    }

    /**
     * 是否显示全部可以回答
     * @param bizContextId
     */
    private void showRangeAll(String bizContextId) {
        // Without the permission for this business context, the all option is simply hidden.
        if (RBACHelper.hasRbac(bizContextId, "com.nd.social.component.ndvote.range_all")) {
            mRangeAllRadioButton.setVisibility(VISIBLE);
        } else {
            mRangeAllRadioButton.setVisibility(GONE);
        }
    }

    /**
     * 是否显示按成员
     * @param bizContextId
     */
    private void showRangeMembers(String bizContextId) {
        // The tappable row and its radio button are shown or hidden together, and the row gets the
        // shared click listener only when shown.
        LinearLayout rangeSelector = (LinearLayout) findViewById(R.id.rl_publish_vote_range_members);

        if (RBACHelper.hasRbac(bizContextId, "com.nd.social.component.ndvote.range_members")) {
            mRangeMembersRadioButton.setVisibility(VISIBLE);
            rangeSelector.setVisibility(VISIBLE);
            rangeSelector.setOnClickListener(mRangeSelectListener);
        } else {
            rangeSelector.setVisibility(GONE);
            mRangeMembersRadioButton.setVisibility(GONE);
        }
    }

    /**
     * 是否显示按组织
     * @param bizContextId
     */
    private void showRangeOrg(String bizContextId) {
        // Same rule as the members row, using the organisation permission key.
        LinearLayout rangeSelector = (LinearLayout) findViewById(R.id.rl_publish_vote_range_org);

        if (RBACHelper.hasRbac(bizContextId, "com.nd.social.component.ndvote.range_org")) {
            mRangeOrgRadioButton.setVisibility(VISIBLE);
            rangeSelector.setVisibility(VISIBLE);
            rangeSelector.setOnClickListener(mRangeSelectListener);
        } else {
            mRangeOrgRadioButton.setVisibility(GONE);
            rangeSelector.setVisibility(GONE);
        }
    }

    /**
     * 是否显示按组织身份
     */
    private void showRangeRole(RangeRole rangeRole) {
        // Role is offered according to whether a RangeRole was passed, not by a permission check;
        // with null, only the row is hidden here and the radio button keeps the visibility it
        // already has.
        LinearLayout rangeRoleSelector = (LinearLayout) findViewById(R.id.rl_publish_vote_range_role);

        if (rangeRole != null) {
            mRangeRoleRadioButton.setVisibility(VISIBLE);
            rangeRoleSelector.setVisibility(VISIBLE);
            rangeRoleSelector.setOnClickListener(mRangeSelectListener);
        } else {
            rangeRoleSelector.setVisibility(GONE);
        }
    }

    /**
     * Handles taps on the members, organisation and role rows: checks the matching radio button,
     * then passes the code from getRangeType to the listener, which is skipped while the all
     * button is checked.
     */
    private OnClickListener mRangeSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_publish_vote_range_members) {
                mRangeMembersRadioButton.setChecked(true);
            } else if (id == R.id.rl_publish_vote_range_org) {
                mRangeOrgRadioButton.setChecked(true);
            } else if (id == R.id.rl_publish_vote_range_role) {
                mRangeRoleRadioButton.setChecked(true);
            }
            int rangeType = getRangeType();
            if (!mRangeAllRadioButton.isChecked() && mOnRangeListener != null) {
                mOnRangeListener.onRangeClick(rangeType);
            }
        }
    };

    /**
     * 是否显示参选人设置区
     */
    public void showRange() {
        // With any limited option visible, the view is shown. With only all visible, all is
        // checked (code 256) and the view hidden, so getRangeType still reports 256. With nothing
        // visible, the view is hidden and getRangeType returns -2 unless all is checked.
        if (mRangeMembersRadioButton.getVisibility() == VISIBLE
                || mRangeOrgRadioButton.getVisibility() == VISIBLE
                || mRangeRoleRadioButton.getVisibility() == VISIBLE) {
            // 只要有一种参选人选择有权限，就显示设置区
            setVisibility(VISIBLE);
        } else if (mRangeAllRadioButton.getVisibility() == VISIBLE) {
            // 单独显示全部可以回答时，默认选中，且整个区域不显示
            setRangeType(256);
            setVisibility(GONE);
        } else {
            // 设置页面全部隐藏
            setVisibility(GONE);
        }
    }

    /**
     * 显示通知开关
     */
    private void showNotifyView() {
        // Only the hidden-to-visible transition notifies the listener, so moving between limited
        // options reports onRangeLimitSelected once until all is chosen again.
        if (mNotifyContainer.getVisibility() == View.GONE) {
            mNotifyContainer.setVisibility(View.VISIBLE);
            if (mOnRangeListener != null) {
                mOnRangeListener.onRangeLimitSelected();
            }
        }
    }

    /**
     * 隐藏通知开关
     */
    private void hideNotifyView() {
        if (mNotifyContainer.getVisibility() == View.VISIBLE) {
            mNotifyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按成员文字描述
     * @param content
     */
    public void setRangeMembersContent(String content) {
        // Setting content also resets the colour to the hint colour; null or empty content falls
        // back to the default limit hint text.
        mTvRangeMembersContent.setTextColor(EntSkinUtil.getColor(mContext, R.color.ndvote_common_textHint_color));
        if (TextUtils.isEmpty(content)) {
            mTvRangeMembersContent.setText(R.string.ndvote_publish_advanceSetting_range_limit_hint);
        } else {
            mTvRangeMembersContent.setText(content);
        }
    }

    /**
     * 设置按组织描述
     * @param content
     */
    public void setRangeOrgContent(String content) {
        // Same rule as setRangeMembersContent, applied to the organisation text.
        mTvRangeOrgContent.setTextColor(EntSkinUtil.getColor(mContext, R.color.ndvote_common_textHint_color));
        if (TextUtils.isEmpty(content)) {
            mTvRangeOrgContent.setText(R.string.ndvote_publish_advanceSetting_range_limit_hint);
        } else {
            mTvRangeOrgContent.setText(content);
        }
    }

    /**
     * 设置按组织身份角色描述
     * @param content
     */
    public void setRangeRoleContent(String content) {
        // Same rule as setRangeMembersContent, applied to the role text.
        mTvRangeRoleContent.setTextColor(EntSkinUtil.getColor(mContext, R.color.ndvote_common_textHint_color));
        if (TextUtils.isEmpty(content)) {
            mTvRangeRoleContent.setText(R.string.ndvote_publish_advanceSetting_range_limit_hint);
        } else {
            mTvRangeRoleContent.setText(content);
        }
    }

    /**
     * 设置回答类型选择
     */
    public void setRangeType(int type) {
        // Only 256, 257, 258 and 259 (role) are handled; any other value leaves the current
        // check unchanged.
        if (type == 256) {
            mRangeAllRadioButton.setChecked(true);
        } else if (type == 257) {
            mRangeMembersRadioButton.setChecked(true);
        } else if (type == 258) {
            mRangeOrgRadioButton.setChecked(true);
        } else if (type == 259) {
            mRangeRoleRadioButton.setChecked(true);
        }
    }

    /**
     * 获取回答选项的设置状况
     */
    public int getRangeType() {
        // Codes are 256 all, 257 members, 258 organisation and 259 role. While the view is gone,
        // only all counts and anything else yields -2. While shown with nothing checked, the
        // result is -1. Example: after showRange hid the view with only all permitted, this
        // returns 256.
        int replyMsgRange = 0;
        // 设置区隐藏
        if (this.getVisibility() == GONE) {
            if (mRangeAllRadioButton.isChecked()) {
                replyMsgRange = 256; // 只可以全部
            } else {
                replyMsgRange = -2;
            }
            return replyMsgRange;
        }

        if (mRangeAllRadioButton.isChecked()) {
            replyMsgRange = 256;
        } else if (mRangeMembersRadioButton.isChecked()) {
            replyMsgRange = 257;
        } else if (mRangeOrgRadioButton.isChecked()) {
            replyMsgRange = 258;
        } else if (mRangeRoleRadioButton.isChecked()) {
            replyMsgRange = 259;
        } else {
            replyMsgRange = -1;
        }
        return replyMsgRange;
    }

    /**
     * 设置是否通知的选择
     */
    public void setNotifyType(int notifyType) {
        // Only 1 turns the switch on; every other value turns it off.
        mNotifySwitch.setChecked(notifyType == 1);
    }

    /**
     * 获取是否通知选项的设置状况
     */
    public int getNotifyType() {
        // A checked switch counts only while the notify row is visible, so choosing all after
        // turning notification on yields 0 even though the switch stays checked.
        return mNotifyContainer.getVisibility() == View.VISIBLE && mNotifySwitch.isChecked() ?
                1 :
                0;
    }

    /**
     * 设置按成员部分文字颜色
     */
    public void setRangeMembersTextColor(@ColorRes int colorId) {
        // The id is resolved through EntSkinUtil with the application context before being
        // applied.
        mTvRangeMembersContent.setTextColor(EntSkinUtil.getColor(mContext, colorId));
    }

    /**
     * 设置按组织部分文字颜色
     */
    public void setRangeOrgTextColor(@ColorRes int colorId) {
        mTvRangeOrgContent.setTextColor(EntSkinUtil.getColor(mContext, colorId));
    }

    /**
     * 设置按组织身份部分文字颜色
     */
    public void setRangeRoleTextColor(@ColorRes int colorId) {
        mTvRangeRoleContent.setTextColor(EntSkinUtil.getColor(mContext, colorId));
    }

    /**
     * May be null; each callback site checks before calling.
     */
    public void setOnRangeListener(OnRangeListener listener) {
        mOnRangeListener = listener;
    }

    /**
     * onRangeClick receives the code from getRangeType; onRangeLimitSelected fires when the notify
     * row appears.
     */
    public interface OnRangeListener {
        void onRangeClick(int type);   // 参选人item点击
        void onRangeLimitSelected();    // 选中了限定参选人范围
    }
}
