package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * The base of the exam player's screens: fills its {@code @Restore} fields from the intent's
 * extras, shows the layout the screen names (none for 0), registers its
 * {@code @ReceiveEvents} methods on the event bus while it lives, and calls
 * {@link #afterCreate(Bundle)} once the layout is there.
 */
public abstract class BaseCoreCompatActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore fields are filled before the layout and afterCreate, so both can read them.
        RestoreUtil.loadState(getIntent().getExtras(), this);
        // A screen with no layout of its own returns 0 and sets its content itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Registered before afterCreate so events it posts reach this screen too; unregistered in
        // onDestroy so the bus stops calling a finished activity.
        EventBus.registerAnnotatedReceiver(this);
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void showMessage(@StringRes int messageRes) {
        showMessage(getString(messageRes));
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
