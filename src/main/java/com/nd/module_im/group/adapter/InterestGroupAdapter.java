/*
 * Binds one interest-group row. It colours the first case-insensitive keyword match in the name
 * and shows the member count, plus the introduction when the group's detail map has one. It then
 * loads the avatar and, on click, opens SearchGroupDetailActivity with the group's gid, rid and
 * name and a fixed page value. The keyword and group list are BaseGroupAdapter fields that the
 * constructor passes up.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.InterestGroup;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 兴趣群列表适配器
 */
public class InterestGroupAdapter extends BaseGroupAdapter {

    public InterestGroupAdapter(String keyword, List<Group> groups) {
        super(keyword, groups);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns without binding for a position past the list or a null group. Every group here must
     * be an InterestGroup, because the member count casts to it.
     */
    @Override
    public void bindGroupItem(final GroupItemViewHolder holder, final int position) {
        if (groups == null || groups.size() <= position) {
            return;
        }

        final Group group = groups.get(position);
        if (group == null) {
            return;
        }

        // When a keyword is set, the name is upper-cased, so it must not be null then.
        final String groupName = group.getGroupName();
        // 有搜索关键字
        if (!TextUtils.isEmpty(keyword) && groupName.toUpperCase().contains(keyword.toUpperCase())) {
            SpannableString spannedText = new SpannableString(groupName);
            Resources res = holder.itemView.getContext().getResources();
            int keySpanColor = res.getColor(R.color.im_chat_search_group_key_span_color);
            // The match is found on upper-cased copies and the span covers keyword.length()
            // characters from it. Example: name "Android Fans" with keyword "fan" gives start 8
            // and end 11, colouring "Fan".
            int startPos = groupName.toUpperCase().indexOf(keyword.toUpperCase());
            int endPos = startPos + keyword.length();
            spannedText.setSpan(new ForegroundColorSpan(keySpanColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(GroupUtil.getGroupNameWithTag(spannedText, group));
        } else {
            // 没有搜索关键字
            holder.nameText.setText(GroupUtil.getGroupNameWithTag(group));
        }

        // 获取Context
        Context context = holder.memberCountText.getContext();
        // 显示群人数
        holder.memberCountText.setText(context.getString(R.string.im_chat_group_member_count_display, ((InterestGroup)group).getMember_num()));

        // The introduction is hidden when there is no detail map or the entry is missing or empty;
        // visibility is set on every bind because a reused row may still show a previous group's
        // text.
        if (group.getGroupDetail() != null) {
            Map<String, Object> entity = group.getGroupDetail();
            // 显示群介绍
            if (entity.containsKey("introduction") && !TextUtils.isEmpty((String)entity.get("introduction"))) {
                // The map value is cast to String, so the introduction entry must hold a String.
                holder.introductionText.setText((String)entity.get("introduction"));
                holder.introductionText.setVisibility(View.VISIBLE);
            } else {
                holder.introductionText.setVisibility(View.GONE);
            }
        } else {
            holder.introductionText.setVisibility(View.GONE);
        }

        // 显示图片
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), holder.avatar, true);

        // The listener reads groups.get(position) at click time, so it uses whatever group is at
        // that index then, not the one bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Sends gid, rid, name and a fixed page value, while SearchGroupAdapter sends only
                // the gid.
                Intent intent = new Intent(holder.itemView.getContext(), SearchGroupDetailActivity.class);
                intent.putExtra("KEY_GID", groups.get(position).getGid());
                intent.putExtra("KEY_PAGE", "interestRecommend");
                intent.putExtra("KEY_RID", groups.get(position).getRid());
                intent.putExtra("KEY_NAME", groups.get(position).getGroupName());
                // Started from the context of the member-count view, captured while binding.
                context.startActivity(intent);
            }
        });
    }
}
