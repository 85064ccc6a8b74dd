package com.nd.sdp.live.impl.mmyzone.ui;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 播放历史
 */
public class LiveUserCenterPlayhistoryActiivty extends LiveUserCenterEntryActivity {

    public LiveUserCenterPlayhistoryActiivty() {
        super(R.string.live_uc_play_history, "播放历史");
    }
}
