/*
 * Splits the role-appointment screen into a presenter side, which loads and edits the members
 * holding one role, and a View2 side that displays them. Callback2 tells a caller when a reload
 * has finished.
 */
package com.nd.module_im.group.setting.contract;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface AppointContract {

    String getRoleName();

    int getRoleId2();

    List<String> getMembers();

    void addMembers(int roleId2, List<String> checkedMembers);

    void showMembers(List<String> checkedMembers);

    void setCallback(Callback2 callback);

    interface View2 {
        Context getContext();

        void reset();

        void showMessage(String message);

        void showMemberList(List<String> members);

        void setAdapter(RecyclerView.Adapter adapter);

        void onRefresh();
    }

    // 数据修改回调
    interface Callback2 {
        void onDataChanged();
    }

}
