package com.nd.sdp.live.impl.play.widget.remindview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Shown over the entertainment play screen before the anchor begins or while the broadcast is
 * paused: the broadcast's name and the reminder (e.g. when it begins).
 */
public class EntertainmentLivePreView extends TextView {

    public EntertainmentLivePreView(Context context) {
        this(context, null);
    }

    public EntertainmentLivePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String anchorId, String name, String extraMsg, int bid) {
        // A null extraMsg becomes empty so the formatted text never shows "null".
        setText(getResources().getString(R.string.live_preview_text, name, extraMsg == null ? "" : extraMsg));
    }
}
