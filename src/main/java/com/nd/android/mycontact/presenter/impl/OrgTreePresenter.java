/*
 * Presents an organisation tree to a view: each service call runs on the RxJava io scheduler, and
 * each result reaches the view on the Android main thread. loadOrgTree builds the root, its first
 * level and any node asked to open at the start into a TreeNodeBinder, and keeps it in mBinder
 * once it is delivered. addSubData later fills a department in place and hands that same binder
 * back, and searchOrg takes its search root from it, so both depend on loadOrgTree having
 * succeeded first. Every running call is held in one CompositeSubscription, which onRelease
 * clears; searchOrg also keeps its own call so that a newer search can drop the older one.
 */
package com.nd.android.mycontact.presenter.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the org tree from the organisation service (Org): the root organisation (the signed-in
 * user's, or the one given) with its departments and users; a department's own departments and
 * users when it is opened; and the users below the root whose name holds a keyword.
 */
public class OrgTreePresenter implements IOrgTreePresenter {
    /** As many children as a node can have. */
    private static final int ALL = Integer.MAX_VALUE;

    private final IView mView;
    /**
     * Root organisation id as given; any negative value makes loadRoot use the signed-in user's
     * organisation instead, but searchOrg falls back to this raw value while no tree has loaded.
     */
    private final long mOrgId;
    private final String mOrgName;
    /**
     * Zero means no node is opened at the start.
     */
    private final long mDefaultExpandNodeId;
    /**
     * Owns every running call; removing or clearing it unsubscribes them, so their results never
     * reach the view.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Set on the main thread when loadOrgTree succeeds and null until then; searchOrg reads it on
     * an io thread and addSubData passes it to the view.
     */
    private TreeNodeBinder mBinder;
    /**
     * The latest search call, kept so cancelSearch can take it out of mSubscriptions.
     */
    private Subscription mSearch;

    public OrgTreePresenter(IView view) {
        this(view, -1L, null, 0L);
    }

    /**
     * @param orgId               the root organisation, -1 for the signed-in user's
     * @param defaultExpandNodeId a node opened at the start, 0 for none
     */
    public OrgTreePresenter(IView view, long orgId, String orgName, long defaultExpandNodeId) {
        mView = view;
        mOrgId = orgId;
        mOrgName = orgName;
        mDefaultExpandNodeId = defaultExpandNodeId;
    }

    @Override
    public void loadOrgTree() {
        // The whole tree is built on an io thread and the view gets it only once it is complete;
        // any exception from loadRoot or from loading the root's children goes to onLoadTreeFaild,
        // while failures inside expandDefaultNode are swallowed there.
        mSubscriptions.add(Observable.fromCallable(new Callable<TreeNodeBinder>() {
            @Override
            public TreeNodeBinder call() throws Exception {
                Node root = loadRoot();
                // The root's own departments and users are loaded before it is expanded, so the
                // first screen shows them.
                loadChildren(root);
                List<Node> roots = new ArrayList<Node>();
                roots.add(root);
                TreeNodeBinder binder = new TreeNodeBinder(roots);
                binder.expandNode(root);
                if (mDefaultExpandNodeId != 0) {
                    expandDefaultNode(binder);
                }
                return binder;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TreeNodeBinder>() {
            @Override
            public void call(TreeNodeBinder binder) {
                // Stored before the view is told, so a call the view makes from onLoadTreeSucs
                // already finds the binder.
                mBinder = binder;
                mView.onLoadTreeSucs(binder);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.onLoadTreeFaild();
            }
        }));
    }

    /**
     * Loads the departments from the root down to the node to open at the start, then opens it; a
     * node whose ancestors cannot be read, or that is not below the root, leaves the tree as it is.
     */
    private void expandDefaultNode(TreeNodeBinder binder) {
        try {
            // The id list is reversed and the target appended so the loop reaches each ancestor
            // before its child; getItemById finds a node only after its parent's children were
            // loaded, so this order is what lets each step find the next.
            List<Long> path = Org.getIOrgManager().getParentNodes(mDefaultExpandNodeId);
            Collections.reverse(path);
            path.add(mDefaultExpandNodeId);
            Node node = null;
            for (long id : path) {
                // Ids not in the tree, such as those above the root, give null and are passed
                // over; node ends as whatever the last id, the target, resolved to.
                node = binder.getItemById(id);
                // Only nodes still without children are loaded, so the already loaded root is not
                // fetched twice.
                if (node != null && node.isLeaf()) {
                    loadChildren(node);
                }
            }
            if (node != null) {
                binder.expandNode(node);
            }
        } catch (Exception e) {
            // the tree is still shown, with only its root open
        }
    }

    /** The root organisation, with its users' count. */
    protected Node loadRoot() throws Exception {
        long orgId = mOrgId;
        // Any negative id, not only -1, switches to the signed-in user's organisation.
        if (orgId < 0) {
            OrgNode node = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode();
            orgId = node.getOrgId();
        }
        String name = mOrgName;
        if (name == null) {
            // With no name given and no organisation found, the id itself becomes the label, so
            // organisation 1234 is shown as "1234".
            Organization organization = CommonUtil.getOrganization(orgId);
            name = organization == null ? String.valueOf(orgId) : CommonUtil.getOrgName(organization);
        }
        // The root node's id is the organisation id, which loadChildren relies on when it is
        // handed the root.
        return new Node_Org(orgId, name, Org.getIOrgManager().getUserInfoCount(orgId));
    }

    /** Adds the node's departments, then its users, below it, each in the organisation's sort order. */
    protected void loadChildren(Node node) throws Exception {
        // The organisation id for the users made below: the node's own id when it is the root,
        // otherwise the id of its topmost ancestor, which loadRoot made the organisation id.
        long orgId = node.getParent() == null ? node.getId() : rootOf(node).getId();
        // Offset 0 with ALL as the count asks for every child department at once; a null list adds
        // no departments, but users are still read.
        List<NodeInfo> departments = Org.getIOrgManager().getChildNodes(node.getId(), 0, ALL);
        if (departments != null) {
            List<OrgNode> orgNodes = new ArrayList<OrgNode>();
            for (NodeInfo department : departments) {
                orgNodes.add(new OrgNode(department.getNodeId(), department.getNodeAlias(), orgId));
            }
            // Departments are sorted and added before any user, so among the node's children every
            // department comes before every user.
            OrgTreeSortUtil.sortOrgTreeOrgNode(orgNodes);
            for (OrgNode orgNode : orgNodes) {
                // Each department costs one more service call for its user count.
                node.addChild(new Node_Depart(orgNode, Org.getIOrgManager().getUserInfoCount(orgNode.getNodeId())));
            }
        }
        List<UserInfo> users = Org.getIOrgManager().getUserInfos(node.getId(), 0, ALL);
        if (users != null) {
            List<User> orgUsers = new ArrayList<User>();
            for (UserInfo user : users) {
                // Each user records this node's id as its node, so a user shown under two
                // departments carries a different node id in each.
                orgUsers.add(toUser(user, orgId, node.getId()));
            }
            OrgTreeSortUtil.sortOrgTreeUser(orgUsers);
            for (User user : orgUsers) {
                node.addChild(new Node_User(user));
            }
        }
    }

    private static Node rootOf(Node node) {
        Node root = node;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    /** The organisation's user as the tree's rows and pickers take it, with the node it is in. */
    protected static User toUser(UserInfo info, long orgId, long nodeId) {
        // The fields are first put into a plain map under JSON names and then turned into a User
        // by Jackson's convertValue, so User's own JSON mapping decides where each one lands.
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("user_id", info.getUid());
        json.put("nick_name", info.getDisplayName());
        Map<String, Object> orgExInfo = new HashMap<String, Object>();
        if (info.getExtInfo() != null) {
            // The service's extra info goes in first, so org_id, node_id and real_name, written
            // after it, replace any keys of the same name.
            orgExInfo.putAll(info.getExtInfo());
        }
        orgExInfo.put("org_id", orgId);
        orgExInfo.put("node_id", nodeId);
        orgExInfo.put("real_name", info.getRealName());
        json.put("org_exinfo", orgExInfo);
        User user = new ObjectMapper().convertValue(json, User.class);
        // Each org_exinfo entry is also set as an additional property with an "org." prefix, so
        // real_name can also be read as "org.real_name".
        for (Map.Entry<String, Object> entry : orgExInfo.entrySet()) {
            user.setAdditionalProperty("org." + entry.getKey(), entry.getValue());
        }
        return user;
    }

    @Override
    public void addSubData(final Node node, int position) {
        mSubscriptions.add(Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                // Only a node with no children yet is loaded, so opening a department a second
                // time reuses what is there; a department with no departments and no users stays a
                // leaf and is queried again each time.
                if (node.isLeaf()) {
                    loadChildren(node);
                }
                return node;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Node>() {
            @Override
            public void call(Node loaded) {
                // The progress is dismissed on success and on failure alike.
                mView.dismissProgress();
                // True when the node now has children, so an empty department reports false.
                mView.onExpandOrgNode(!loaded.isLeaf(), mBinder, loaded);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.dismissProgress();
                // Throwables that are not Exceptions, such as Errors, are wrapped so the view
                // always gets an Exception.
                mView.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
            }
        }));
    }

    @Override
    public void searchOrg(final String text, final int pageSize, final int pageNo, final boolean isAdd) {
        // Any earlier search is unsubscribed first, so a slow older result can never overwrite
        // this one.
        cancelSearch();
        mSearch = Observable.fromCallable(new Callable<List<User>>() {
            @Override
            public List<User> call() throws Exception {
                // The tree has a single root, so the first visible node is the root organisation;
                // before the tree loads, mOrgId is used as given, even when it is negative.
                long orgId = mBinder == null ? mOrgId : mBinder.getVisibleNodes().get(0).getId();
                List<User> users = new ArrayList<User>();
                // pageNo counts from zero, so pageNo 2 with pageSize 20 skips the first 40
                // matches; users found this way get node id 0, as the search does not say which
                // node they are under.
                for (UserInfo info : Org.getIOrgManager().searchChildUserInfo(orgId, text, true, pageNo * pageSize, pageSize)) {
                    users.add(toUser(info, orgId, 0L));
                }
                return users;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<User>>() {
            @Override
            public void call(List<User> users) {
                // isAdd is handed back unchanged so the view knows whether to append this page or
                // replace its list.
                mView.onSearchFinish(new SearchParam(users, isAdd));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the view still gets an empty page with the same isAdd before it gets
                // the error.
                mView.dismissSearchProgress();
                mView.onSearchFinish(new SearchParam(Collections.<User>emptyList(), isAdd));
                mView.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
            }
        });
        mSubscriptions.add(mSearch);
    }

    @Override
    public void cancelSearch() {
        if (mSearch != null) {
            // Removing it from the composite also unsubscribes it.
            mSubscriptions.remove(mSearch);
            mSearch = null;
        }
    }

    @Override
    public void synOrgTree() {
        // Shown at once on the caller's thread; onSynOrg is the only reply, and it gets false for
        // a thrown error as well as for a failed sync.
        mView.showProgress();
        mSubscriptions.add(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return OrgSyner.getInstance().synAll();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean done) {
                mView.onSynOrg(done);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.onSynOrg(false);
            }
        }));
    }

    @Override
    public void onRelease() {
        // clear, unlike unsubscribe, leaves the composite usable, so calls started after this are
        // still tracked.
        mSubscriptions.clear();
    }
}
