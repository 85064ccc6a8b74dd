/*
 * Opens a screen that hosts a single QuestionSearchFragment. The caller's from value and
 * isUserQaLimit flag travel in the intent extras under the same keys as the @Restore fields.
 */
package com.nd.hy.android.sdp.qa.view.qa.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.utils.ContextUtil;

public class QuestionSearchActivity extends BaseSingleFragmentActivity {

    @Restore("from")
    private String from;

    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    QuestionSearchFragment fragment ;
    @Override
    protected Fragment onCreateFragment() {
        // The fragment is built once and then reused, so repeated calls return the same instance.
        if (fragment == null) {
            fragment = QuestionSearchFragment.newInstance(from,isUserQaLimit);
        }
        return fragment;
    }

    public static void launch(Context context, String from, boolean isUserQaLimit) {


        Intent intent = new Intent(context, QuestionSearchActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("from", from);
        mBundle.putBoolean("isUserQaLimit", isUserQaLimit);
        intent.putExtras(mBundle);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity when no Activity stands behind
        // the context.
        if (ContextUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

}
