/*
 * Shows one reminder and, when allowed, edits it; all its state lives in the RemindSettingBean
 * carried by the RemindItemBuilder in the intent. onCreate reads the builder, gives a new reminder
 * a default time and picks the method from the first remind type; initViews then binds each view
 * and hides those the builder does not name. Clicks on time, cycle and receivers change the bean
 * and call showValues to redraw. save copies the text back, lets the method check and fill the
 * bean, sends it to the business's createRemind off the main thread and ends with RESULT_OK on
 * success.
 */
package com.nd.android.im.remindview.activity.remindActivity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.ui.view.base.BaseActivity;
import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.android.im.remindview.remindItem.RemindItemBuilder;
import com.nd.android.im.remindview.remindItem.cycleItem.CycleItemFactory;
import com.nd.android.im.remindview.remindItem.cycleItem.ICycleItem;
import com.nd.android.im.remindview.remindItem.remindMethodItem.IRemindMethod;
import com.nd.android.im.remindview.remindItem.remindMethodItem.RemindMethodFactory;
import com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder.OnSelectReminderListener;
import com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder.OnSelectReminderResult;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A reminder's screen, showing the items its RemindItemBuilder names: content, creator,
 * receivers (chosen from the contacts, request code 2001), time, cycle and method. When the
 * builder is editable, the reminder is made by the remind service on save and the screen ends
 * with RESULT_OK.
 */
public class NewRemindActivity extends BaseActivity {

    public static final String KEY_BUILDER = "KEY_BUILDER";
    /**
     * onActivityResult reacts only to results that come back under this code.
     */
    public static final int REQUEST_CODE_SELECT_REMINDER = 2001;

    protected RemindItemBuilder mBuilder;
    protected RemindSettingBean mData;
    private OnSelectReminderListener mSelector;
    private IRemindMethod mMethod;
    private EditText mEtContent;
    private TextView mTvReceivers;
    private TextView mTvTime;
    private TextView mTvCycle;

    public static void start(Activity pActivity, RemindItemBuilder pBuilder, int pRequestCode) {
        start(pActivity, NewRemindActivity.class, pBuilder, pRequestCode);
    }

    /**
     * Subclasses use this so that each opens its own screen class with the same extra; the
     * caller's onActivityResult gets the result under pRequestCode.
     */
    protected static void start(Activity pActivity, Class<? extends NewRemindActivity> pScreen,
                                RemindItemBuilder pBuilder, int pRequestCode) {
        Intent intent = new Intent(pActivity, pScreen);
        intent.putExtra(KEY_BUILDER, pBuilder);
        pActivity.startActivityForResult(intent, pRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_remind_activity_remind);
        setTitle(R.string.im_remind_activity_title_new);
        // Without this extra the builder is null and the next line throws, so the screen must be
        // opened through start.
        mBuilder = (RemindItemBuilder) getIntent().getSerializableExtra(KEY_BUILDER);
        mData = mBuilder.getData();
        // A time of 0 means none is set. The default cuts now down to the whole minute and adds 60
        // minutes, e.g. 10:17:42 becomes 11:17:00.000.
        if (mData.getRemindTime() == 0) {
            // a new reminder fires in an hour unless another time is chosen
            mData.setRemindTime((System.currentTimeMillis() / 60000 + 60) * 60000);
        }
        List<String> types = mData.getRemindType();
        // Only the first remind type chooses the method; with no types the factory is asked with
        // null.
        mMethod = RemindMethodFactory.getRemindMethod(types.isEmpty() ? null : types.get(0));
        initViews();
    }

    private void initViews() {
        boolean editable = mBuilder.isEditable();
        mEtContent = (EditText) findViewById(R.id.etContent);
        mEtContent.setText(mData.getContent());
        mEtContent.setEnabled(editable);
        // Items the builder does not name are hidden but still bound, so showValues can write to
        // them either way.
        show(R.id.etContent, RemindItemBuilder.ITEM_CONTENT);

        TextView creator = (TextView) findViewById(R.id.tvCreator);
        creator.setText(getString(R.string.im_remind_item_creator, mData.getCreator()));
        show(R.id.tvCreator, RemindItemBuilder.ITEM_CREATOR);

        mTvReceivers = (TextView) findViewById(R.id.tvReceivers);
        mSelector = mBuilder.getReminderSelector();
        // Only a selector that can also take results is given the receivers already in the bean.
        if (mSelector instanceof OnSelectReminderResult) {
            ((OnSelectReminderResult) mSelector).onSelectReminderResult(mData.getReceivers());
        }
        // Unlike time and cycle, choosing receivers is not limited to editable screens.
        mTvReceivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelector.onSelectReminder(NewRemindActivity.this);
            }
        });
        show(R.id.tvReceivers, RemindItemBuilder.ITEM_REMINDER);

        mTvTime = (TextView) findViewById(R.id.tvTime);
        mTvCycle = (TextView) findViewById(R.id.tvCycle);
        // Read-only screens get no listeners here, so their time and cycle cannot change.
        if (editable) {
            mTvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseTime();
                }
            });
            mTvCycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextCycle();
                }
            });
        }
        show(R.id.tvTime, RemindItemBuilder.ITEM_TIME);
        show(R.id.tvCycle, RemindItemBuilder.ITEM_CYCLE);

        TextView method = (TextView) findViewById(R.id.tvMethod);
        method.setText(mMethod.getTitle());
        // The method handles its own click; its title is set once here, and showValues does not
        // refresh it.
        method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMethod.onClick(NewRemindActivity.this);
            }
        });
        show(R.id.tvMethod, RemindItemBuilder.ITEM_METHOD);

        View save = findViewById(R.id.btnSave);
        // Hiding the button on read-only screens keeps save from being reached there.
        save.setVisibility(editable ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showValues();
    }

    private void show(int pViewId, String pItem) {
        findViewById(pViewId).setVisibility(mBuilder.isShown(pItem) ? View.VISIBLE : View.GONE);
    }

    private void showValues() {
        mTvReceivers.setText(getString(R.string.im_remind_item_receivers, TextUtils.join(",", mData.getReceivers())));
        mTvTime.setText(getString(R.string.im_remind_remind_time, TimeUtils.getDisplayTimeString(mData.getRemindTime())));
        mTvCycle.setText(mData.getCycleItem().getTitle());
    }

    /**
     * The reminder fires at the time chosen: today, or tomorrow when that time is past today.
     */
    private void chooseTime() {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(mData.getRemindTime());
        // The picker opens in 24-hour mode (the last argument) at the reminder's current hour and
        // minute.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The date comes from today, not from the old reminder time: at 09:30, choosing
                // 08:00 gives 08:00 tomorrow and choosing 10:00 gives 10:00 today.
                Calendar chosen = Calendar.getInstance();
                chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                chosen.set(Calendar.MINUTE, minute);
                chosen.set(Calendar.SECOND, 0);
                chosen.set(Calendar.MILLISECOND, 0);
                // Seconds are zeroed first, so choosing the current minute counts as past and
                // moves the reminder to tomorrow.
                if (chosen.getTimeInMillis() < System.currentTimeMillis()) {
                    chosen.add(Calendar.DAY_OF_MONTH, 1);
                }
                mData.setRemindTime(chosen.getTimeInMillis());
                showValues();
            }
        }, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), true).show();
    }

    private void nextCycle() {
        List<ICycleItem> items = CycleItemFactory.getCycleItems();
        // Steps to the next preset and wraps around: from weekend at index 3, (3+1) % 4 = 0 gives
        // once, and a cycle not found in the list gives -1, which also leads to once.
        int index = items.indexOf(mData.getCycleItem());
        mData.setCycleItem(items.get((index + 1) % items.size()));
        showValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or a selector that cannot take results leaves the bean
        // unchanged.
        if (requestCode == REQUEST_CODE_SELECT_REMINDER && resultCode == RESULT_OK && data != null
                && mSelector instanceof OnSelectReminderResult) {
            // the contact chooser answers the uids under "selectedUids", or under "uids"
            ArrayList<String> uids = data.getStringArrayListExtra("selectedUids");
            if (uids == null) {
                uids = data.getStringArrayListExtra("uids");
            }
            ((OnSelectReminderResult) mSelector).onSelectReminderResult(uids);
            // The bean takes the selector's list rather than the raw uids, so what the selector
            // keeps is what gets shown and saved.
            mData.setReceivers(((OnSelectReminderResult) mSelector).getReminders());
            showValues();
        }
    }

    protected void save() {
        // The text reaches the bean only at save, not while the user types.
        mData.setContent(mEtContent.getText().toString());
        // When the method returns false, the save stops before the pending dialog is shown or any
        // request is sent.
        if (!mMethod.setParam(mData, this)) {
            return;
        }
        showPending(R.string.im_remind_saving);
        // The service call runs on the io scheduler and the callbacks run on the main thread,
        // where the dialog, toast and finish must run.
        RemindManager.getInstance().getAlarmBusiness(mBuilder.getBizCode())
                .createRemind(mData.translateToRemindParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IRemind>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the screen stays open with what was entered, and the toast
                        // shows the error's message or the save-failed text.
                        dismissPending();
                        toast(e, R.string.im_remind_save_failed);
                    }

                    @Override
                    public void onNext(IRemind pRemind) {
                        dismissPending();
                        // The first reminder returned ends the screen; the caller gets RESULT_OK
                        // with no data.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
