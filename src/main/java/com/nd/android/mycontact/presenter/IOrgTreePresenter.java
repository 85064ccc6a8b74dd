package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * Loads an org tree for its view: the tree, a node's children when it is opened, and the user
 * search, a page at a time; the results come back on the main thread.
 */
public interface IOrgTreePresenter {

    void loadOrgTree();

    void addSubData(Node node, int position);

    void searchOrg(String text, int pageSize, int pageNo, boolean isAdd);

    void cancelSearch();

    void onRelease();

    /** A page of found users, added to the shown ones or in their place. */
    class SearchParam {
        public final List<User> mList;
        public final boolean isAdd;

        public SearchParam(List<User> list, boolean isAdd) {
            mList = list;
            this.isAdd = isAdd;
        }
    }

    /** The org tree view. */
    interface IView {

        void onLoadTreeSucs(TreeNodeBinder nodeBinder);

        void onLoadTreeFaild();

        void onSearchFinish(SearchParam searchParam);

        void onSynOrg(boolean synSuc);

        void onError(Exception ex);

        void toast(int errMsg);

        void toast(String errMsg);

        void dismissProgress();

        void dismissSearchProgress();

        void showProgress();

        void onExpandOrgNode(boolean isExpanded, TreeNodeBinder treeNodeBinder, Node currentNode);
    }
}
