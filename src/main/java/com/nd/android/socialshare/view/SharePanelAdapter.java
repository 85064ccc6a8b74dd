/*
 * setData copies the platform names and asks ShareBox whether a trailing more item is shown, then
 * refreshes. getCount, getItem and getView all compare a position with the platform list's size,
 * so every position from that size on is the more item. Tapping a platform shows a failure toast;
 * tapping the more item asks ShareBox to show the more panel.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The outside platforms' panel: one item a platform, and, when the share offers them, a last item
 * that leads on to the app's own share menus. No platform app is on this device, so a platform's
 * share fails.
 */
public class SharePanelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mPlatforms = new ArrayList<>();
    private SocializeEntity mEntity;
    private boolean mWithMore;

    public SharePanelAdapter(Context context) {
        mContext = context;
    }

    /**
     * The names are copied, so later changes to the caller's list don't show. A null list leaves
     * only the more item, if it is shown. The third argument is not kept.
     */
    public void setData(List<String> platforms, SocializeEntity entity, View.OnClickListener unused) {
        mPlatforms.clear();
        if (platforms != null) {
            mPlatforms.addAll(platforms);
        }
        mEntity = entity;
        // Read again on each call, so a change in ShareBox shows only after the next setData.
        mWithMore = ShareBox.getInstance().isShowCmpShare();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: three platforms with the more item shown give a count of 4, and position 3 is
        // the more item.
        return mPlatforms.size() + (mWithMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The more item has no data behind it, so it yields null.
        return position < mPlatforms.size() ? mPlatforms.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; its title, icon and click listener are all set again below, so
        // nothing from its previous position stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.share_grid_item, parent, false);
        TextView title = (TextView) view.findViewById(R.id.share_item_title);
        final boolean more = position >= mPlatforms.size();
        if (more) {
            title.setText(R.string.share_more);
        } else {
            title.setText(mPlatforms.get(position));
        }
        // Every item, the more item included, gets the same top icon.
        title.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_item_icon, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is captured per bind, so a row acts on the position it was last bound
                // to.
                if (more) {
                    ShareBox.getInstance().showMorePanel();
                } else {
                    ToastUtil.show(R.string.umeng_share_failed);
                }
            }
        });
        return view;
    }
}
