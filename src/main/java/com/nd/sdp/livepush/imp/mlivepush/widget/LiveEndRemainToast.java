package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;

/** Tells the anchor that the broadcast's time ends in ten minutes. */
public class LiveEndRemainToast {

    private final Toast mToast;

    public LiveEndRemainToast(Context context) {
        // Built once, so each show repeats the same long toast.
        mToast = Toast.makeText(context, R.string.sl_push_end_remain_ten_minutes, Toast.LENGTH_LONG);
    }

    public void show() {
        mToast.show();
    }
}
