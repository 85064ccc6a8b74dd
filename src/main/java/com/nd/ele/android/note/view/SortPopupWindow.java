/*
 * Drop-down popup listing sort options in a RecyclerView. initPop builds the content view, window
 * settings and adapter from the given items, and it must run before showPopupWindow, which toggles
 * the window under an anchor view. The adapter marks one row as selected. A row click closes the
 * popup, passes the position and item to the PopMenuListener, and moves the selection to that row.
 */
package com.nd.ele.android.note.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.model.SortItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SortPopupWindow extends PopupWindow {

	private RecyclerView rvSort;

	private View contentView;
	private Context context;
	private PopMenuListener popMenuListener;

	public SortPopupWindow(Context context) {
		super(context);
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void initPop(PopMenuListener popMenuListener,List<SortItem> sortItems) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.ele_note_popup_sort, null);

		rvSort = (RecyclerView) contentView.findViewById(R.id.rv_sort);
		this.popMenuListener = popMenuListener;
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the background drawable set below, this lets a touch outside the popup
		// dismiss it.
		this.setOutsideTouchable(true);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		SortAdapter madapter = new SortAdapter(sortItems, context);
		rvSort.setLayoutManager(new LinearLayoutManager(context));
		rvSort.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, context.getResources().getColor(R.color.color8)));
		rvSort.setAdapter(madapter);

		this.update();
		// Alpha is 0, so the window background is fully transparent and only the inflated layout
		// shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Shows the popup below parent with no offset when it is hidden, and dismisses it otherwise.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}



	class ViewHolder extends RecyclerView.ViewHolder {

		private TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.textView);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	class SortAdapter extends RecyclerView.Adapter<ViewHolder> {

		List<SortItem> items;
		/**
		 * Index of the row drawn as selected, starting at the first row.
		 */
		int selectPosition = 0;
        Context mContext;
		public  SortAdapter(List<SortItem> items, Context mContext){
			this.items = items;
            this.mContext = mContext;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.ele_note_sort_item, null));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final SortItem item = items.get(position);
			holder.textView.setText(item.getItemName());
			holder.textView.setSelected(position == selectPosition);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View view) {
					// Every click closes the popup, but the selection only moves when a listener
					// is set.
					dismiss();
					if (popMenuListener != null) {
						popMenuListener.onClick(position, item);
						selectPosition = position;
						notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public long getItemId(int i) {
			// Item ids are the positions themselves.
			return i;
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public void setItems(List<SortItem> items) {
			// Stores a copy, so later changes to the caller's list do not affect the adapter.
			this.items = new ArrayList<>(items);
		}
	}

	public interface PopMenuListener {
		void onClick(int position, SortItem item);
	}
}
