package com.nd.android.weiboui.widget;

import android.view.View;

/** The microblog screens' click listener: subclasses handle the click in {@link #onViewClick}. */
public abstract class BaseClickListener implements View.OnClickListener {

    /**
     * Final, so every click goes through here to onViewClick.
     */
    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
