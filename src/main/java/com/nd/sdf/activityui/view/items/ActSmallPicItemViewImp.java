/*
 * Builds a vertical row of two text views, the name at titleSize and a line with the begin time
 * and place, and fills them from an activity; subclasses change only the name's size.
 */
package com.nd.sdf.activityui.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;

/**
 * The compact activity row: the name, and under it the begin time and the place.
 */
public class ActSmallPicItemViewImp implements ICreateActivityItemView {

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setTextSize(titleSize());
        item.addView(name);
        item.addView(new TextView(context));
        return item;
    }

    @Override
    public void bindView(View view, ActivityModule module) {
        // Child 0 is the name and child 1 the time line, so the view must come from createView; a
        // null begin time or address is shown as an empty string.
        ViewGroup item = (ViewGroup) view;
        ((TextView) item.getChildAt(0)).setText(module.getName());
        ((TextView) item.getChildAt(1)).setText(view.getContext().getString(R.string.act_item_time_place,
                module.getBeginTime() == null ? "" : module.getBeginTime(),
                module.getAddress() == null ? "" : module.getAddress()));
    }

    /** The name's text size in sp. */
    protected float titleSize() {
        return 14;
    }
}
