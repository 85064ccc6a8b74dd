package com.nd.ele.android.note.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog of the note pages: its view comes from {@link #getLayoutId()} and is set up in
 * {@link #afterCreate(Bundle)} once made.
 */
public abstract class BaseNoteDialogFragment extends DialogFragment {

    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before afterCreate, which finds its views through mRootView; getView() is still null
        // until this method returns.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        afterCreate(savedInstanceState);
        return mRootView;
    }
}
