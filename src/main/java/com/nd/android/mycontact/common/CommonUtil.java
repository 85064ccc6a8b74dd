/*
 * Static helpers for the contact tree screens: screen metrics and dp conversion, keyboard and
 * toast shortcuts, display names for users and organizations, layout direction from the app's
 * accept-language, conversions between long arrays and Long lists, and skin-aware icons. The
 * naming helpers walk through several sources in a fixed order, and any blank result passes on to
 * the next candidate. getMainTitle combines real name, nickname and org code into coloured HTML
 * whose order flips for right-to-left layouts.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtil
{
	/** 右到左的显示*/
	public static final int RTL = 1;
	/** 左到右的显示 */
	public static final int LTR = 0;
	/** 右到左的显示样式 */
	private static final String NAME_FORMATER_REAL_NICK_RTL = "<font color='%s'>(%s)</font> %s";
	/**
	 * Each format wraps the secondary parts in a font tag coloured by a hex string; the LTR forms
	 * put the real name first and the RTL forms put it last, so the argument order differs between
	 * each pair.
	 */
	private static final String NAME_FORMATER_REAL_ORGCODE_LTR = "%s <font color='%s'>(%s)</font>";
	private static final String NAME_FORMATER_REAL_NICK_LTR = "%s <font color='%s'>(%s)</font>";
	private static final String NAME_FORMATER_REAL_ORGCODE_RTL = "<font color='%s'>(%s)</font> %s";
	private static final String NAME_FORMATER_REAL_NICK_ORGCODE_LTR = "%s <font color='%s'>(%s %s)</font>";
	private static final String NAME_FORMATER_REAL_NICK_ORGCODE_RTL = "<font color='%s'>(%s %s)</font> %s";

	public static int getScreenWidth(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
		// = 28 px, where truncation alone would give 27.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void hideSoftInput(Context context, View view)
	{
		// 自动隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 方法描述：判断对象是否在受限人群之内
	 * 
	 * @param limitUsers
	 *            受限人群
	 * @param user
	 *            目标对象
	 * @return boolean 是否包含
	 */
	public static boolean isInLimitUser(long[] limitUsers, User user)
	{
		// A null or empty array means nobody is limited, and the user is not read at all in that
		// case.
		if (limitUsers != null && limitUsers.length > 0)
		{
			for (int i = 0; i < limitUsers.length; i++)
			{
				if (limitUsers[i] == user.getUid())
				{
					return true;
				}
			}
		}
		return false;
	}

	public static void showToast(Context context, String content)
	{
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 方法描述：显示toast
	 * 
	 * @param context
	 *            显示toast的上下文
	 * @param resId
	 *            提醒内容的资源ID
	 * @return void
	 */
	public static void showToast(Context context, int resId)
	{
		showToast(context, context.getString(resId));
	}

	/**
	 * 方法描述：获取当前系统语言
	 * 
	 * @return String
	 */
	public static String getCurrSysLanguage()
	{
		return ClientResourceUtils.getAppMafAcceptLanguage();
	}

    public static int getLayoutDirection()
    {
        // The accept-language string becomes the locale's language; getLayoutDirectionFromLocale
        // returns 1 for right-to-left scripts and 0 otherwise, the same values as RTL and LTR
        // above.
        Locale locale = new Locale(getCurrSysLanguage());
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }

    /**
     * 获取显示用的名字，优先级: 真实名字->呢称->帐号->工号->uid
     */
    public static String getUsrName(User user)
    {
        // Only a null user yields null; every other path ends with at least the uid as text.
        if (user == null)
        {
            return null;
        }

        String usrname = "";
        Map<String, Object> orgExInfo = user.getOrgExInfo();
        // Real names are read only when the org config asks for them; a "zh" language prefix
        // selects real_name, any other language selects real_name_full.
        if (OrgConfig.isOrgUserNameNeedRealName())
        {
            // 获取真实姓名
            if (getCurrSysLanguage().startsWith("zh"))
            {
                if (orgExInfo != null && orgExInfo.containsKey("real_name"))
                {
                    usrname = (String) orgExInfo.get("real_name");
                }
            }
            else
            {
                if (orgExInfo != null && orgExInfo.containsKey("real_name_full"))
                {
                    usrname = (String) orgExInfo.get("real_name_full");
                }
            }
        }

        // 没有真实姓名, 获取nick name
        if (usrname == null || usrname.trim().equals("") || usrname.trim().equals("null"))
        {
            usrname = user.getNickName();
        }

        // 没有nickname, 获取user name
        if (usrname == null || usrname.trim().equals("") || usrname.trim().equals("null"))
        {
            usrname = user.getUserName();
        }

        // 需要显示工号时
        if (OrgConfig.isOrgCodeVisible())
        {
            // 获取user code
            if (usrname == null || usrname.trim().equals("") || usrname.trim().equals("null"))
            {
                usrname = getUserOrgId(user);
            }
        }

        // 没有姓名又没有 userCode，直接显示 uid
        if (usrname == null || usrname.trim().equals("") || usrname.trim().equals("null"))
        {
            // For example, uid 1024 with no usable name or code returns "1024".
            usrname = "" + user.getUid();
        }
        return usrname;
    }

    /**
     * 获取用户的工号
     * @param user
     * @return 编号
     */
    public static String getUserOrgId(User user)
    {
        if(user == null)
            return null;

        // Looks the code up in the org extra info map; a user without that map has no code.
        Map<String, Object> orgExInfo = user.getOrgExInfo();
        if (orgExInfo == null)
            return null;
        return (String) orgExInfo.get("org_user_code");
    }
    /**
     * 获取用户 根节点名称
     * @param user
     * @return 节点名称
     */
    public static String getUserNodeName(User user)
    {
        if(user == null)
            return null;

        Map<String, Object> orgExInfo = user.getOrgExInfo();
        return orgExInfo == null ? null : (String) orgExInfo.get("node_name");
    }

    public static CharSequence getMainTitle(Context context, String realName, String nickName, String orgCode)
    {
        CharSequence ret = realName;

        int mainTitle2ColorId = context.getResources().getColor(R.color.org_tree_main_title2_color);
        // getColor returns an ARGB int; masking with 0xFFFFFF drops the alpha and %06X pads to six
        // digits, so 0xFF3366CC becomes "#3366CC" for the font tag.
        String colorStr = String.format("#%06X", 0xFFFFFF & mainTitle2ColorId);

        // A non-empty org code always gives the formatted form; the nickname is added only when it
        // is non-empty and differs from the real name.
        if (!TextUtils.isEmpty(orgCode))
        {
            if (!TextUtils.isEmpty(nickName) && !nickName.equals(realName))
            {
                // In the RTL form the code comes before the nickname inside the brackets and the
                // real name goes last.
                if (getLayoutDirection() == CommonUtil.LTR)
                    ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_ORGCODE_LTR, realName, colorStr, nickName, orgCode));
                else
                    ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_ORGCODE_RTL, colorStr, orgCode, nickName, realName));
            }
            else
            {
                if (getLayoutDirection() == CommonUtil.LTR)
                    ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_ORGCODE_LTR, realName, colorStr, orgCode));
                else
                    ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_ORGCODE_RTL, colorStr, orgCode, realName));
            }
        }
        else if (!TextUtils.isEmpty(nickName) && !nickName.equals(realName))
        {
            if (getLayoutDirection() == CommonUtil.LTR)
                ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_LTR, realName, colorStr, nickName));
            else
                ret = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_RTL, colorStr, nickName, realName));
        }
        // With no org code and no distinct nickname, the real name comes back unchanged as plain
        // text, not parsed HTML.
        return ret;
    }
    /**
     * 获取单位名称
     * @param org
     * @return 单位名称
     */
    public static String getOrgName(Organization org)
    {
        if(org == null)
            return null;

        // Tried in order: full name from additional properties, full name from org exinfo, the
        // plain org name, then the org id as text; each empty result falls through to the next.
        String ret = MapHelper.getStringValueByKey(org.getAdditionalProperties(), "org_full_name", "");
        if(TextUtils.isEmpty(ret))
            ret = MapHelper.getStringValueByKey(org.getOrgExinfo(), "org_full_name", "");
        if(TextUtils.isEmpty(ret))
            ret = org.getOrgName();
        if(TextUtils.isEmpty(ret))
            ret = ""+org.getOrgId();

        return ret;
    }


	/** 
	 * 方法描述：根据节点ID获取节点数据
	 * 
	 * @param orgId
	 *            节点id
	 * @return Organization
	 * @throws DaoException
	 */
	public static Organization getOrganization(long orgId) throws DaoException
	{
		return VORGManager.getInstance().getOrganization(orgId);
	}

	/**
	 * Always returns a list, empty for null or empty input.
	 */
	public static List<Long> arrayToList(long[] userIds)
	{
		List<Long> users = new ArrayList<Long>();
		if (userIds != null && userIds.length > 0)
		{
			for (long id : userIds)
			{
				users.add(id);
			}
		}
		return users;
	}

	public static long[] listToArray(List<Long> userIds)
	{
		// Unlike arrayToList, null or empty input gives null rather than an empty array, so
		// callers must check the result before use.
		long[] users = null;
		if (userIds != null && userIds.size() > 0)
		{
			users = new long[userIds.size()];
			for (int i = 0, size = userIds.size(); i < size; i++)
			{
				users[i] = userIds.get(i);
			}
		}
		return users;
	}

	/**
	 * 方法描述：修改ImageView的显示图片
	 * 
	 * @param iv
	 *            ImageView控件
	 * @param resId
	 *            图片的ID
	 * @return void
	 */
	public static void setImageViewDrawable(ImageView iv, int resId)
	{
		// A drawable from the current skin takes priority; the app's own resource is used only
		// when the skin has none.
		Drawable drawable = CommonSkinUtils.getDrawable(resId);
		if (drawable != null)
		{
			iv.setImageDrawable(drawable);
		}
		else
		{
			iv.setImageResource(resId);
		}
	}

	/**
	 * 方法描述：修改MenuItem的显示
	 * 
	 * @param mi
	 *            MenuItem
	 * @param resId
	 *            图片ID
	 * @return void
	 */
	public static void setMenuItemDrawable(MenuItem mi, int resId)
	{
		// Same skin-first rule as setImageViewDrawable, applied to a menu icon.
		Drawable drawable = CommonSkinUtils.getDrawable(resId);
		if (drawable != null)
		{
			mi.setIcon(drawable);
		}
		else
		{
			mi.setIcon(resId);
		}
	}
	
    /**
     *  vORG是否可用（vORG名称不为空）
     * @return
     */
    public static boolean isVOrgAvaible()
    {
        // Availability depends only on the VORG name being non-empty.
        return !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
    }

}
