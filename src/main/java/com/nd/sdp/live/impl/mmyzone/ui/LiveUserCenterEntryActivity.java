package com.nd.sdp.live.impl.mmyzone.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;

/**
 * An entry of the personal centre (play history, followed anchors, fans): a titled screen.
 */
public abstract class LiveUserCenterEntryActivity extends BaseFragmentActivity {

    private final int mTitle;
    private final String mName;

    protected LiveUserCenterEntryActivity(int title, String name) {
        mTitle = title;
        mName = name;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_usercenter_entry;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvTitleLiveUCEntry)).setText(mTitle);
    }

    @Override
    public String getThisActivityName() {
        return mName;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
