package com.nd.hy.android.configs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The transparent middle page: shows nothing and closes at once, bringing the app's task to the
 * front on the way.
 */
public class TransparentActivity extends Activity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task;
            // Android refuses the start otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once; no layout is ever set.
        finish();
    }
}
