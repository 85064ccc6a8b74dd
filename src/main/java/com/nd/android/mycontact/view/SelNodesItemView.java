/*
 * One row of a selectable organisation tree. setData chooses a layout by node type, fills it, and
 * wires its check box to the selection listener. User rows show a user-info group view from the
 * manager and a box set from isForceUserCheck and isUserCheck. Department and other nodes show
 * their name, an optional user count and, unless they are leaves, a tri-state box driven by
 * getNodeState. Each bind resets visibilities and the box listener, so a row can be rebound to
 * another node; rows are indented by level and get one of two divider styles from the next
 * sibling.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.bean.CheckNodeState;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.smartcan.accountclient.core.User;

public class SelNodesItemView extends RelativeLayout
{
    protected ImageView icon;
    protected TextView label;
    /**
     * The group view is created on the first user bind and rebound for later users, so a reused
     * row keeps one child in userLayout.
     */
    protected IUserInfoGroupView userInfoView;
    protected FrameLayout userLayout;
	protected RelativeLayout container;
	protected CustCheckBox checkBox;
	protected TextView userCountText;
	protected View userDivider;
	protected View nodeDivider;
	protected RelativeLayout content;
	/**
	 * Taken from the UserInfoGroupDagger component in each constructor and used to create or
	 * rebind userInfoView.
	 */
	private IGroupViewManager mManager;
    
    public SelNodesItemView(Context context)
    {
        super(context);
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
    }

    public SelNodesItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
    }

    public SelNodesItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
    }
    
    /**
     * The child views are found only here, so setData needs this view to have been inflated from
     * XML, which fills these fields.
     */
    @Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		icon = (ImageView)findViewById(R.id.id_treenode_icon);
		label = (TextView)findViewById(R.id.id_treenode_label);
		userLayout = (FrameLayout)findViewById(R.id.treenode_user_layout);
		container = (RelativeLayout)findViewById(R.id.container);
		checkBox = (CustCheckBox)findViewById(R.id.item_check_box);
		userCountText = (TextView)findViewById(R.id.id_treenode_usercount);
		userDivider = findViewById(R.id.v_user_divider);
		nodeDivider = findViewById(R.id.v_node_divider);
		content = (RelativeLayout)findViewById(R.id.rl_content);
	}
    
    private void initUserView(Context context, Node node, final IOnSelectUserListener listener){
    	final User user = ((Node_User) node).getUser();
    	userLayout.setVisibility(View.VISIBLE);
    	container.setVisibility(View.VISIBLE);
    	checkBox.setVisibility(View.VISIBLE);
    	label.setVisibility(View.GONE);
    	userCountText.setVisibility(GONE);
    	// The previous handler is dropped first so a reused row doesn't keep a click handler bound
    	// to another user.
    	checkBox.setOnClickListener(null);
    	if (userInfoView == null)
        {
            // Asks the manager for a group view for this uid with the org-tree config name and
            // user-info parameters, and adds it at wrap-content size.
            IUserInfoGroupView infoView = mManager.getGroupView(context, OrgConfig.getOrgTreeConfigName(),
            		user.getUid(), OrgConfig.getUserInfoConfigParam(), 0, null);
            userLayout.addView(infoView.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            userInfoView = infoView;
        }
        else
        {
            mManager.bindGroupView(userInfoView, OrgConfig.getOrgTreeConfigName(), 
            		user.getUid(), OrgConfig.getUserInfoConfigParam(), 0, null);
        }
    	// Selection is keyed by the uid as a decimal string; for example, uid 1024 becomes "1024".
    	String key = String.valueOf(user.getUid());
    	// A force-checked user keeps a disabled box and gets no click listener; its box is shown
    	// checked.
    	if(listener.isForceUserCheck(key)){
    		checkBox.setEnabled(false);
    		checkBox.setState(CheckNodeState.check);
    	}else{
    		checkBox.setEnabled(true);
    		checkBox.setState(listener.isUserCheck(key) ? CheckNodeState.check : CheckNodeState.uncheck);
    		checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickUser(user);
				}
			});
    	}
    }
    
    /**
     * Department rows hide both userLayout and container and show the name label instead.
     */
    private void initDepartView(final Node node, final IOnSelectUserListener listener){
    	userLayout.setVisibility(View.GONE);
    	container.setVisibility(View.GONE);
        final String orgName = node.getName();
        label.setVisibility(View.VISIBLE);
        label.setText(orgName);
        long count = ((Node_Depart) node).getUserCount();
        if(OrgConfig.isShowUserCount()){
        	userCountText.setVisibility(View.VISIBLE);
        	// Concatenating with an empty string turns the long count into text for setText; for
        	// example, 12 becomes "12".
        	userCountText.setText(""+count);
        }else{
        	userCountText.setVisibility(View.GONE);
        }
        if(node.isLeaf()){
        	checkBox.setVisibility(View.GONE);
        }else{
        	checkBox.setVisibility(View.VISIBLE);
        	checkBox.setEnabled(true);
        	checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag asks for selection whenever the box isn't fully checked: it is true
					// from uncheck or soncheck and false from check.
					listener.onClickNode(node, checkBox.getState() != CheckNodeState.check);
				}
			});
        	IOnSelectUserListener.NodeState state = listener.getNodeState(node);
        	// Maps the listener's node state onto the box; a disabled box keeps its listener but,
        	// being disabled, receives no clicks.
        	switch (state) {
			// disable (every user force-checked) shows a disabled, checked box.
			case disable:
				checkBox.setEnabled(false);
				checkBox.setState(CheckNodeState.check);
				break;
			case check:
				checkBox.setState(CheckNodeState.check);
				break;
			case soncheck:
				checkBox.setState(CheckNodeState.soncheck);
				break;
			case uncheck:
				checkBox.setState(CheckNodeState.uncheck);
				break;
			default:
				// Any other state hides the box.
				checkBox.setVisibility(View.GONE);
				break;
			}
        }
    }
    
    /**
     * Same layout as a department row, but the count is read only for a Node_Org and stays 0 for
     * any other type.
     */
    private void initOrgView(Context context, final Node node, final IOnSelectUserListener listener){
    	userLayout.setVisibility(View.GONE);
    	container.setVisibility(View.GONE);
        final String orgName = node.getName();
        label.setVisibility(View.VISIBLE);
        label.setText(orgName);
        long count = 0;
        if(node instanceof Node_Org){
        	count = ((Node_Org) node).getUserCount();
        }
        
        if(OrgConfig.isShowUserCount()){
        	userCountText.setVisibility(View.VISIBLE);
        	userCountText.setText(""+count);
        }else{
        	userCountText.setVisibility(View.GONE);
        }
        if(node.isLeaf()){
        	checkBox.setVisibility(View.GONE);
        }else{
        	checkBox.setVisibility(View.VISIBLE);
        	checkBox.setEnabled(true);
        	checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickNode(node, checkBox.getState() != CheckNodeState.check);
				}
			});
        	IOnSelectUserListener.NodeState state = listener.getNodeState(node);
        	switch (state) {
			case disable:
				checkBox.setEnabled(false);
				checkBox.setState(CheckNodeState.check);
				break;
			case check:
				checkBox.setState(CheckNodeState.check);
				break;
			case soncheck:
				checkBox.setState(CheckNodeState.soncheck);
				break;
			case uncheck:
				checkBox.setState(CheckNodeState.uncheck);
				break;
			default:
				checkBox.setVisibility(View.GONE);
				break;
			}
        }
    }

    public void setData(Context context, Node node, Node nextSibling,
            final IOnSelectUserListener listener)
    {
        // An icon value of -1 hides the image view.
        if (node.getIcon() == -1)
        {
            icon.setVisibility(View.GONE);
        }
        else
        {
            icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(icon, node.getIcon());
        }
        
        // Node_User and Node_Depart get their own layouts, and every other node type is drawn as
        // an organisation.
        if (node instanceof Node_User)
        {
        	initUserView(context, node, listener);
        }
        else if(node instanceof Node_Depart){
        	initDepartView(node, listener);
        }else{
        	initOrgView(context, node, listener);
        }
        
        //按层级设置缩进
        if(CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR){
        	// Indents 30 pixels per tree level on the start side; for example, level 2 gets 60 px
        	// of left padding in LTR or of right padding in RTL.
        	content.setPadding((node.getLevel() * 30), 0, 0, 0);
        }else{
        	content.setPadding(0, 0, (node.getLevel() * 30), 0);
        }
        //分割线
        if(node instanceof Node_User && nextSibling == null){
        	//是人且是最后一个
        	userDivider.setVisibility(GONE);
        	nodeDivider.setVisibility(GONE);
        }else if(node instanceof Node_User && nextSibling instanceof Node_User){
        	//是人且下一个也是人
        	userDivider.setVisibility(VISIBLE);
        	// userDivider appears only between two consecutive users.
        	nodeDivider.setVisibility(GONE);
        }else{
        	//其他情况
        	userDivider.setVisibility(GONE);
        	// nodeDivider follows every non-user row and any user whose next sibling is not a
        	// user.
        	nodeDivider.setVisibility(VISIBLE);
        }
    }
}
