/*
 * Search helpers. escapeLike escapes wildcard characters. A menu handler hides the other menu
 * items while a SearchView action item is expanded, restores them on collapse, and then forwards
 * both events to its registered listeners. Two matchers rank a friend or a user against a keyword:
 * they pass several name fields through MatchEvaluator and keep the best MatchTypes. The handler
 * keeps a list of items that were already hidden at expand time, so a collapse does not show them.
 */
package com.nd.module_im.search_v2.utils;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class SearchUtils {

    /**
     * Puts a backslash before each % and each _, so "50%_off" becomes "50\%\_off". Backslashes
     * already in the input are left unchanged.
     */
    public static String escapeLike(String s) {
        return s.replaceAll("\\%", "\\\\%").replaceAll("\\_", "\\\\_");
    }

    public interface SearchMenuHandler extends MenuItemCompat.OnActionExpandListener {
        /**
         * 由于onMenuItemActionExpand和onMenuItemActionCollapse回调处理使用menu作为变量处理，外部无法监听这些回调。
         * 所以提供一个监听器注册入口
         *
         * @param listener
         */
        void addListener(SearchExpandListener listener);
    }

    public interface SearchExpandListener extends MenuItemCompat.OnActionExpandListener {
    }

    /**
     * 创建一个SearchView的状态处理器。用于展现SearchView后隐藏其他menu item
     *
     * @param menu SearchView所在的menu
     * @return 可用于处理SearchView展开和收起时候的状态
     */
    public static SearchMenuHandler createMenuExpandHandler(final Menu menu) {
        return new SearchMenuHandler() {
            // Listeners are called in the order they were added, after the menu has been updated.
            // Null entries are skipped.
            private List<MenuItemCompat.OnActionExpandListener> listeners = new ArrayList<>();
            /**
             * 下面这个列表是为了记住之前menu就没有设置为可见的item，在复原的时候不改变其可见性
             */
            private List<MenuItem> hiddenItems = new ArrayList<>();

            @Override
            public void addListener(SearchExpandListener listener) {
                listeners.add(listener);
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                final int size = menu.size();
                // Walks every item in the menu. Only the SearchView item is exempt from hiding.
                for (int i = 0; i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    //如果当前操作的对象是SearchView，则不设置其可见性
                    if (menuItem.getActionView() instanceof SearchView)
                        continue;
                    // 如果当前Item设置为不可见,则将其添加到列表中，以便在恢复时候不改变它的可见性
                    if (!menuItem.isVisible()) {
                        // The contains check keeps repeated expands from adding the same item
                        // twice. Entries are only ever added, so an item recorded once stays
                        // untouched on every later collapse.
                        if (!hiddenItems.contains(menuItem)) {
                            hiddenItems.add(menuItem);
                        }
                        continue;
                    }
                    menuItem.setVisible(false);
                }

                // call the listeners
                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null)
                        listener.onMenuItemActionExpand(item);
                }

                // Returning true lets the action view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                final int size = menu.size();
                //恢复可见性
                for (int i = 0; i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if (menuItem.getActionView() instanceof SearchView) {
                        // The search item is always reset to show as an action, with its action
                        // view collapsible.
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                        continue;
                    }
                    //如果当前操作的对象是SearchView,或者该item的可见性在之前就是不可见的，均不改变其可见性
                    if (!hiddenItems.contains(menuItem)) {
                        // Every other item not recorded as hidden is shown again and forced to
                        // SHOW_AS_ACTION_ALWAYS, whatever its setting was before the expand.
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        menuItem.setVisible(true);
                    }
                }

                // call the listeners
                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null)
                        listener.onMenuItemActionCollapse(item);
                }
                // Returning true lets the collapse go ahead.
                return true;
            }
        };
    }

    /**
     * 好友搜索匹配
     */
    public static MatchTypes matchFriend(String keyword, Friend friend) {
        final MatchTypes type;

        if (friend != null) {
            String name = friend.getRemarkName();
            String simpleName = friend.getSimpleSequencer();
            String fullName = friend.getFullSequencer();

            // Takes the best match across remark name, short sequencer and full sequencer. On
            // equal rank, the earlier field's type is kept. Null fields give NO_MATCH and never
            // replace a match.
            type = new MatchEvaluator(keyword)
                    .match(name)
                    .match(simpleName)
                    .match(fullName)
                    .getBestMatch();
        } else {
            type = MatchTypes.NO_MATCH;
        }

        return type;
    }

    /**
     * 用户搜索匹配
     */
    public static MatchTypes matchUser(String keyword, IUser user) {
        final MatchTypes type;

        // The adapter is looked up even when user is null.
        final IOrgTreeAdapter orgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        if (user != null) {
            String displayName = orgAdapter.getDisplayName(user);
            String fullNickName = orgAdapter.getNickNameFull(user);
            String simpleNickName = orgAdapter.getNickNameShort(user);

            String orgCode = "";
            String realName = null;
            String simpleRealName = null;
            String fullRealName = null;

            // Real names and org code are read only when ex info is present. Otherwise orgCode
            // stays "", which matches only an empty keyword, and the real names stay null and give
            // NO_MATCH.
            if (user.getExInfo() != null) {
                realName = user.getRealName();
                fullRealName = user.getRealNameFull();
                simpleRealName = user.getRealNameShort();
                orgCode = user.getOrgCode();
                // Cuts at the last "@": "1234@org" becomes "1234", and "a@b@c" becomes "a@b".
                if (orgCode.contains("@")) {
                    orgCode = orgCode.substring(0, orgCode.lastIndexOf("@"));
                }
            }

            // Seven fields are compared, and the best MatchTypes wins. On a tie, the type from the
            // field listed earlier is kept.
            type = new MatchEvaluator(keyword)
                    .match(orgCode)
                    .match(displayName)
                    .match(simpleNickName)
                    .match(fullNickName)
                    .match(simpleRealName)
                    .match(fullRealName)
                    .match(realName)
                    .getBestMatch();
        } else {
            type = MatchTypes.NO_MATCH;
        }

        return type;
    }
}
