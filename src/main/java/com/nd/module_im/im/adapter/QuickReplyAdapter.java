/*
 * Feeds quick reply texts from a QuickReplyBean into a ListView-style widget, reusing
 * QuickReplayItemView rows. A row is drawn checked when its position is in checkedPositions.
 * toggleChecked flips one position and refreshes; clearChecked empties the list without
 * refreshing.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.bean.QuickReplyBean;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends BaseAdapter {

	private Context context;

	private QuickReplayItemView.ItemState itemClickListener;

	private QuickReplyBean quickReply;

	/**
	 * Holds positions as Integer objects, so lookups and removal must go through Integer.valueOf.
	 */
	private List<Integer> checkedPositions = new ArrayList<Integer>();

	public QuickReplyAdapter(Context context, QuickReplyBean quickReply) {
		this.quickReply = quickReply;
		this.context = context;
	}

	/**
	 * Does not refresh the list; callers must notify after swapping the bean.
	 */
	public void setQuickReply(QuickReplyBean quickReply) {
		this.quickReply = quickReply;
	}

	public void toggleChecked(int position) {
		if (this.checkedPositions == null) {
			this.checkedPositions = new ArrayList<Integer>();
		}
		// 检查当前被选中的positions列表中是否有当前position，有则删除，否则添加。
		if (checkedPositions.contains(position)) {
			// Integer.valueOf selects remove(Object). A bare int would remove by index, so
			// toggling position 3 in [3] would throw instead.
			checkedPositions.remove(Integer.valueOf(position));
		} else {
			checkedPositions.add(Integer.valueOf(position));
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so rows keep their marks until the next refresh.
	 */
	public void clearChecked() {
		if (this.checkedPositions != null) {
			this.checkedPositions.clear();
		}
	}

	/**
	 * Returns the live list, so edits by the caller change what getView draws.
	 */
	public List<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	// 默认回复的点击监听
	public void setItemClickListener(QuickReplayItemView.ItemState itemClickListener) {
		this.itemClickListener = itemClickListener;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return quickReply.size();
	}

	@Override
	public Object getItem(int position) {
		return quickReply.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused convertView is assumed to be a QuickReplayItemView, as getView only ever
		// creates that kind.
		QuickReplayItemView itemView = (QuickReplayItemView) convertView;
		if (itemView == null) {
			itemView = new QuickReplayItemView(this.context);
		}
		itemView.bindData(this.quickReply.get(position).getText(), itemClickListener);
		itemView.setItemIsChecked(checkedPositions == null ? false : checkedPositions.contains(Integer
				.valueOf(position)));

		return itemView;
	}
}
