/*
 * Opens the course notes list for one target in a bare activity. launch packs the target id,
 * origin, business address, API version and title into the intent. onCreate reads them back to
 * title the window and to build a CourseNoteFragment that fills the content area. The API version
 * reaches the fragment only by being added to its argument bundle after newInstance, so the
 * fragment has to read it under the same "APIVersion" key.
 */
package com.nd.ele.android.note.pages.myAndAll.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.ele.android.note.pages.course.CourseNoteFragment;

/**
 * All users' notes on a target (a course), opened from the course notes tab: the notes list of
 * that tab before studying, under the given title.
 */
public class AllNoteActivity extends FragmentActivity {

    private static final String TARGET_ID = "target_id";
    private static final String FROM = "from";
    private static final String BIZ_URL = "biz_url";
    private static final String API_VERSION = "APIVersion";
    private static final String TITLE = "course_all_note_title";

    public static void launch(Context context, String targetId, String from, String bizUrl, String apiVersion,
                              String courseAllNoteTitle) {
        Intent intent = new Intent(context, AllNoteActivity.class);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(FROM, from);
        intent.putExtra(BIZ_URL, bizUrl);
        intent.putExtra(API_VERSION, apiVersion);
        intent.putExtra(TITLE, courseAllNoteTitle);
        // A context that is not an activity, such as the application context, has no task to start
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // When the activity is recreated, the fragment manager restores the earlier fragment. A
        // new one is made only on a first start, because replacing it again would throw away the
        // restored list and its state.
        if (savedInstanceState == null) {
            CourseNoteFragment fragment = CourseNoteFragment.newInstance(intent.getStringExtra(TARGET_ID), false,
                    intent.getStringExtra(BIZ_URL), title, false);
            fragment.getArguments().putString(API_VERSION, intent.getStringExtra(API_VERSION));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
