/*
 * Opens the PK answering page: launch reads each field of the PkContainerConfig and hands it,
 * under its own key, to the inherited start helper as alternating key and value arguments.
 */
package com.nd.ele.android.exp.pk.vp.container.response;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * PK answering
 */
public class PkContainerActivity extends ExpPageActivity {

    public static void launch(Context context, PkContainerConfig config) {
        start(context, PkContainerActivity.class, "pk_id", config.getPkId(), "name", config.getName(), "is_first_answer", config.isFirstAnswer(), "rival_id", config.getRivalId(), "pk_challenge", config.isPkChallenge());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_pk_container_title;
    }
}
