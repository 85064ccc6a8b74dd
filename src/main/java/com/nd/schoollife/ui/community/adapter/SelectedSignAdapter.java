/*
 * Shows the chosen tags from a shared TagDataStore, one view per tag in store order. With
 * checkable set, each tag is an ExtCheckButton shown checked; otherwise it is a plain TextView
 * with the tag name.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.schoollife.ui.team.view.ExtCheckButton;

/** The tags chosen on the section form; checkable ones are shown as checked buttons. */
public class SelectedSignAdapter extends BaseAdapter {

    private final Context mContext;
    private final TagDataStore mTags;
    private final boolean mCheckable;

    public SelectedSignAdapter(Context context, TagDataStore tags, boolean checkable) {
        mContext = context;
        mTags = tags;
        mCheckable = checkable;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (mCheckable) {
            // Every row is created anew. Checkable rows always start checked because every entry
            // in this store is already chosen.
            ExtCheckButton button = new ExtCheckButton(mContext);
            button.setCheck(true);
            view = button;
        } else {
            view = new TextView(mContext);
        }
        // ExtCheckButton is held as a TextView, so the name is set the same way on both kinds of
        // row.
        view.setText(mTags.get(position).getName());
        return view;
    }
}
