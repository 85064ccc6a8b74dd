package com.nd.android.im.remindview.activity.remindActivity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.im.remindview.remindItem.RemindItemBuilder;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * An existing reminder's screen (opened from the reminder list): the items its builder names.
 */
public class ModifyRemindActivity extends NewRemindActivity {

    public static void start(Activity pActivity, RemindItemBuilder pBuilder, int pRequestCode) {
        // Same extra as NewRemindActivity; only the screen class differs.
        start(pActivity, ModifyRemindActivity.class, pBuilder, pRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, replacing the "new" title set there.
        setTitle(R.string.im_remind_activity_title_detail);
    }
}
