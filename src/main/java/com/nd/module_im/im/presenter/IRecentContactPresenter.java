package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.view.SubMenu;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.viewInterface.recentConversation.menu.RecentMenuItem;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * The recent conversation list's presenter.
 */
public interface IRecentContactPresenter {

    void registerImObserver();

    void unregisterImObserver();

    /** Binds the list, the unread badge and the contacts' cache. */
    void getConversations();

    void onDestroy();

    void scrollToNextUnreadMsg(int topPosition, int bottomPosition, int lastVisbleCount);

    void holdRectContactUpdate(boolean isHeld);

    /** Asks the menu items other components add to the title's add menu. */
    void getDynAddSubMenu(SubMenu subMenu);

    /**
     * Two ways to change rows: updateAllList binds them all again, and updateList applies a diff
     * together with the new rows.
     */
    interface IView {

        void onForceOffLine();

        void onIMConnectionStatusChanged(IMConnectionStatus status);

        /** Binds all rows again. */
        void updateAllList();

        /** The unread messages of all conversations; 100 stands for more than 99. */
        void setUnReadCount(int unreadCount);

        /** The rows shown now. */
        List<IRecentConversation> getSortedList();

        /** Shows the new rows and hands the changes to the list. */
        void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> resultListPair);

        void setProgressVisible(boolean visible);

        void smoothScrollToPosition(int position);

        void scrollToPosition(int position);

        /** The menus the title shows already. */
        List<RecentMenuItem> getTitleMenus();

        /**
         * items are those got for getDynAddSubMenu, handed back with the same subMenu to show in
         * it.
         */
        void onGetDynAddSubMenu(List<RecentMenuItem> items, SubMenu subMenu);
    }
}
