/*
 * Pairs a settings presenter that toggles refreshing and redraws with a SettingView that shows or
 * hides refresh, builds items from a parameter map and closes.
 */
package com.nd.module_im.group.setting.contract;

import android.content.Context;

import java.util.Map;

public interface SettingContract {
    // 自己需要处理的事
    void setRefreshing(boolean isRefreshing);

    void refreshView();

    interface SettingView {

        void closeView();

        Context getContext();

        void showRefresh();

        void hideRefresh();

        void initAllItems(Map<String, Object> params);
    }
}
