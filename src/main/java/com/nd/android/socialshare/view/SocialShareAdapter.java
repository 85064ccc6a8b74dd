/*
 * A grid adapter over a copied list of menus. setData replaces the list and refreshes. getView
 * binds each new or recycled row to one menu, and a row's click forwards that menu to the listener
 * from setItemListener. The listener is read at click time, not bind time, so it can be set or
 * swapped after the rows exist.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own share menus: each item shows the menu's title and icon; a tap goes to the listener.
 */
public class SocialShareAdapter extends BaseAdapter {

    public interface ItemListener {
        void onClick(SocialShareMenu menu);
    }

    private final Context mContext;
    private final List<SocialShareMenu> mData = new ArrayList<>();
    private ItemListener mItemListener;

    public SocialShareAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list empties the grid; the list is copied, so the caller's list can change without
     * touching the rows until the next setData.
     */
    public void setData(List<SocialShareMenu> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener itemListener) {
        mItemListener = itemListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SocialShareMenu getItem(int position) {
        // No bounds check: a position outside 0 to count minus one throws from the list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.share_grid_item, parent, false);
        final SocialShareMenu menu = mData.get(position);
        TextView title = (TextView) view.findViewById(R.id.share_item_title);
        title.setText(menu.getMenuTitleId());
        // An icon id of 0 means the menu has no icon of its own, so the shared default icon is
        // used.
        title.setCompoundDrawablesWithIntrinsicBounds(0, menu.getMenuIcon() != 0 ? menu.getMenuIcon()
                : R.drawable.share_item_icon, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing.
                if (mItemListener != null) {
                    mItemListener.onClick(menu);
                }
            }
        });
        return view;
    }
}
