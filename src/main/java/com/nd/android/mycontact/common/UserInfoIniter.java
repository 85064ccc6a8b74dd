/*
 * Registers, once, a processor that cleans the NAME items of a user-info list before display. The
 * processor drops empty or repeated NAME items that sit next to each other. It then fills the
 * first remaining empty NAME item from the static NameProvider, or from the uid when no provider
 * is set.
 */
package com.nd.android.mycontact.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.mycontact.OrgConfig;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupCmp;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

public class UserInfoIniter {
    /**
     * Ensures only the first initUserInfoConfig call registers the processor.
     */
    private static boolean isInit = false;

    public static void initUserInfoConfig() {
        if (!isInit) {
            isInit = true;
            UserInfoGroupCmp cmp = UserInfoGroupDagger.instance.getUserInfoGroupCmp();
            IProcessorManager manager = cmp.processor();
            // The processor is registered under the org-tree config name from OrgConfig.
            manager.register(mOrgNameFilterProcessor, OrgConfig.getOrgTreeConfigName());
        }
    }

    private static IProcessor mOrgNameFilterProcessor
            = new IProcessor() {
        @Override
        public UserInfo processor(@NonNull UserInfo askUserInfo) {
            List<? extends UserInfoItem> list = askUserInfo.getUserInfoItemList();

            // The working list is a new list, so the incoming list object is not changed.
            List<UserInfoItem> newUserInfos = new ArrayList<>();
            if (null != list && !list.isEmpty()) {
                newUserInfos.addAll(list);
            }

            // 相邻的名字项去掉空值和重复值
            for (int i = 0; i < newUserInfos.size() - 1; ) {
                UserInfoItem cur = newUserInfos.get(i);
                UserInfoItem nex = newUserInfos.get(i + 1);
                if ("NAME".equals(cur.getType()) && "NAME".equals(nex.getType())) {
                    if (TextUtils.isEmpty(nex.getText())) {
                        newUserInfos.remove(i + 1);
                        continue;
                    } else if (TextUtils.isEmpty(cur.getText())) {
                        newUserInfos.remove(i);
                        continue;
                    }
                    // Only adjacent duplicates are removed; equal names further apart both stay.
                    if (nex.getText().equals(cur.getText())) {
                        newUserInfos.remove(i + 1);
                        continue;
                    }

                }
                i++;
            }

            // Replaces only the first empty NAME item, at the same position; the break ends the
            // loop there, so the size cached in s is never used after the change.
            for (int i = 0, s = newUserInfos.size(); i < s; i++) {
                UserInfoItem userInfoItem = newUserInfos.get(i);
                if ("NAME".equals(userInfoItem.getType())
                        && TextUtils.isEmpty(userInfoItem.getText())) {
                    UserInfoItem.Builder builder = new UserInfoItem.Builder(userInfoItem);
                    if (null != sNameProvider) {
                        builder.setText(sNameProvider.getName(askUserInfo.getUid()));
                    } else {
                        // Without a provider, the uid is used as a decimal string.
                        builder.setText("" + askUserInfo.getUid());
                    }
                    UserInfoItem newUserInfoItem = builder.build();
                    newUserInfos.remove(i);
                    newUserInfos.add(i, newUserInfoItem);
                    break;
                }
            }

            UserInfo.Builder builder = new UserInfo.Builder(askUserInfo);
            builder.setList(newUserInfos);
            return builder.build();
        }
    };

    /**
     * One provider shared by every processor call until it is replaced or cleared.
     */
    private static NameProvider sNameProvider;

    public static void setNameProvider(NameProvider nameProvider) {
        sNameProvider = nameProvider;
    }

    public static void clearNameProvider() {
        sNameProvider = null;
    }

    /**
     * 提供名字
     */
    public interface NameProvider {
        String getName(long uid);
    }
}
