/*
 * The ability exam records screen: it is launched with no values, so ExpPageActivity shows only
 * its title string.
 */
package com.nd.ele.android.exp.ability.vp.record;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Ability exam records
 */
public class AbilityRecordActivity extends ExpPageActivity {

    public static void launch(Context context) {
        start(context, AbilityRecordActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ability_record_title;
    }
}
