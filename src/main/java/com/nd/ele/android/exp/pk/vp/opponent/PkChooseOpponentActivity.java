/*
 * Opens the opponent choice page for a PK, passing the PK id and the rival id as string extras
 * through the inherited start helper; the page title comes from a string resource.
 */
package com.nd.ele.android.exp.pk.vp.opponent;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Choose a PK opponent
 */
public class PkChooseOpponentActivity extends ExpPageActivity {

    public static void launch(Context context, String pkId, String rivalId) {
        start(context, PkChooseOpponentActivity.class, "pk_id", pkId, "rival_id", rivalId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_pk_choose_opponent_title;
    }
}
