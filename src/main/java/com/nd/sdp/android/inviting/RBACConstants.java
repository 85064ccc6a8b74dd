/*
 * Holds the permission codes and component id for RBAC checks; InviteBaseActivity.showShare uses
 * the invite-friends code and the component name.
 */
package com.nd.sdp.android.inviting;

import com.nd.sdp.imapp.fix.Hack;

public class RBACConstants {

	public static final String ND_INVITE_INVITE_CODE = "social.invite.component.inviteFriends";
	public static final String ND_INVITE_INVITED_CODE = "social.invite.component.beInvited";
	public static final String COMPONENT_NAME = "com.nd.sdp.inviting.nd-inviting-component";

	public RBACConstants() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
