/*
 * Wraps RbacCheckManager for the vote component: permission checks for page and UI codes,
 * refreshing permission data, and an any-of check over several codes. Every call passes the fixed
 * component name, an id of 0, and the sdp biz type that GlobalHelper looks up from the business
 * context id. When the manager reports that no check is needed, every code is allowed and
 * updateRbac runs its callback at once.
 */
package com.nd.sdp.android.ndvote;

import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.manager.RabcGetResourceListener;

import java.util.List;
import java.util.Set;

/**
 * RbacCheckManager 当前用户是否有权限使用某项功能。以及更新该权限数据。
 */
public class RBACHelper {
    public static final String COMPONENT_NAME = "com.nd.social.component.ndvote";

    // NDVote微件页面code代码
    public static final String PAGE_NDVOTE_VOTELIST = "com.nd.social.component.ndvote.votelist";
    public static final String PAGE_NDVOTE_PUBLISH = "com.nd.social.component.ndvote.publish";
    public static final String PAGE_NDVOTE_DETAIL = "com.nd.social.component.ndvote.votedetail";

    // NDVote微件UI组件code代码
    /*投票列表页面*/
    public static final String UICODE_NDVOTE_VOTELIST_PUBLISH = "com.nd.social.component.ndvote.votelist_publish_button";
    public static final String UICODE_NDVOTE_VOTELIST_VOTE = "com.nd.social.component.ndvote.vote_button";
    public static final String UICODE_NDVOTE_VOTELIST_DETAIL = "com.nd.social.component.ndvote.votelist_votedetail_view";

    /*投票发布页面*/
    public static final String UICODE_NDVOTE_PUBLISH_CREATE = "com.nd.social.component.ndvote.publish_create_button";
    public static final String UICODE_NDVOTE_PUBLISH_RANGE = "com.nd.social.component.ndvote.publish_range";
    public static final String UICODE_NDVOTE_PUBLISH_RANGE_ALL = "com.nd.social.component.ndvote.range_all";
    public static final String UICODE_NDVOTE_PUBLISH_RANGE_ORG = "com.nd.social.component.ndvote.range_org";
    public static final String UICODE_NDVOTE_PUBLISH_RANGE_MEMBERS = "com.nd.social.component.ndvote.range_members";

    /*投票详情页面*/
    public static final String UICODE_NDVOTE_DETAIL_VOTE = "com.nd.social.component.ndvote.vote_button";
    public static final String UICODE_NDVOTE_DETAIL_DELETE = "com.nd.social.component.ndvote.votedetail_delete_view";
    public static final String UICODE_NDVOTE_DETAIL_MORE = "com.nd.social.component.ndvote.votedetail_more";

    public RBACHelper() {
    }

    /**
     * 当前用户是否有权限使用该功能。
     * @param bizContext 业务上下文id
     * @param code UI组建或页面
     * @return true 有权限可使用； false 无权限使用。
     */
    public static boolean hasRbac(String bizContext, String code) {
        // Defaults to true, so every code is allowed whenever the manager reports that no RBAC
        // check is needed.
        boolean hasPermission = true;
        if (RbacCheckManager.instance().isNeedRbacCheck()) {
            String sdpType = GlobalHelper.getSdpBizType(bizContext);
            hasPermission = RbacCheckManager.instance()
                    .hasRbac(COMPONENT_NAME, code, 0L, sdpType);
        }

        return hasPermission;
    }

    /**
     * 更新权限数据。
     */
    public static void updateRbac(String bizContext, Runnable success) {
        // success must not be null on this path, since it is run directly and synchronously on the
        // caller's thread.
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            success.run();
            return;
        }
        String sdpType = GlobalHelper.getSdpBizType(bizContext);
        RabcGetResourceListener listener = new RabcGetResourceListener() {
            @Override
            public void onGetResourceSuccess(Set<String> set) {
                // The thread this callback runs on is not fixed; success always ends up on the
                // main thread, either run directly or posted to the app's UI handler.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (success != null) {
                        success.run();
                    }
                } else {
                    AppFactory.instance().getIApfApplication().getUiHandler().post(() -> {
                        if (success != null) {
                            success.run();
                        }

                    });
                }

            }

            // On failure, success is never run, so callers that wait for it, such as page
            // navigation in VoteComponent, do nothing.
            @Override
            public void onGetResourceFailed(Throwable throwable) {
            }
        };
        RbacCheckManager.instance().updateRbac(COMPONENT_NAME, 0L, sdpType, listener);
    }

    /**
     * 是否包含codes 中的任意一个权限。
     */
    public static boolean contains(String bizContext, List<String> codes) {
        // Returns false for null or empty codes, and true at the first code hasRbac allows. For
        // codes [a, b] with only b allowed, a is checked, then b, and the result is true.
        boolean hasPermission = false;
        if (codes != null && codes.size() != 0) {
            for (String code: codes) {
                boolean has = hasRbac(bizContext, code);
                if (has) {
                    hasPermission = true;
                    break;
                }
            }
        }

        return hasPermission;
    }
}
