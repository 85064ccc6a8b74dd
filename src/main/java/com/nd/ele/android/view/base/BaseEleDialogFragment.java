package com.nd.ele.android.view.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the e-learning dialogs: the view comes from {@link #createView}, the window takes
 * {@link #getAnimStyle()}, and the page delegate made by {@link #generatePageDelegate()} tells
 * {@link #onReadyResume()} when the dialog is in front and ready.
 */
public abstract class BaseEleDialogFragment extends DialogFragment implements RxPageDelegate.ReadyPage {

    protected View mRootView;
    private RxPageDelegate mPageDelegate;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract RxPageDelegate generatePageDelegate();

    /** The window animation style; 0 keeps the theme's. */
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Set in onStart, once the dialog's window exists. getDialog() is null when the fragment
        // is not shown as a dialog.
        if (dialog != null && dialog.getWindow() != null && getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the delegate decides when onReadyResume runs.
        getPageDelegate().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onResume never ran, this makes the delegate just to destroy it.
        getPageDelegate().onDestroy();
    }

    @Override
    public void onReadyResume() {
    }

    /**
     * Made on first use rather than in the constructor, so generatePageDelegate can use the
     * fragment's state.
     */
    private RxPageDelegate getPageDelegate() {
        if (mPageDelegate == null) {
            mPageDelegate = generatePageDelegate();
        }
        return mPageDelegate;
    }
}
