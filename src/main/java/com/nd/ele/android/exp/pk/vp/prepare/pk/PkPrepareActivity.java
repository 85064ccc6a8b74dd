/*
 * Opens the PK preparation page for one PK, handing its id under the key pk_id to the inherited
 * start helper; the title comes from a string resource.
 */
package com.nd.ele.android.exp.pk.vp.prepare.pk;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * PK
 */
public class PkPrepareActivity extends ExpPageActivity {

    public static void launch(Context context, String pkId) {
        start(context, PkPrepareActivity.class, "pk_id", pkId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_pk_prepare_title;
    }
}
