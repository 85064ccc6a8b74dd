package com.nd.sdf.activityui.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;

/**
 * Makes the view of an activity row and shows an activity in it.
 */
public interface ICreateActivityItemView {

    View createView(Context context, ViewGroup parent);

    /**
     * The view must come from createView of the same implementation.
     */
    void bindView(View view, ActivityModule module);
}
