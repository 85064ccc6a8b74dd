/*
 * Holds a remind's editable settings for the UI and converts them in both directions with the
 * remind SDK. translateFrom builds an instance from an IAlarm, or from an IRemind by way of
 * setData, deriving status, remind time, custom flag and cycle item from the first strategy.
 * translateToRemindParam goes the other way and rebuilds the cron expression from the cycle item
 * and the remind time. The cycle item and the custom flag are linked: setCronString picks a cycle
 * item whose custom flag matches mIsCustom, so the flag must be set first. Receiver and type lists
 * are copied in and out, and the creator defaults to the signed-in user.
 */
package com.nd.android.im.remindview.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remindview.remindItem.cycleItem.CycleItemFactory;
import com.nd.android.im.remindview.remindItem.cycleItem.ICycleItem;
import com.nd.android.im.remindview.utils.StringUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 提醒设置的表示类，包括界面使用和传输使用的交互类
 */

public class RemindSettingBean implements Serializable {

    private String mRemindId;
    private String mAlarmId;

    private boolean mIsCustom;//是否是自定义
    /**
     * Status string compared against RemindStatus and AlarmStatus values by isFinished and
     * isEditable.
     */
    private String mStatus;

    private String mTitle;
    private String mContent;
    private String mExtension;
    /**
     * Final and only replaced in place by setReceivers; the getter hands out copies.
     */
    private final List<String> mReceivers = new ArrayList<>();

    private long mRemindTime;
    private long mEndTime;

    /**
     * Starts as the factory's item for an empty key; setCycleItem(null) restores that same
     * default.
     */
    private ICycleItem mCycleItem = CycleItemFactory.getCycleItem("");
    /**
     * Set by setCronString when loading, but regenerated by initCronString from mCycleItem and
     * mRemindTime when a CreateRemindParam is built.
     */
    private String mCronString;

    private final List<String> mRemindType = new ArrayList<>();

    /**
     * Creator user id as a decimal string; it defaults to the signed-in user, so new settings
     * count as the user's own in isMyCreate.
     */
    private String mCreator;

    private String mBizCode;

    public RemindSettingBean() {
        mCreator = "" + UCManager.getInstance().getCurrentUserId();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRemindId() {
        return mRemindId;
    }

    public void setRemindId(String pRemindId) {
        mRemindId = pRemindId;
    }

    public String getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(String pAlarmId) {
        mAlarmId = pAlarmId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String pContent) {
        mContent = pContent;
    }

    public String getCreator() {
        return mCreator;
    }

    public void setCreator(String pCreator) {
        mCreator = pCreator;
    }

    public long getRemindTime() {
        return mRemindTime;
    }

    public void setRemindTime(long pRemindTime) {
        mRemindTime = pRemindTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long pEndTime) {
        mEndTime = pEndTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public boolean isCustom() {
        return mIsCustom;
    }

    public void setCustom(boolean pCustom) {
        mIsCustom = pCustom;
    }

    /**
     * Keeps the first cycle item that both accepts the cron string and has the same custom flag as
     * mIsCustom; if none matches, the previous mCycleItem stays. Callers therefore set mIsCustom
     * before calling this, as translateFrom and setData do.
     */
    public void setCronString(String pCronString) {

        mCronString = pCronString;

        for (ICycleItem item : CycleItemFactory.getCycleItems()) {
            if (item.isValidForCronString(pCronString)) {
                if (item.isCustom() == mIsCustom) {
                    mCycleItem = item;
                    break;
                }
            }
        }
    }

    @NonNull
    public ICycleItem getCycleItem() {
        return mCycleItem;
    }

    /**
     * Null resets to the default non-custom item; otherwise the custom flag is taken from the
     * item, so the two always agree after this call.
     */
    public void setCycleItem(ICycleItem pCycleItem) {
        if (pCycleItem == null) {
            mIsCustom = false;

            mCycleItem = CycleItemFactory.getCycleItem("");

        } else {
            mIsCustom = pCycleItem.isCustom();

            mCycleItem = pCycleItem;
        }
    }

    @NonNull
    public List<String> getReceivers() {
        // Returns a copy, so edits by callers don't change the bean; use setReceivers to replace
        // the list.
        return new ArrayList<>(mReceivers);
    }

    public void setReceivers(List<String> pReceivers) {
        // Null is ignored and keeps the current receivers; an empty list clears them.
        if (pReceivers == null) {
            return;
        }

        mReceivers.clear();
        mReceivers.addAll(pReceivers);
    }

    /**
     * Same rules as setReceivers: null keeps the current types, anything else replaces them.
     */
    public void setRemindType(List<String> pRemindType) {
        if (pRemindType == null) {
            return;
        }

        mRemindType.clear();
        mRemindType.addAll(pRemindType);
    }

    @NonNull
    public List<String> getRemindType() {
        return new ArrayList<>(mRemindType);
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getCronString() {
        return mCronString;
    }

    public String getExtension() {
        return mExtension;
    }

    public void setExtension(String pExtension) {
        mExtension = pExtension;
    }

    /**
     * Builds the create request from the current settings. A null title is replaced by the default
     * notify string and stored in mTitle, and mCronString is regenerated from the cycle item,
     * discarding any cron string set earlier.
     */
    public CreateRemindParam translateToRemindParam() {
        CreateRemindParam createRemindParam = new CreateRemindParam();

        createRemindParam.setSender(StringUtils.getLong(mCreator));
        if (mTitle == null) {
            mTitle = BusinessConfig.getInstance().getContext().getString(R.string.im_remind_item_notify);
        }
        createRemindParam.setTitle(mTitle);
        createRemindParam.setReceivers(mReceivers);
        createRemindParam.setModalities(mRemindType);
        List<BaseAlarmContent> alarmContents = new ArrayList<>();
        // Content and extension go out as a single text content item, the same first item
        // translateFrom and setData read back.
        AlarmContentText alarmContentText = new AlarmContentText(mContent);
        alarmContentText.setExtension(mExtension);
        alarmContents.add(alarmContentText);
        createRemindParam.setContents(alarmContents);
        // The UUID's hyphens are stripped, leaving a 32-character hex string.
        createRemindParam.setBizOrderNo(UUID.randomUUID().toString().replace("-", ""));//客户端生成，不重复即可

        RemindStrategyTime strategyTime = new RemindStrategyTime();
        // Must run before the cron expression and the cyclic flag are read below, since both come
        // from the regenerated mCronString.
        initCronString();
        strategyTime.setCronExpression(mCronString);
        // An empty cron string marks a one-off remind (0); a cycle item with a pattern makes it
        // cyclic (1).
        strategyTime.setIsCyclic(TextUtils.isEmpty(mCronString) ? 0 : 1);
        strategyTime.setEndTime(mEndTime);
        // The remind time also serves as the strategy start time.
        strategyTime.setStartTime(mRemindTime);
        strategyTime.setCustom(mIsCustom ? 1 : 0);

        List<BaseRemindStrategy> remindStrategies = new ArrayList<>();
        remindStrategies.add(strategyTime);

        createRemindParam.setStrategies(remindStrategies);
        createRemindParam.setBizCode(mBizCode);

        return createRemindParam;
    }

    /**
     * Prefixes the cycle item's pattern with the second, minute and hour of mRemindTime in the
     * device's default time zone. Example: a remind time of 08:30:05 local and pattern P give "5
     * 30 8 P"; an item with an empty pattern gives an empty string.
     */
    private void initCronString() {
        if (TextUtils.isEmpty(mCycleItem.getCornString())) {
            mCronString = "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mRemindTime);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            mCronString = second + " " + minute + " " + hour + " " + mCycleItem.getCornString();
        }
    }

    /**
     * Builds settings from an alarm. Only the first strategy is examined, and only when it is a
     * time strategy; otherwise the status stays CREATED, the end time 0 and the cycle item the
     * default.
     */
    public static RemindSettingBean translateFrom(@NonNull IAlarm pAlarm) {
        RemindSettingBean remindSettingBean = new RemindSettingBean();

        remindSettingBean.setBizCode(pAlarm.getBizCode());
        remindSettingBean.setAlarmId(pAlarm.getAlarmID());
        remindSettingBean.setRemindId(pAlarm.getRemindID());
        remindSettingBean.setReceivers(pAlarm.getReceivers());
        remindSettingBean.mStatus = pAlarm.getStatus();

        List<AlarmContentText> alarmContentTexts = pAlarm.getContentText();
        if (alarmContentTexts != null && alarmContentTexts.size() > 0) {
            AlarmContentText alarmContentText = alarmContentTexts.get(0);
            remindSettingBean.setContent(alarmContentText.getContent());
            remindSettingBean.setExtension(alarmContentText.getExtension());
        }

        // getRemindTime() is dereferenced directly, so the alarm must carry a remind time; a value
        // of 0 falls back to the strategy start below.
        long remindTime = pAlarm.getRemindTime().getTime();
        remindSettingBean.setCreator("" + pAlarm.getSender());

        List<BaseRemindStrategy> remindStrategyList = pAlarm.getStrategies();
        // The status is set to CREATED here and only becomes FINISHED through the expiry check
        // below.
        remindSettingBean.setStatus(RemindStatus.CREATED.getValue());
        long endTime;
        if (remindStrategyList != null && remindStrategyList.size() > 0) {
            BaseRemindStrategy baseRemindStrategy = remindStrategyList.get(0);

            if (baseRemindStrategy instanceof RemindStrategyTime) {
                boolean isCyclic = ((RemindStrategyTime) baseRemindStrategy).getIsCyclic() == 1;

                endTime = ((RemindStrategyTime) baseRemindStrategy).getEndTime();
                boolean isExpired = TimeUtils.isExpired(isCyclic, ((RemindStrategyTime) baseRemindStrategy).getStartTime(), endTime);

                // The custom flag is read only for cyclic strategies, and it is set before
                // setCronString so the cycle item lookup matches on the right custom flag.
                if (isCyclic) {
                    remindSettingBean.mIsCustom = ((RemindStrategyTime) baseRemindStrategy).getCustom() == 1;
                }

                remindSettingBean.setStatus(isExpired ? RemindStatus.FINISHED.getValue() : RemindStatus.CREATED.getValue());
                remindSettingBean.setEndTime(endTime);
                remindSettingBean.setCronString(((RemindStrategyTime) baseRemindStrategy).getCronExpression());

                // Example: an alarm with remind time 0 and strategy start 1000 ends up with remind
                // time 1000.
                if (remindTime == 0) {
                    remindTime = ((RemindStrategyTime) baseRemindStrategy).getStartTime();
                }
            }
        }

        remindSettingBean.setRemindTime(remindTime);

        return remindSettingBean;
    }

    /**
     * Only the biz code and remind id come from the IRemind itself; everything else is read from
     * its RemindBean by setData.
     */
    public static RemindSettingBean translateFrom(@NonNull IRemind pRemind) {
        RemindSettingBean remindSettingBean = new RemindSettingBean();

        remindSettingBean.setBizCode(pRemind.getBizCode());

        //设置RemindId
        remindSettingBean.setRemindId(pRemind.getRemindID());

        RemindBean data = pRemind.getData();

        remindSettingBean.setData(data);

        return remindSettingBean;
    }

    /**
     * Loads settings from a RemindBean. Remind time prefers the next fire time, then the bean's
     * remind time, then the first time strategy's start. Status is FINISHED when the next fire
     * time is 0 or the strategy window has expired, otherwise CREATED, and it replaces the status
     * copied from the bean. Unlike resetStatus, only the first strategy is checked.
     */
    public void setData(RemindBean data) {

        setReceivers(data.getReceivers());
        mStatus = data.getStatus();

        List<AlarmContentText> alarmContentTexts = data.getContentText();
        if (alarmContentTexts != null && alarmContentTexts.size() > 0) {
            AlarmContentText alarmContentText = alarmContentTexts.get(0);
            setContent(alarmContentText.getContent());
            setExtension(alarmContentText.getExtension());
        }
        // Example: next fire time 0 and remind time 5000 give remind time 5000 and status
        // FINISHED.
        long remindTime = data.getNextFireTime();
        if (remindTime == 0) {
            remindTime = data.getRemindTime();
        }
        setCreator("" + data.getSender());
        List<BaseRemindStrategy> remindStrategyList = data.getStrategies();
        String status = RemindStatus.CREATED.getValue();
        if (data.getNextFireTime() == 0) {
            status = RemindStatus.FINISHED.getValue();
        }
        long endTime;
        if (remindStrategyList != null && remindStrategyList.size() > 0) {
            BaseRemindStrategy baseRemindStrategy = remindStrategyList.get(0);

            if (baseRemindStrategy instanceof RemindStrategyTime) {
                boolean isCyclic = ((RemindStrategyTime) baseRemindStrategy).getIsCyclic() == 1;

                endTime = ((RemindStrategyTime) baseRemindStrategy).getEndTime();
                boolean isExpired = TimeUtils.isExpired(isCyclic, ((RemindStrategyTime) baseRemindStrategy).getStartTime(), endTime);

                if (isCyclic) {
                    mIsCustom = ((RemindStrategyTime) baseRemindStrategy).getCustom() == 1;
                }

                // Expiry can only change CREATED to FINISHED; a finished status set because of a
                // zero next fire time is kept.
                if (status.equals(RemindStatus.CREATED.getValue()) && isExpired) {
                    status = RemindStatus.FINISHED.getValue();
                }
                setEndTime(endTime);
                setCronString(((RemindStrategyTime) baseRemindStrategy).getCronExpression());

                if (remindTime == 0) {
                    remindTime = ((RemindStrategyTime) baseRemindStrategy).getStartTime();
                }
            }
        }

        setStatus(status);
        setRemindTime(remindTime);
    }

    /**
     * Editable only for the creator, and only while the status equals the value of
     * AlarmStatus.Created.
     */
    public boolean isEditable() {
        return isMyCreate() && AlarmStatus.Created.getValue().equals(mStatus);
    }

    /**
     * Compares as strings, so mCreator must hold the same decimal form that "" + the user id
     * produces, as the constructor and translateFrom write it.
     */
    public boolean isMyCreate() {
        String uid = "" + UCManager.getInstance().getCurrentUserId();

        return uid.equals(mCreator);
    }

    /**
     * True only when mStatus equals RemindStatus.FINISHED's value; a null status counts as not
     * finished.
     */
    public boolean isFinished() {
        return RemindStatus.FINISHED.getValue().equals(mStatus);
    }
}
