/*
 * Binds one group row with keyword highlighting. It colours the first case-insensitive keyword
 * match in the name, and shows the member count and introduction when the group's detail map holds
 * them. It also loads the avatar and, on click, opens SearchGroupDetailActivity with the group's
 * gid. The keyword and group list are BaseGroupAdapter fields that the constructor passes up.
 */
package com.nd.module_im.group.adapter;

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
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class SearchGroupAdapter extends BaseGroupAdapter {
    public SearchGroupAdapter(String keyword, List<Group> groups) {
        super(keyword, groups);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindGroupItem(final GroupItemViewHolder holder, final int position) {
        // Returns without binding for a position past the list or a null group.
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
            // Example: name "Study Group" with keyword "GROUP" matches at 6 in "STUDY GROUP", so
            // characters 6 to 11 are coloured.
            int startPos = groupName.toUpperCase().indexOf(keyword.toUpperCase());
            int endPos = startPos + keyword.length();
            spannedText.setSpan(new ForegroundColorSpan(keySpanColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(GroupUtil.getGroupNameWithTag(spannedText, group));
        } else {
            // 没有搜索关键字
            holder.nameText.setText(GroupUtil.getGroupNameWithTag(group));
        }

        // Both optional fields are hidden when there is no detail map; visibility is set on every
        // bind because a reused row may still show a previous group's values.
        if (group.getGroupDetail() != null) {
            Map<String, Object> entity = group.getGroupDetail();
            // 显示群人数
            if (entity.containsKey("member_num")) {
                // The cast from Object to int unboxes through Integer, so "member_num" must hold
                // an Integer; any other numeric type throws ClassCastException.
                int memberNum = (int) entity.get("member_num");
                Resources resources = holder.itemView.getContext().getResources();
                String countDisplay = resources.getString(R.string.im_chat_group_member_count_display, memberNum);
                holder.memberCountText.setText(countDisplay);
                holder.memberCountText.setVisibility(View.VISIBLE);
            } else {
                holder.memberCountText.setVisibility(View.GONE);
            }

            // 显示群介绍
            if (entity.containsKey("introduction") && !TextUtils.isEmpty((String) entity.get("introduction"))) {
                // Shown only for a non-empty value, which the cast requires to be a String.
                holder.introductionText.setText((String)entity.get("introduction"));
                holder.introductionText.setVisibility(View.VISIBLE);
            } else {
                holder.introductionText.setVisibility(View.GONE);
            }
        } else {
            holder.memberCountText.setVisibility(View.GONE);
            holder.introductionText.setVisibility(View.GONE);
        }

        // 显示图片
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP,
                                            String.valueOf(group.getGid()),
                                            holder.avatar,
                                            true);

        // Reads the group at click time through position, so it uses whatever group is at that
        // index when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), SearchGroupDetailActivity.class);
                intent.putExtra("KEY_GID", groups.get(position).getGid());
                // Started from the row's own context.
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }
}
