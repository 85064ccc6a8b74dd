/*
 * Opens the wrong question sets page for a type and a user, handing both under their own keys to
 * the inherited start helper; the title comes from a string resource.
 */
package com.nd.ele.android.exp.wq.wrongset;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Wrong question sets
 */
public class WqSetActivity extends ExpPageActivity {

    public static void launch(Context context, String type, String userId) {
        start(context, WqSetActivity.class, "type", type, "user_id", userId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_wq_set_title;
    }
}
