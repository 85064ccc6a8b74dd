/*
 * Reminder row view, inflated when it is built. On bind it sets the title with emoticons decoded
 * at the title's text size, a formatted time line, text colours from resource ids, a priority
 * background and a click listener that hands this view's context to the item's onClick.
 */
package com.nd.android.im.remindview.activity.remindList.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.gdzyxxtd.R;

public class RemindListItemView extends LinearLayout implements IRemindListView<IRemindListItemView> {
    private TextView mTvTime;
    private TextView mTvTitle;
    private ImageView mIvPriority;

    private IRemindListItemView mData;

    public RemindListItemView(Context context) {
        super(context);
        initView();
    }

    public RemindListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RemindListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_remind_alarm_list_item, this, true);
        mTvTime = (TextView) findViewById(R.id.tvTime);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mIvPriority = (ImageView) findViewById(R.id.ivPriority);
    }

    @Override
    public void setData(final IRemindListItemView pData) {
        mData = pData;

        // The text size in pixels, cut to an int, is used as both emoticon width and height so the
        // images match the text.
        final int textSize = (int) mTvTitle.getTextSize();
        CharSequence content = pData.getContent();
        // Empty content skips decoding and is set as it is.
        if (!TextUtils.isEmpty(content)) {
            content = EmotionManager.getInstance().decode(content, textSize, textSize);
        }
        mTvTitle.setText(content);
        mTvTitle.setTextColor(getContext().getResources().getColor(pData.getContentColor()));

        // The display time is put into a formatted string resource before it is shown.
        String time = getContext().getString(R.string.im_remind_remind_time, pData.getTime());
        mTvTime.setText(time);
        mTvTime.setTextColor(getContext().getResources().getColor(pData.getTimeColor()));

        // getPriority gives a drawable resource id; 0 clears the background.
        mIvPriority.setBackgroundResource(pData.getPriority());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pData.onClick(getContext());
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }
}
