package com.nd.ele.android.exp.container.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;

/**
 * The base of the exam containers (a title bar over a paper player), as the core's screens.
 */
public abstract class ContainerBaseCompatActivity extends BaseCoreCompatActivity {
}
