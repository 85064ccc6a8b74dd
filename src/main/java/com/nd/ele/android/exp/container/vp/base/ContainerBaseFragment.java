package com.nd.ele.android.exp.container.vp.base;

import com.nd.ele.android.exp.core.base.BaseExpCoreFragment;

/**
 * The base of the exam containers that are fragments (a title bar over a paper player), as the
 * core's fragments that ask the exam services.
 */
public abstract class ContainerBaseFragment extends BaseExpCoreFragment {
}
