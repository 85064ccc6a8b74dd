/*
 * Shows the offered tags as ExtCheckButtons, one for each entry of the available TagDataStore. A
 * button is checked when a tag of the same name is in the selected store. Both stores are shared
 * with the caller, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.schoollife.ui.team.view.ExtCheckButton;

/** The tags offered on the section form, each a button checked when it is among the chosen tags. */
public class CommunitySignAdapter extends BaseAdapter {

    private final Context mContext;
    private final TagDataStore mSelected;
    private final TagDataStore mAvailable;

    public CommunitySignAdapter(Context context, TagDataStore selected, TagDataStore available) {
        mContext = context;
        mSelected = selected;
        mAvailable = available;
    }

    @Override
    public int getCount() {
        return mAvailable.size();
    }

    @Override
    public Object getItem(int position) {
        return mAvailable.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new button is built every time and convertView is ignored, so no check state carries
        // over from a recycled row.
        ExtCheckButton button = new ExtCheckButton(mContext);
        String name = mAvailable.get(position).getName();
        button.setText(name);
        // Tags are matched by name through indexOf, so a chosen tag read on another page still
        // checks this button.
        button.setCheck(mSelected.indexOf(name) >= 0);
        return button;
    }
}
