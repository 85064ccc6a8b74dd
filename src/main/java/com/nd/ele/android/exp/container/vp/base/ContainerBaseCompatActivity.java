package com.nd.ele.android.exp.container.vp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;

import java.io.Serializable;

/**
 * The base of the exam containers (a title bar over a paper player), as the core's screens. A
 * screen that hosts a container fragment is opened with its config under "container_config".
 */
public abstract class ContainerBaseCompatActivity extends BaseCoreCompatActivity {

    protected static final String CONTAINER_CONFIG = "container_config";

    protected static void start(Context context, Class<? extends ContainerBaseCompatActivity> screen, Serializable config) {
        Intent intent = new Intent(context, screen);
        // Subclasses read the config back through @Restore under this same key.
        intent.putExtra(CONTAINER_CONFIG, config);
        if (!(context instanceof Activity)) {
            // A context that is not an activity, such as the application, can only start a screen
            // in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the container fragment over the whole screen (once: a recreated screen keeps it).
     */
    protected void hostContainer(boolean recreated, Fragment container, String tag) {
        // After a recreation the fragment manager has already restored the container. Replacing it
        // again would throw away the restored fragment and its state.
        if (!recreated) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, container, tag).commit();
        }
    }
}
