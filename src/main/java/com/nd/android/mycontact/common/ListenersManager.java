/*
 * Holds the multi-select state for the org tree in one lazily created shared instance: the checked
 * uids, the uids that cannot be chosen, and listeners told about every change. Callers seed it
 * with initCheck, route checkbox changes through setCheck or removeOrAdd, and bind row checkboxes
 * with setAdapterCheckBox. Adds and removes update the list first, then call each
 * OnSelectDataChangeListener, and call the tree listener only when notification is asked for.
 * clear empties the lists and drops all listeners.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.IOrgTreeViewNodeClick;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 多选功能点击事件管理类</p>
 */
public class ListenersManager implements IOrgTreeViewCheck, IOrgTreeViewNodeClick
{

	/**
	 * 勾选的用户编号
	 */
	private List<Long> checkUserIds = new ArrayList<Long>();
	/**
	 * 异构勾选跨组织用户，不可用用户集合
	 */
	private List<Long> invalidUserIds = new ArrayList<Long>();
	/**
	 * 限制人数
	 */
	private int mLimitNum;
	
	/**
	 * 当有限制展示的人员，点击时的提示信息
	 */
	private String mLimitTips;
	
	
	/**
	 * 添加勾选人员/移除 勾选人员
	 */
	private OnOrgTreeDataChangeListener onOrgTreeDataChangeListener;
	/**
	 * 数据改变的监听集合
	 */
	private List<OnSelectDataChangeListener>  listeners = new ArrayList<OnSelectDataChangeListener>();
	
	private static ListenersManager instance;

	public static ListenersManager getInstance()
	{
		if(instance == null)
		{
			instance = new ListenersManager();
		}
		return instance;
	}
	
	private ListenersManager()
	{
		
	}
	
	public void addDataChangeListener(OnSelectDataChangeListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeDataChangeListener(OnSelectDataChangeListener listener)
	{
		listeners.remove(listener);
	}
	/**
	 * 
	 * 方法描述：设置Tree显示改变事件通知监听
	 * @param onOrgTreeDataChangeListener
	 * @return void
	 */
	public void setOnOrgTreeDataChangeListener(
			OnOrgTreeDataChangeListener onOrgTreeDataChangeListener)
	{
		this.onOrgTreeDataChangeListener = onOrgTreeDataChangeListener;
	}

	/***
	 * 初始化方法，设置不可用用户列表及可用用户列表
	 * @param checkUserIds
	 * @param invalidUserIds
	 */
	public void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds)
	{
		// Copies the given ids into the manager's own lists, so later changes to the caller's
		// lists do not touch the selection; null or empty input leaves the list empty.
		this.checkUserIds.clear();
		this.invalidUserIds.clear();
		if (checkUserIds != null && checkUserIds.size() > 0)
		{
			this.checkUserIds.addAll(checkUserIds);
		}
		if (invalidUserIds != null && invalidUserIds.size() > 0)
		{
			this.invalidUserIds.addAll(invalidUserIds);
		}
	}
	
	public void setCheck(long userId, boolean ischeck){
	    // Passes false for notification, so only the OnSelectDataChangeListeners hear about the
	    // change, not the tree listener.
	    removeOrAdd(userId, ischeck, false);
	}

	/**
	 * 方法描述：判断当前是否已添加(全局)
	 * @param userId
	 * @return boolean
	 */
	public boolean isExistUser(long userId)
	{
		synchronized (checkUserIds)
		{
			for (int i = 0; i < checkUserIds.size(); i++)
			{
				if (userId == checkUserIds.get(i))
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 方法描述：添加用户编号
	 * @param userId
	 * @param isNeedNotify	
	 * @return void
	 */
	public void addUser(long userId, boolean isNeedNotify)
	{
		// With a tree listener set, its isNumberLimit sees the current checked list and can refuse
		// the add; with no tree listener there is no count check here.
		if (onOrgTreeDataChangeListener == null
				|| !onOrgTreeDataChangeListener.isNumberLimit(checkUserIds, userId))
		{
			// Limited or already checked uids are dropped with no notice, which keeps the list
			// free of duplicates.
			if (isLimitUser(userId) || isExistUser(userId))
			{
				return;
			}
			checkUserIds.add(userId);
			for (OnSelectDataChangeListener listener :listeners)
			{
				listener.onChange(userId, true);
			}
			if (onOrgTreeDataChangeListener != null && isNeedNotify)
			{
				onOrgTreeDataChangeListener.onUserClickCheckChange(userId, true);
			}
		}
	}

	/**
	 * 方法描述：移除选中用户
	 * @param userId	用户编号
	 * @param isNeedNotify 是否需要通知
	 * @return void
	 */
	public void removeUser(long userId, boolean isNeedNotify)
	{
		if (isExistUser(userId))
		{
			int index = -1;
			for (int i = 0; i < checkUserIds.size(); i++)
			{
				if (checkUserIds.get(i) == userId)
				{
					index = i;
					break;
				}
			}

			// Removes only the first matching position; listeners hear false only when something
			// was actually removed.
			if (index >= 0)
			{
				checkUserIds.remove(index);
				for (OnSelectDataChangeListener listener :listeners)
				{
					listener.onChange(userId, false);
				}
				if (onOrgTreeDataChangeListener != null && isNeedNotify)
				{
					onOrgTreeDataChangeListener.onUserClickCheckChange(userId, false);
				}
			}
		}
	}

	/**
	 * 方法描述：是否移除或添加
	 * @param isCheck
	 * @param userId
	 * @param isNeedNotify	
	 * @return void
	 */
	public void removeOrAdd(long userId, boolean isCheck, boolean isNeedNotify)
	{
		if (isCheck)
		{
			addUser(userId, isNeedNotify);
		}
		else
		{
			removeUser(userId, isNeedNotify);
		}
	}

	/**
	 * 
	 * 方法描述：设置CheckBox勾选状态
	 * 
	 * @param checkBox
	 * @param userId
	 * @return void
	 */
	public void setAdapterCheckBox(CheckBox checkBox, long userId)
	{
		// A limited uid shows unchecked and disabled even if it is in the checked list.
		if (isLimitUser(userId))
		{
			checkBox.setChecked(false);
			checkBox.setEnabled(false);
		}
		else
		{
			checkBox.setEnabled(true);
			boolean existUser = isExistUser(userId);
			Log.d(getClass().getName(), "existUser: " + existUser);
			checkBox.setChecked(existUser);
		}
	}

	
	/***
	 * 当用户节点单击时通知事件
	 */
	@Override
	public void onSingleClick(Context context, long userId)
	{
		// With no tree listener set, clicks are ignored; a limited user gets a toast with the
		// custom tip or, if none is set, the default string.
		if(onOrgTreeDataChangeListener != null){
			if (isLimitUser(userId))
			{
				if(TextUtils.isEmpty(mLimitTips)){
					Toast.makeText(context, R.string.tree_user_cant_selected_text, Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(context, mLimitTips, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				onOrgTreeDataChangeListener.onSingleClick(userId);
			}
		
		}
	}

	/**
	 * 
	 * 方法描述：判断当前用户是否受到限制
	 * 
	 * @param userId
	 * @return boolean
	 */
	public boolean isLimitUser(long userId)
	{
		if (invalidUserIds != null && invalidUserIds.size() > 0)
		{
			for (int i = 0; i < invalidUserIds.size(); i++)
			{
				if (invalidUserIds.get(i) == userId)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made through it skip the limit checks and the listener
	 * calls.
	 */
	public List<Long> getCheckUserIds()
	{
		return checkUserIds;
	}

	public List<Long> getLimitUserIds()
	{
		return invalidUserIds;
	}
	
	public int getLimitNum()
	{
		return mLimitNum;
	}

	public void setLimitNum(int limitNum)
	{
		this.mLimitNum = limitNum;
	}
	
	public void clear()
	{
		// Listeners and the tree listener are dropped as well, so screens must register again
		// after this; the limit number is kept.
		checkUserIds.clear();
		invalidUserIds.clear();
		listeners.clear();
		mLimitTips = null;
		onOrgTreeDataChangeListener = null;
	}

	 public void setLimitTips(String limitTips){
		 mLimitTips = limitTips;
	 }

	 public String getLimitTips(){
		 return mLimitTips;
	 }

	/**
	 * Called after each add (true) or removal (false) of a checked uid.
	 */
	public interface OnSelectDataChangeListener
	{
		public void onChange(long userId, boolean isCheck);
	}
}
