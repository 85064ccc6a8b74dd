/*
 * Static helpers for the app box screens: toasts, lookup of installed packages, a touch-outside
 * test for hiding the keyboard, error text from DaoException via ErrMsgHelper, keyword filtering
 * of categorized app lists, MD5 hex, content-service image URLs, display names and small URL
 * trimming. The methods share no state.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    public AppUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * toast show
     * @param ctx
     * @param msg
     */
    public static void showToast(Context ctx, String msg) {
    	if(null != ctx) {
    		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    	}
    }

    public static void showToast(Context ctx, int strId) {
    	showToast(ctx, ctx.getString(strId));
    }
    
	 /**
	  * 跟据包名获取所安装的应用
	  * @param ctx
	  * @param sPackageName
	  * @return
	  */
	 public static PackageInfo getInstalledPackage(Context ctx, String sPackageName) {
		 PackageInfo pInfo = null;
		 // An empty name and an uninstalled package both give null; the lookup failure is only
		 // logged.
		 if (!TextUtils.isEmpty(sPackageName)) {
			 try {
				 pInfo = ctx.getPackageManager().getPackageInfo(sPackageName, 0);

			 }catch (PackageManager.NameNotFoundException e) {
                 Logger.e("AppUtil", e.getMessage());
			 }
		 }
		 return pInfo;
	 }
	 
	/**
	* 点击EditText以外的地方隐藏输入法
	* @param v
	* @param ev
	*/
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
		// Only an EditText can return true; null and other views return false. Points exactly on
		// an edge count as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// E.g. an EditText at left 10, top 100, size 200x50 keeps the keyboard for a touch at
			// (50,120) and hides it for (10,120).
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	 public static String getErrorMsg(Context ctx, Throwable throwable) {
	        String sErrMsg = null;
	        if(throwable instanceof DaoException){
	            sErrMsg = ErrMsgHelper.getDaoExceptionErrMsg(ctx, (DaoException) throwable);
	        }

	        // Non-Dao throwables and Dao errors that map to empty text both fall back to the
	        // generic appbox_default_err string.
	        if(TextUtils.isEmpty(sErrMsg)){
	            sErrMsg = ctx.getString(R.string.appbox_default_err);
	        }
	        return sErrMsg;
	    }
	 
	 public static List<AppCategory> searchFromLocal(List<AppCategory> localDataList , String sKeyword){
		  List<AppCategory> resultList = new ArrayList<AppCategory>();
		  if(localDataList != null && !localDataList.isEmpty()){
			  // Categories are rebuilt, not changed: each match list goes into a new AppCategory
			  // that keeps only the name, and categories without matches are left out.
			  for(AppCategory category : localDataList ){
				  List<AppCategoryItem> itemList = category.getCategoryItemList();
				  if(itemList != null && !itemList.isEmpty()){
					  List<AppCategoryItem> resultItemList = null;
					  for(AppCategoryItem item : itemList ){
						  // Matching is a case-sensitive substring test on the item name; items
						  // without a name never match.
						  if(!TextUtils.isEmpty(item.getName())&&item.getName().contains(sKeyword)){
							  if(resultItemList == null){
								  resultItemList = new ArrayList<AppCategoryItem>();
							  }
							  resultItemList.add(item);
						  }
					  }
					  if(resultItemList != null){
						  AppCategory categoryResut = new AppCategory();
						  categoryResut.setCategoryName(category.getCategoryName());
						  categoryResut.setCategoryItemList(resultItemList);
						  resultList.add(categoryResut);
					  }
				  }
			  }
		  }
		  return resultList;
	  }
	 
	 /**
	  * 字符串MD5
	  * @param sStr
	  * @return
	  */
	 public static String strToMD5(String sStr) {
		 String sRetStr = "";
		 // Null or empty input, and a platform without MD5, give "" rather than null.
		 if(TextUtils.isEmpty(sStr)) {
			 return sRetStr;
		 }

		 StringBuilder sb = new StringBuilder();
		 byte[] byteStr = sStr.getBytes();
		 MessageDigest m;
		 byte[] digest;
		 try {
			 m = MessageDigest.getInstance("MD5");
			 digest = m.digest(byteStr);
		 }catch (NoSuchAlgorithmException e2) {
             Logger.e("AppUtil", e2.getMessage());
			 return sRetStr;
		 }

		 String sTmp;
		 for (byte aDigest : digest) {
			 // Masking with 0xFF maps negative bytes to 0..255, and single digits are zero-padded,
			 // so byte -1 gives "ff" and 5 gives "05", for 32 characters in all.
			 sTmp = Integer.toHexString(aDigest & 0xFF);
			 if (sTmp.length() == 1) {
				 sb.append("0");
			 }
			 sb.append(sTmp);
		 }
		 sRetStr = sb.toString();
		 return sRetStr;
	 }
	 
	 public static String getCSImageUrl(String sDenObjectId, CsManager.CS_FILE_SIZE size) {
			String sRetUrl = CsManager.getDownCsUrlByRangeDen(sDenObjectId, size);
			// String.compareTo orders the release text character by character against "4.2.1"; at
			// or after it, &ext=webp is appended.
			if(Build.VERSION.RELEASE.compareTo("4.2.1") >= 0) {
				sRetUrl += "&ext=webp";
			}
			return sRetUrl;
	 }
	 
	 
	 /**
	 * 获取显示的名字
	 * @param userInfo
	 * @param uid
	 * @return
	 */
	public static String getDisplayName(UserInfo userInfo, final long uid){
		String name = "";
		if(userInfo != null){
			name = UserAdapterHelper.getDisplayName(userInfo);
		}else{
			// Without user info the uid itself is shown, e.g. 123 becomes "123".
			name = String.valueOf(uid);
		}

		return name;
	 }

	public static String deleteParamData(String url){
		String urlWithOutParam = url;

		if(!TextUtils.isEmpty(url)){
			// Cuts at the first '?', e.g. "a/b?x=1" gives "a/b"; null, empty and query-less URLs
			// come back unchanged.
			int start = url.indexOf("?");
			if(start != -1 ){
				urlWithOutParam = url.substring(0 , start);
			}
		}

		return urlWithOutParam;
	}

	public static String parseUrlWithoutProtocal(String url){
		String hostRootPath = null;

		if(!TextUtils.isEmpty(url)){
			String[] strs = url.split("//");

			if(strs != null && strs.length > 1){
				hostRootPath = strs[1];
			}
		}

		return hostRootPath;
	}
}
