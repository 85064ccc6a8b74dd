/*
 * Hosts the random match fragment. launch puts the config into the Intent. When the base asks for
 * its fragment, the config is read back from the same extra and handed to the fragment's factory.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;

/**
 * Choosing an opponent at random in a PK: {@link PkRandomMatchFragment}.
 */
public class PkRandomMatchActivity extends BaseEleSingleFragmentActivity<PkRandomMatchFragment> {

    private static final String EXTRA_CONFIG = "pk_random_match_config";

    public static void launch(Context context, PkRandomMatchConfig config) {
        Intent intent = new Intent(context, PkRandomMatchActivity.class);
        // Always starts a new task, so a non-Activity Context can launch the page too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected PkRandomMatchFragment onCreateFragment() {
        return PkRandomMatchFragment.newInstance((PkRandomMatchConfig) getIntent().getSerializableExtra(EXTRA_CONFIG));
    }
}
