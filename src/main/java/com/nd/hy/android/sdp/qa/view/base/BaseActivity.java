package com.nd.hy.android.sdp.qa.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.sdp.qa.view.utils.ContextUtil;

/**
 * The base of the QA screens: fills the fields marked with @Restore from the intent's extras (then
 * the saved state), shows the layout the screen names, then calls {@link #afterCreate(Bundle)};
 * methods marked with @ReceiveEvents get their events while the screen lives.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Starts the screen of the intent from the context (in a new task when it is no activity). */
    protected static void startScreen(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (ContextUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreUtil.loadState(getIntent().getExtras(), this);
        // The saved state is loaded second, so after a recreation it wins over the intent extras
        // for the same field.
        RestoreUtil.loadState(savedInstanceState, this);
        // Fields are filled before the layout and afterCreate, so the subclass can use them there.
        setContentView(getLayoutId());
        // The receiver is registered before afterCreate and unregistered in onDestroy.
        EventBus.registerAnnotatedReceiver(this);
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }
}
