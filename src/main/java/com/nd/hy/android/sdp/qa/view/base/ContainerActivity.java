/*
 * start puts the tag's enum name and the argument bundle into the intent. On creation,
 * onCreateFragment picks the fragment by that name and gives it a copy of the bundle as its
 * arguments.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.sdp.qa.view.qa.list.QaMainFragment;

/** Shows the fragment a tag names, with the given arguments (e.g. a course's question panel). */
public class ContainerActivity extends BaseSingleFragmentActivity {

    private static final String EXTRA_TAG = "container_tag";
    private static final String EXTRA_PARAM = "container_param";

    public static void start(Context context, MenuFragmentTag tag, Bundle param) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The tag travels as its name string and is matched against name() when read.
        intent.putExtra(EXTRA_TAG, tag.name());
        intent.putExtra(EXTRA_PARAM, param);
        startScreen(context, intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected Fragment onCreateFragment() {
        Fragment fragment = null;
        // Only the QaFragment tag is matched here.
        if (MenuFragmentTag.QaFragment.name().equals(getIntent().getStringExtra(EXTRA_TAG))) {
            fragment = QaMainFragment.newInstance();
        }
        Bundle param = getIntent().getBundleExtra(EXTRA_PARAM);
        // Copying leaves the intent's own bundle unchanged when custom_id is added.
        Bundle arguments = param == null ? new Bundle() : new Bundle(param);
        // When the caller gave no custom_id, target_id is copied into it. For example, {target_id:
        // "c1"} yields {target_id: "c1", custom_id: "c1"}. A custom_id the caller gave is kept,
        // and with no bundle at all the arguments stay empty.
        if (param != null && !arguments.containsKey("custom_id")) {
            arguments.putString("custom_id", param.getString("target_id"));
        }
        fragment.setArguments(arguments);
        return fragment;
    }
}
