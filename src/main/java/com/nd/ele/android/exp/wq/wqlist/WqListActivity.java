/*
 * Opens the wrong question list: launch hands the title, type, user id, component, tag parameter
 * list and tag name to the inherited start helper, each under its own key; the page title comes
 * from a resource.
 */
package com.nd.ele.android.exp.wq.wqlist;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import java.util.ArrayList;

/**
 * Wrong questions
 */
public class WqListActivity extends ExpPageActivity {

    public static void launch(Context context, String title, String type, String userId, String component, ArrayList<TagParam> tagParams, String tagName) {
        start(context, WqListActivity.class, "title", title, "type", type, "user_id", userId, "component", component, "tag_params", tagParams, "tag_name", tagName);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_wq_list_title;
    }
}
