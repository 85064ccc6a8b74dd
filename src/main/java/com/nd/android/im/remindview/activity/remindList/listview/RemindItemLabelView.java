/*
 * A heading row view that inflates a layout with one text view when it is built and shows the
 * item's content there; getView returns the view itself so the holder can use it directly.
 */
package com.nd.android.im.remindview.activity.remindList.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

public class RemindItemLabelView extends LinearLayout implements IRemindListView {

    private TextView mTvLabel;

    public RemindItemLabelView(Context context) {
        super(context);
        initView();
    }

    public RemindItemLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RemindItemLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * All three constructors call this, so mTvLabel is set whichever one is used; ViewFactory uses
     * the one-argument constructor.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_remind_alarm_list_label, this, true);
        mTvLabel = (TextView) findViewById(R.id.tvLabel);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A null item leaves the previous text in place.
     */
    @Override
    public void setData(IRemindListItem pData) {
        if (pData != null) {
            mTvLabel.setText(pData.getContent());
        }
    }
}
