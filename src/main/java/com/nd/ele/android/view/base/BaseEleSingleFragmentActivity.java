package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * An e-learning activity that is one fragment: the fragment made by {@link #onCreateFragment()}
 * fills the content; when the activity is made again, the one the fragment manager kept stays.
 */
public abstract class BaseEleSingleFragmentActivity<F extends Fragment> extends BaseEleCompatActivity {

    protected abstract F onCreateFragment();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // After recreation the restored fragment is already in the container; adding another would
        // stack two. onCreateFragment runs only when it is empty.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, onCreateFragment())
                    .commit();
        }
    }
}
