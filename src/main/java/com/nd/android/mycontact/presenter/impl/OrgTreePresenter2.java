package com.nd.android.mycontact.presenter.impl;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.social3.org.Org;

/**
 * The org tree of the virtual organisation merged with its organisations: the virtual
 * organisation (VORGManager) is the root, and the user search covers all of it.
 */
public class OrgTreePresenter2 extends OrgTreePresenter {

    public OrgTreePresenter2(IView view) {
        super(view);
    }

    @Override
    protected Node loadRoot() throws Exception {
        // With no virtual organisation the tree falls back to the signed-in user's organisation,
        // as the constructor passes -1 as the org id.
        Organization organization = VORGManager.getInstance().getVOrganization();
        if (organization == null) {
            return super.loadRoot();
        }
        long orgId = organization.getOrgId();
        return new Node_Org(orgId, CommonUtil.getOrgName(organization), Org.getIOrgManager().getUserInfoCount(orgId));
    }
}
