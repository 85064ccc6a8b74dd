/*
 * Data for one button in the more-operations dialog: icon, label, operation type and initial
 * selected state. The dialog creates these, and the adapter reads them when binding and from the
 * button tag on click.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * Description : 更多中每个操作按钮的信息
 */
class MoreOperateInfo {

    private @DrawableRes int iconResId;
    private @StringRes int nameResId;
    private OperateType operateType;
    /**
     * Initial selected state; it is not changed after construction.
     */
    private boolean isSelect;

    public MoreOperateInfo(@DrawableRes int iconResId, @StringRes int nameResId, OperateType operateType, boolean isSelect) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.operateType = operateType;
        this.isSelect = isSelect;
    }

    /**
     * Leaves isSelect false; the dialog uses this form for every operation except MARK.
     */
    public MoreOperateInfo(@DrawableRes int iconResId, @StringRes int nameResId, OperateType operateType) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.operateType = operateType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public OperateType getOperateType() {
        return operateType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * clickOperateBtn switches on these values to pick the action.
     */
    public enum OperateType {
        MARK,               //标记
        ANSWER_CARD,        //答题卡
        DESCRIBE,           //大题解答
        FEEDBACK,           //反馈
        SUBMIT,             //提交
        QA,
    }
}
