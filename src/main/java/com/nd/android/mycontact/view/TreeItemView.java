/*
 * Renders one row of an organization tree list from a Node, choosing among three layouts: user
 * rows, department rows and organization rows. onFinishInflate must run before setData, because
 * setData uses the child view references it looks up. User rows show a user info group view that
 * is created on the first bind and rebound on later ones. Department and organization rows show a
 * name and an optional user count, and department rows can also show a logo and an intro button
 * read from the node's extended properties. Every row is indented by its tree level, and its
 * bottom divider is chosen from the type of the node that follows it.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class TreeItemView extends RelativeLayout {
    private ImageView icon;
    private RelativeLayout content;
    private TextView label;
    private FrameLayout userLayout;
    private RelativeLayout container;
    private CheckBox checkBox;
    private TextView userCountText;
    /**
     * Created on the first user bind and kept afterwards, so a recycled row rebinds it rather than
     * adding another child to userLayout.
     */
    private IUserInfoGroupView userInfoView;
    private View userDivider;//用户分隔条
    private View nodeDivider;//节点分隔条
    /**
     * Fetched once per row from the injected component; setData uses it both to create the user
     * info view and to rebind it.
     */
    private IGroupViewManager mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
    /**
     * nodeLogo图片和nodeIntro按钮
     */
    private ImageView ivNodeLogo;
    private TextView tvNodeIntro;

    /**
     * Logo loading options: the default logo shows while loading, for an empty URI and on failure,
     * and images are cached in memory and on disk.
     */
    private DisplayImageOptions chatDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.org_node_logo_default)
            .showImageForEmptyUri(R.drawable.org_node_logo_default)
            .showImageOnFail(R.drawable.org_node_logo_default)
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TreeItemView(Context context) {
        super(context);
    }

    public TreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.icon = (ImageView) this.findViewById(R.id.id_treenode_icon);
        this.label = (TextView) this.findViewById(R.id.id_treenode_label);
        this.userLayout = (FrameLayout) this.findViewById(R.id.treenode_user_layout);
        this.container = (RelativeLayout) this.findViewById(R.id.container);
        this.checkBox = (CheckBox) this.findViewById(R.id.item_check_box);
        this.userCountText = (TextView) this.findViewById(R.id.id_treenode_usercount);
        this.userDivider = findViewById(R.id.v_user_divider);
        this.nodeDivider = findViewById(R.id.v_node_divider);
        this.content = (RelativeLayout) this.findViewById(R.id.rl_content);
        this.ivNodeLogo = (ImageView)this.findViewById(R.id.iv_node_logo);
        this.tvNodeIntro = (TextView)this.findViewById(R.id.iv_node_intro);
    }


    /**
     * @param context
     * @param node
     * @param nodeNext 下一个节点，用于判断是否为倒二节点
     * @param multiSelect 是否进入多选模式
     */
    public void setData(Context context, final Node node,  Node nodeNext, boolean multiSelect) {
        // An icon id of -1 means the row has no icon, so the view is hidden instead of keeping the
        // drawable from a recycled row.
        if (node.getIcon() == -1) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            CommonUtil.setImageViewDrawable(icon, node.getIcon());
        }

        // Hidden first on every bind, so a row last used for a multi-select user does not keep a
        // checkbox when it shows a department or organization.
        checkBox.setVisibility(GONE);
        if (node instanceof Node_User) {
            User user = ((Node_User) node).getUser();
            if(multiSelect) {
                checkBox.setVisibility(VISIBLE);
                // The checkbox and the user's uid go to the shared ListenersManager singleton,
                // which owns the checked state for this user.
                ListenersManager.getInstance().setAdapterCheckBox(checkBox, user.getUid());
            }

            // Hides the label, count, logo and intro, which a department or organization bind on
            // this recycled row may have made visible.
            userLayout.setVisibility(VISIBLE);
            container.setVisibility(VISIBLE);
            label.setVisibility(GONE);
            userCountText.setVisibility(GONE);
            ivNodeLogo.setVisibility(GONE);
            tvNodeIntro.setVisibility(GONE);

            // For example, a row that showed user A and is then scrolled to user B skips this
            // branch and calls bindGroupView with B's uid.
            if (userInfoView == null) {
                IUserInfoGroupView userInfoView =  mManager.getGroupView(context,
                        OrgConfig.getOrgTreeConfigName(),
                        user.getUid(),
                        OrgConfig.getUserInfoConfigParam(),
                        0, null);
                userLayout.addView(userInfoView.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                this.userInfoView = userInfoView;
            } else {
                //复用已有的用户信息视图
                mManager.bindGroupView(userInfoView,OrgConfig.getOrgTreeConfigName()
                        , user.getUid()
                        , OrgConfig.getUserInfoConfigParam()
                        , 0, null);
            }
        } else if(node instanceof Node_Depart) {
            userLayout.setVisibility(GONE);
            container.setVisibility(GONE);
            Node_Depart department_node = (Node_Depart)node;
            String orgName = node.getName();
            label.setVisibility(VISIBLE);
            label.setText(orgName);
            if(OrgConfig.isShowUserCount()) {
                long count = department_node.getUserCount();
                userCountText.setVisibility(VISIBLE);
                // The count is shown as bare digits (12 becomes "12"), while the accessibility
                // description is formatted from a string resource with the same count.
                userCountText.setText("" + count);
                String desc = userCountText.getContext().getString(R.string.tree_old_count_description, count);
                userCountText.setContentDescription(desc);// a11y
            } else {
                userCountText.setVisibility(GONE);
            }

            //部门显示Logo
            String logoUrl = getStringExInfo(department_node.getNode(), "org.es_logo_image");
            if(TextUtils.isEmpty(logoUrl)) {
                ivNodeLogo.setVisibility(GONE);
            } else {
                ivNodeLogo.setVisibility(VISIBLE);
                // The stored value is used as a dentry id and turned into a download URL at the 80
                // size; the loader falls back to the default logo if the URL fails.
                String downUrl = ImageUrlFactory.downUrl().dentryId(logoUrl).size(CsManager.CS_FILE_SIZE.SIZE_80.getSize()).url();
                ImageLoader.getInstance().displayImage(downUrl, ivNodeLogo, chatDisplayOptions);
            }
            //部门显示简介按钮
            final String introCmp = getStringExInfo(department_node.getNode(), "org.es_tail_cmp");

            // The intro button appears only when the key has a value and AppFactory reports that
            // URL as available.
            if(TextUtils.isEmpty(introCmp) || !AppFactory.instance().urlAvailable(introCmp)) {
                tvNodeIntro.setVisibility(GONE);
            } else {
                tvNodeIntro.setVisibility(VISIBLE);
                // A new listener is set on every bind, replacing the previous one, so a recycled
                // row always opens the current department's page.
                tvNodeIntro.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppFactory.instance().goPage(getContext(), introCmp);
                    }
                });
            }
        } else {
            //组织节点
            ivNodeLogo.setVisibility(GONE);
            tvNodeIntro.setVisibility(GONE);
            userLayout.setVisibility(GONE);
            container.setVisibility(GONE);
            String orgName = node.getName();
            label.setVisibility(VISIBLE);
            label.setText(orgName);
            if(OrgConfig.isShowUserCount()) {
                // This branch casts to Node_Org, so only user, department and organization nodes
                // can be bound while counts are shown.
                long count = ( (Node_Org) node ).getUserCount();
                userCountText.setVisibility(VISIBLE);
                userCountText.setText("" + count);
                String desc = userCountText.getContext().getString(R.string.tree_old_count_description, count);
                userCountText.setContentDescription(desc);// a11y
            } else {
                userCountText.setVisibility(GONE);
            }
        }

        //RTL兼容
        if(CommonUtil.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            content.setPadding(node.getLevel() * 30, 0, 0, 0);
        } else {
            content.setPadding(0, 0, node.getLevel() * 30, 0);
        }


        // Chooses the divider from the next node. A user followed by a user gets the user divider.
        // A user with no next node gets no divider. Every other case, such as a user followed by a
        // department, gets the node divider.
        if(node instanceof Node_User && nodeNext == null) {//最后一个人员既是倒一节点也是倒二节点
            userDivider.setVisibility(GONE);
            nodeDivider.setVisibility(GONE);
        } else if(node instanceof Node_User && nodeNext instanceof Node_User) {
            userDivider.setVisibility(VISIBLE);
            nodeDivider.setVisibility(GONE);
        } else {
            userDivider.setVisibility(GONE);
            nodeDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the value stored under strKey, or null when the key is absent; a present value is
     * cast to String.
     */
    private String getStringExInfo(OrgNode node, String strKey) {
        String extLogoUrl = null;
        Map<String, Object> extInfo = node.getAdditionalProperties();
        if (extInfo.containsKey(strKey)) {
            extLogoUrl = (String) extInfo.get(strKey);
        }
        return extLogoUrl;
    }
}
