package com.nd.sdf.activityui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdf.activityui.fragment.ActListFragment;

/**
 * The activities page: the list of all activity types, with big pictures; no filter is chosen
 * here.
 */
public class MainListActivity extends FragmentActivity {

    /** The type id of the list of all types. */
    private static final String ALL_TYPES = String.valueOf(-2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.act_activity_list_title);
        FrameLayout box = new FrameLayout(this);
        box.setId(R.id.act_main_list_container);
        setContentView(box);
        // This runs only on a fresh start. After a restore, the fragment manager brings the
        // fragment back, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            // The list opens with the all-types id.
            ActListFragment fragment = ActListFragment.newInstance(null, "", 1, ALL_TYPES, false, null);
            getSupportFragmentManager().beginTransaction().add(R.id.act_main_list_container, fragment).commit();
        }
    }

    /**
     * This page never filters, since it shows all types.
     */
    public boolean isFilter() {
        return false;
    }
}
