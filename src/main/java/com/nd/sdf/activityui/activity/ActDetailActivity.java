package com.nd.sdf.activityui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * One activity's page, opened with its id (extra "ACTIVITY_ID"); it names the activity it shows.
 */
public class ActDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView id = new TextView(this);
        id.setText(getString(R.string.act_detail_id, getIntent().getStringExtra("ACTIVITY_ID")));
        setContentView(id);
    }
}
