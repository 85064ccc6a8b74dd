package com.nd.sdf.activityui.di;

/**
 * The activity screens' one injector.
 */
public enum Dagger {
    instance;

    /**
     * The injector is built once, on the enum's first use, and all screens share its singletons.
     */
    private final ActCmp mActCmp = DaggerActCmp.create();

    public ActCmp actCmp() {
        return mActCmp;
    }
}
