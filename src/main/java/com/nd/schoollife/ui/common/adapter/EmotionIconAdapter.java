/*
 * Feeds a grid whose cells are built from int pairs. Each entry's first value is a drawable id
 * shown above the text, and its second is a string resource id used as the label.
 */
package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The comment box's "more" grid: each action's picture above its label. */
public class EmotionIconAdapter extends BaseAdapter {

    private final Context mContext;
    private List<int[]> mIcons = new ArrayList<int[]>();

    public EmotionIconAdapter(Context context) {
        mContext = context;
    }

    /** The actions, each {picture, label}. */
    public void setIcons(List<int[]> icons) {
        // The list is replaced without calling notifyDataSetChanged, so the grid keeps its old
        // cells until it is refreshed.
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell only when it is a TextView, and otherwise builds a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, mIcons.get(position)[0], 0, 0);
        // setText(int) treats the second value as a string resource id and not as a number to
        // print.
        view.setText(mIcons.get(position)[1]);
        return view;
    }
}
