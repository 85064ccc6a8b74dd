/*
 * Holds page ids and operation names as plain strings for the EventAspect statistics calls;
 * showShareBody reports OPERATE_INVITE_CLICK_INVITE just before it opens the share menu, and the
 * page ids fit what getStatisticPageId returns.
 */
package com.nd.sdp.android.inviting;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 统计需要的常量
 *
 */

public class StatisticsConst {

	/**
	 * 邀请主页面
	 */
	public static final String PAGE_INVITE_MAIN = "social_invite_main_page";

	/**
	 * 推荐名单列表页面
	 */
	public static final String PAGE_INVITE_LIST = "social_invite_list_page";

	/**
	 * 邀请雷达页面
	 */
	public static final String PAGE_INVITE_SR = "social_invite_sr_page";

	/**
	 * 邀请-点击邀请朋友（点击弹出邀请框）
	 */
	public static final String OPERATE_INVITE_CLICK_INVITE = "social_invite_main_click";

	/**
	 * 邀请-点击邀请确认
	 */
	public static final String OPERATE_INVITE_ALERT_CONFIRM = "social_invite_alert_confirm";

	/**
	 * 邀请-点击邀请取消
	 */
	public static final String OPERATE_INVITE_ALERT_CANCEL = "social_invite_alert_cancel";

	/**
	 * 邀请-点击到列表页
	 */
	public static final String OPERATE_INVITE_CLICK_TOLIST = "social_invite_list_click";

	public StatisticsConst() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
