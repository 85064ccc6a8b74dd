/*
 * Turns a reward record into one display string made of an amount and a unit label for each kind
 * of reward. The three public overloads take invitation statistics, a reward item or a user
 * reward. Each pulls the same four counts and hands them to the private builder, so all three
 * render the same way.
 */
package com.nd.sdp.android.inviting.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.android.invitsdk.entity.RewardItemInfo;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于提取奖励
 */
public class RewardUtil {

    public RewardUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * InvitationStatisticsInfo 获取奖励信息
     * @param context
     * @param info
     * @return 奖励信息
     */
    public static String getReward(Context context, @NonNull InvitationStatisticsInfo info) {
        return getReward(context, info.getExp(), info.getFlower(), info.getGold(),
                info.getTicket());
    }

    /**
     * 获取RewardItemInfo 奖励信息
     * @param context
     * @param info
     * @return 奖励信息
     */
    public static String getReward(Context context, @NonNull RewardItemInfo info) {
        return getReward(context, info.getExp(), info.getFlower(), info.getGold(),
                info.getTicket());
    }

    /**
     * 获取UserRewardInfo 奖励信息
     * @param context
     * @param info
     * @return 奖励信息
     */
    public static String getReward(Context context, @NonNull UserRewardInfo info) {
        return getReward(context, info.getExp(), info.getFlower(), info.getGold(),
                info.getTicket());
    }

    /*
     * 获取奖励信息
     */
    private static String getReward(Context context, int exp, int flower, int gold, int ticket) {
        // Kinds are appended in a fixed order (flower, exp, gold, ticket) whatever the parameter
        // order, and a kind whose count is zero or below is left out. Each appended kind is
        // followed by the join string. For example, flower 3, exp 0, gold 5 and ticket 0 give 3,
        // the flower label, join, 5, the gold label, join, and then the trimming step below.
        StringBuilder builder = new StringBuilder();
        if (flower > 0) {
            builder.append(flower).append(context.getString(R.string.inviting_main_reward_flower))
                    .append(context.getString(R.string.inviting_main_reward_join));
        }
        if (exp > 0) {
            builder.append(exp).append(context.getString(R.string.inviting_main_reward_exp))
                    .append(context.getString(R.string.inviting_main_reward_join));
        }
        if (gold > 0) {
            builder.append(gold).append(context.getString(R.string.inviting_main_reward_gold))
                    .append(context.getString(R.string.inviting_main_reward_join));
        }
        if (ticket > 0) {
            builder.append(ticket).append(context.getString(R.string.inviting_main_reward_ticket))
                    .append(context.getString(R.string.inviting_main_reward_join));
        }
        // When the text ends with the join string, only its final character is removed. This trims
        // a one-character separator after the last kind.
        if (builder.toString().endsWith(context.getString(R.string.inviting_main_reward_join))) {
            builder = builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
