package com.nd.ele.android.exp.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Plainest form of an exam player screen: it shows its title and the values it was opened with
 * (one "name: value" line each). Each screen launches itself through {@link #start}.
 */
public abstract class ExpPageActivity extends FragmentActivity {

    private static final String KEY_NAMES = "ele_exp_page_names";

    /**
     * Opens the screen with name/value pairs as extras; the names are kept in order for display.
     */
    protected static void start(Context context, Class<? extends ExpPageActivity> screen, Object... nameValues) {
        Intent intent = new Intent(context, screen);
        // A trailing name without a value is dropped.
        String[] names = new String[nameValues.length / 2];
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            names[i / 2] = String.valueOf(nameValues[i]);
            Object value = nameValues[i + 1];
            // Serializable values keep their type. Null and other values are stored as their text,
            // so null shows as "null".
            intent.putExtra(names[i / 2], value instanceof Serializable ? (Serializable) value : String.valueOf(value));
        }
        // The names are kept so onCreate can list the values in launch order.
        intent.putExtra(KEY_NAMES, names);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @return the title the screen shows above its values
     */
    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getString(getTitleRes()));
        String[] names = getIntent().getStringArrayExtra(KEY_NAMES);
        // Null when the screen was started some other way, and then only the title shows.
        if (names != null) {
            for (String name : names) {
                // Each value is read back as Serializable, which strings are too.
                text.append('\n').append(name).append(": ").append(getIntent().getSerializableExtra(name));
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
