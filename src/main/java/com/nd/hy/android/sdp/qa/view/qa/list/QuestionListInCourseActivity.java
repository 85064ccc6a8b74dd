/*
 * Hosts one QuestionInCourseFragment built from the intent's custom id, course name, biz view and
 * from values, and the activity draws nothing of its own.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;

/** All the questions of a course. */
public class QuestionListInCourseActivity extends BaseSingleFragmentActivity {

    @Restore("custom_id")
    private String customId;
    /**
     * Read from the "course_name" extra, which launch fills with its targetName argument.
     */
    @Restore("course_name")
    private String targetName;
    @Restore("biz_view")
    private String bizView;
    @Restore("from")
    private String from;

    public static void launch(Context context, String customId, String targetName, String bizView, String from) {
        Intent intent = new Intent(context, QuestionListInCourseActivity.class);
        intent.putExtra("custom_id", customId);
        intent.putExtra("course_name", targetName);
        intent.putExtra("biz_view", bizView);
        intent.putExtra("from", from);
        startScreen(context, intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected Fragment onCreateFragment() {
        // The restored fields are handed on in the same order that launch put them in.
        return QuestionInCourseFragment.newInstance(customId, targetName, bizView, from);
    }
}
