package com.nd.hy.android.sdp.qa.view.base;

/** The fragments that {@link ContainerActivity} can show. */
public enum MenuFragmentTag {
    /**
     * Passed by name(), so renaming it changes what ContainerActivity matches.
     */
    QaFragment
}
