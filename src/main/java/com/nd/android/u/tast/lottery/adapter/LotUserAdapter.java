/*
 * Feeds a list of user rows, each with an avatar, a display name and a creation time, to a list
 * widget. clearUsers and addUsers empty and extend the list in place, and each triggers a redraw.
 * getView recycles rows through a holder stored in the view tag and loads the name and avatar by
 * user id.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 点像详情用户类
 */
public class LotUserAdapter extends BaseAdapter {

    /**
     * Used as an empty list when the constructor gets null; otherwise the caller's list is kept,
     * so clearUsers and addUsers change that same list.
     */
    private List<LotUserData> users = new ArrayList<LotUserData>();
    private Context context;

    public LotUserAdapter(Context context, List<LotUserData> users) {
        this.context = context;
        if(users != null){
            this.users = users;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void clearUsers(){
        users.clear();
        notifyDataSetChanged();
    }

    public void addUsers(List<LotUserData> users){
        // New entries go after the existing ones; a null argument makes addAll throw.
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public LotUserData getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottert_public_detail_list_item, null);
            viewHolder = new UserViewHolder();
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.lot_user_head);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.lot_user_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.lot_user_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }
        LotUserData item = getUser(position);
        // Tags the name view with the record id before the helper fills in the name from the user
        // id, so a recycled row carries the id of the record it now shows.
        viewHolder.nameText.setTag(item.getId());
        // The creation time string is shown as received, without formatting.
        viewHolder.timeText.setText(item.getCreate_dt());

        UserAdapterHelper.displayUser(item.getUid(), viewHolder.nameText);// 当所取值为userId。
        LotteryImageLoader.displayAvatar(context, viewHolder.avatarImage, item.getUid());

        return convertView;
    }

    final static class UserViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView timeText;

        UserViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
