package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * The base of the e-learning activities: fills the {@code @Restore} fields from the intent's extras
 * (then the saved state), then calls {@link #onBaseCreate} (the view) and {@link #afterCreate}
 * (the rest).
 */
public abstract class BaseEleCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreUtil.loadState(getIntent().getExtras(), this);
        // The saved state is read after the extras, so on re-creation its values override the
        // intent's.
        RestoreUtil.loadState(savedInstanceState, this);
        // Both hooks run after the @Restore fields are filled.
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }
}
