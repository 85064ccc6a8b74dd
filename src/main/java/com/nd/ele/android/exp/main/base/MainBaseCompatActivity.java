package com.nd.ele.android.exp.main.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;

/**
 * The base of the exam player's sample screens, as the core's screens.
 */
public abstract class MainBaseCompatActivity extends BaseCoreCompatActivity {
}
