package com.nd.sdp.live.impl.mmyzone.ui;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 我的粉丝
 */
public class LiveUserCenterMyFansActivity extends LiveUserCenterEntryActivity {

    public LiveUserCenterMyFansActivity() {
        super(R.string.live_uc_my_fans, "我的粉丝");
    }
}
