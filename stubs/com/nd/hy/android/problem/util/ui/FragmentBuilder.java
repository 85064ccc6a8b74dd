/*
 * Stand-in for the problem engine's UI utilities (com.nd.hy.android.problem.util, the maker's
 * answering library, not in this tree): a fragment with its arguments built in one chain.
 */
package com.nd.hy.android.problem.util.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public final class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArguments = new Bundle();

    private FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public FragmentBuilder putString(String key, String value) {
        mArguments.putString(key, value);
        return this;
    }

    public FragmentBuilder putInt(String key, int value) {
        mArguments.putInt(key, value);
        return this;
    }

    public FragmentBuilder putBoolean(String key, boolean value) {
        mArguments.putBoolean(key, value);
        return this;
    }

    public FragmentBuilder putSerializable(String key, Serializable value) {
        mArguments.putSerializable(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T build() {
        mFragment.setArguments(mArguments);
        return (T) mFragment;
    }
}
