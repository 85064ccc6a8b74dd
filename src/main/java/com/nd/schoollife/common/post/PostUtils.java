/*
 * Static helpers for post lists: checking that a named component is registered with AppFactory,
 * shortening text with an ellipsis, matching reward records to posts by id, collecting post ids,
 * and creating an RxJava SingleSubscriber for reward-state results. attachReward wraps one post in
 * a list and hands it to attachRewards, so both follow the same matching rule.
 */
package com.nd.schoollife.common.post;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;

/**
 * 帖子工具类
 */
public class PostUtils {


    /**
     * 判断该组件是否可用
     * @param component 组件名
     * @return 可用 否则 不可用
     */
    public static boolean isComponentAvailable(String component) {
        // A null or empty name returns false without querying the factory.
        return !TextUtils.isEmpty(component) && AppFactory.instance().getComponent(component) != null;
    }

    /**
     * 截取相应长度的文本
     * @param content 文本内容
     * @param count 要截取的长度
     * @return 相应长度文字
     */
    public static String truncate(String content, int count) {
        // Null or empty content, or count <= 0, gives "". For example, truncate("abcdef", 3) gives
        // "abc...", while a text of exactly 3 characters is returned unchanged, so a result can be
        // up to count + 3 characters long.
        String truncateText = "";
        if (!TextUtils.isEmpty(content) && count > 0) {
            truncateText = content;
            if (content.length() > count) {
                String moreStr = "...";
                truncateText = content.substring(0, count);
                truncateText += moreStr;
            }
        }

        return truncateText;
    }

    /**
     * <p> 附加奖励信息到帖子
     * @param post 帖子信息
     * @param rewardInfoList 奖励信息
     */

    public static void attachReward(PostInfoBean post, List<PostInfoBean.RewardInfo> rewardInfoList) {
        if ((rewardInfoList == null || rewardInfoList.isEmpty()) || post == null)
            return;

        List<PostInfoBean> tempList = new ArrayList<>();
        tempList.add(post);
        attachRewards(tempList, rewardInfoList);
    }

    /**
     * 为帖子添加悬赏信息
     * @param posts 帖子列表
     * @param rewardInfoList 悬赏信息
     */
    public static void attachRewards(List<PostInfoBean> posts, List<PostInfoBean.RewardInfo> rewardInfoList) {
        if (rewardInfoList == null || rewardInfoList.isEmpty()
                || posts == null || posts.isEmpty())
            return;

        for (PostInfoBean post : posts) {
            for (PostInfoBean.RewardInfo info : rewardInfoList) {
                // The first reward whose objectId equals the post id is attached. A post with no
                // match keeps whatever reward info it already had. Cost is posts times rewards
                // comparisons.
                if (post.getPostId().equals(info.getObjectId())) {
                    post.setRewardInfo(info);
                    break;
                }
            }
        }
    }

    /**
     * 从帖子中抽取帖子id
     * @param posts 帖子列表
     * @return id数组
     */
    public static List<String> extractPostIds(@NonNull List<PostInfoBean> posts) {
        // The list must be non-null. Ids come out in the same order as the posts, and duplicates
        // are kept.
        List<String> postIdArray = new ArrayList<>(posts.size());

        for (PostInfoBean post : posts) {
            postIdArray.add(post.getPostId());
        }

        return postIdArray;
    }

    /**
     * 获取一个接收奖励状态结果的订阅者
     * @return 不做处理的订阅者
     */
    public static SingleSubscriber<Boolean> newRewardSubscriber() {
        // onSuccess passes the value to handleValue, and onError ignores the error.
        return new SingleSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                handleValue(value);
            }

            @Override
            public void onError(Throwable error) {

            }
        };
    }

    private static void handleValue(Boolean valid) {

    }
}
