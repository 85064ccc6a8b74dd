/*
 * Chooses a target from the start extras and leaves. A non-empty url opens in the web view.
 * Otherwise a chat screen is built from the agent uri and the conversation id with the system chat
 * fragment.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.WebViewManager;

/**
 * Where a notification of an assistant (agent) goes: the assistant's own page when it names one,
 * else the chat with the assistant. Shows nothing itself and closes at once.
 */
public class SwitchAgentUserUrlActivity extends Activity {

    private static final String KEY_CONV_ID = "convId";
    private static final String KEY_URL = "url";
    private static final String KEY_AGENT_URI = "agentUri";

    /**
     * Any of the three extras may be null; only the url decides the branch.
     */
    public static Intent createIntent(Context context, String convId, String url, String agentUri) {
        Intent intent = new Intent(context, SwitchAgentUserUrlActivity.class);
        intent.putExtra(KEY_CONV_ID, convId);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_AGENT_URI, agentUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        // isEmpty covers both a missing and a blank url, so either one falls back to the chat.
        if (!TextUtils.isEmpty(url)) {
            WebViewManager.openUrl(this, url, null);
        } else {
            startActivity(ActivityUtil.getChatIntent(this, intent.getStringExtra(KEY_AGENT_URI),
                    intent.getStringExtra(KEY_CONV_ID), null, ChatFragment_System.class));
        }
        // Finishing after either branch means this activity never stays on screen.
        finish();
    }
}
