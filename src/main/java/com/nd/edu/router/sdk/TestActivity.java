/*
 * A test page with a text field and a button: the trimmed text is passed to
 * RouterCmpUtil.getRouteCmp and the result is opened through AppFactory.
 */
package com.nd.edu.router.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.edu.router.sdk.utils.RouterCmpUtil;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The router's test page: opens the page address typed in through the router page.
 */
public class TestActivity extends Activity {

    /**
     * Can be called from any context, such as an application or a service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, otherwise
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_router_test_activity);
        final EditText target = (EditText) findViewById(R.id.et_target_cmp);
        findViewById(R.id.btn_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetCmp = target.getText().toString().trim();
                // Empty or whitespace-only input does nothing.
                if (!TextUtils.isEmpty(targetCmp)) {
                    AppFactory.instance().goPage(TestActivity.this, RouterCmpUtil.getRouteCmp(targetCmp));
                }
            }
        });
    }
}
