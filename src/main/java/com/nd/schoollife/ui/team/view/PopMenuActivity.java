package com.nd.schoollife.ui.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A menu page: shows the given layout and, when one of the given views is tapped, finishes with
 * the result code paired with that view.
 */
public class PopMenuActivity extends Activity {

    private static final String EXTRA_LAYOUT = "pop_menu_layout";
    private static final String EXTRA_VIEW_IDS = "pop_menu_view_ids";
    private static final String EXTRA_RESULTS = "pop_menu_results";
    private static final String EXTRA_COUNT = "pop_menu_count";

    /** viewIds[i] gives the result code results[i]; the first count pairs are used. */
    public static Intent getPopMenuIntent(Context context, int layoutId, int[] viewIds, int[] results, int count) {
        Intent intent = new Intent(context, PopMenuActivity.class);
        intent.putExtra(EXTRA_LAYOUT, layoutId);
        intent.putExtra(EXTRA_VIEW_IDS, viewIds);
        intent.putExtra(EXTRA_RESULTS, results);
        intent.putExtra(EXTRA_COUNT, count);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must come from getPopMenuIntent, whose extras are read here with the same
        // keys.
        setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));
        int[] viewIds = getIntent().getIntArrayExtra(EXTRA_VIEW_IDS);
        final int[] results = getIntent().getIntArrayExtra(EXTRA_RESULTS);
        // count must not exceed either array's length, and each view id must be in the layout, or
        // this loop fails.
        int count = getIntent().getIntExtra(EXTRA_COUNT, 0);
        for (int i = 0; i < count; i++) {
            // Copied on each pass so each listener keeps its own code. viewIds {a, b} with results
            // {1, 2} make a tap on b finish with 2.
            final int result = results[i];
            findViewById(viewIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a result code is set, with no data. Leaving with Back gives
                    // RESULT_CANCELED.
                    setResult(result);
                    finish();
                }
            });
        }
    }
}
