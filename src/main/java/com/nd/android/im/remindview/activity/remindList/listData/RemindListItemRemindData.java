/*
 * Adapts one IRemind to an item row: it supplies the first content text, a display time, colour
 * resource ids chosen by status, and a click action that opens the edit screen built from the
 * reminder. Equality and hash follow the wrapped reminder, which lets groups skip duplicate rows.
 * Sorting uses the same remind time as the display.
 */
package com.nd.android.im.remindview.activity.remindList.listData;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remindview.activity.remindActivity.ModifyRemindActivity;
import com.nd.android.im.remindview.activity.remindList.listview.IRemindListItemView;
import com.nd.android.im.remindview.activity.remindList.listview.ViewType;
import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.android.im.remindview.remindItem.RemindItemBuilder;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

public class RemindListItemRemindData implements IRemindListItemView<IRemind> {

    private IRemind mData;

    public RemindListItemRemindData(IRemind pData) {
        mData = pData;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_ITEM;
    }

    @Override
    public String getContent() {
        // Falls back to an empty string when the content list is null or empty; only the first
        // entry is shown.
        String content = "";
        List<AlarmContentText> contentText = mData.getData().getContentText();
        if (contentText != null && contentText.size() > 0) {
            content = contentText.get(0).getContent();
        }
        return content;
    }

    @Override
    public String getTime() {
        long remindTime = getRemindTime();
        return TimeUtils.getDisplayTimeString(remindTime);
    }

    /**
     * Tries the next fire time, then the reminder's own remind time, then the start time of the
     * first RemindStrategyTime among the strategies, with 0 meaning unset at each step. For
     * example, next fire 0, remind time 0 and strategies [other, time with start 1500] give 1500;
     * if nothing matches, the result stays 0.
     */
    private long getRemindTime() {
        long remindTime = mData.getData().getNextFireTime();
        if (remindTime == 0) {
            remindTime = mData.getData().getRemindTime();
            if (remindTime == 0) {
                List<BaseRemindStrategy> strategies = mData.getData().getStrategies();
                if (strategies != null && strategies.size() > 0) {
                    for (BaseRemindStrategy strategy : strategies) {
                        if (strategy instanceof RemindStrategyTime) {
                            remindTime = ((RemindStrategyTime) strategy).getStartTime();
                            break;
                        }
                    }
                }
            }
        }
        return remindTime;
    }

    /**
     * The item view passes this to setBackgroundResource, where 0 clears the background, so no
     * priority mark shows.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Returns a colour resource id, not a colour; the view resolves it. Finished reminders use the
     * third text colour for both time and content.
     */
    @Override
    public int getTimeColor() {
        return ((RemindStatus.FINISHED == mData.getStatus()) ?
                R.color.im_remind_item_third_text_color :
                R.color.im_remind_item_secondary_text_color);
    }

    @Override
    public int getContentColor() {
        return ((RemindStatus.FINISHED == mData.getStatus()) ?
                R.color.im_remind_item_third_text_color :
                R.color.im_remind_alarm_dialog_title_color);
    }

    @Override
    public IRemind getData() {
        return mData;
    }

    /**
     * The context is cast to Activity, so this must be called with one. The edit screen is
     * configured from a bean built from the reminder.
     */
    @Override
    public void onClick(Context pContext) {
        RemindSettingBean info = RemindSettingBean.translateFrom(mData);
        RemindItemBuilder builder = new RemindItemBuilder(mData.getBizCode())
                .from(info)
                .showContent()
                .showCreator()
                .showRemindTime()
                .showRemindCycle()
                .showRemindMethod();
        // only the creator may pick reminders from contacts
        if (info.isMyCreate()) {
            builder.showReminderFromContact();
        }
        ModifyRemindActivity.start(
                (Activity) pContext,
                builder,
                2000);
    }

    /**
     * Two wrappers are equal when they wrap equal reminders, or both wrap null.
     */
    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;

        RemindListItemRemindData that = (RemindListItemRemindData) pO;

        return mData != null ? mData.equals(that.mData) : that.mData == null;
    }

    @Override
    public int hashCode() {
        return mData != null ? mData.hashCode() : 0;
    }

    /**
     * The arguments are swapped, so a reminder at 2000 sorts before one at 1000, and rows whose
     * time resolves to 0 go last; the cast requires the other item to be this class.
     */
    @Override
    public int compareTo(@NonNull IRemindListItemView<IRemind> o) {
        // latest remind time first
        return Long.compare(((RemindListItemRemindData) o).getRemindTime(), this.getRemindTime());
    }
}
