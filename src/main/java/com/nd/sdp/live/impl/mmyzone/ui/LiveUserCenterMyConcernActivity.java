package com.nd.sdp.live.impl.mmyzone.ui;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 我的关注
 */
public class LiveUserCenterMyConcernActivity extends LiveUserCenterEntryActivity {

    public LiveUserCenterMyConcernActivity() {
        super(R.string.live_uc_my_concern, "我的关注");
    }
}
