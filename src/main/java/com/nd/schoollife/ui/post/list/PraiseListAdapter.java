/*
 * Renders a paged list of praise entries, each row showing the praising user's name, a relative
 * time and an avatar, all looked up from the entry's interaction uid. Rows are read from the
 * inherited getList(), and each view is recycled through a holder kept in its tag. Duplicate
 * checks go through isSameUser, which here reports every pair as different.
 */
package com.nd.schoollife.ui.post.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.ui.common.util.AvatarLoader;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PraiseListAdapter extends CommonPageCtrlAdapter {
	
	private Context context;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	int selectedPosition = -1;
	
	@Override
	protected boolean isDuplicate(Object obj1, Object obj2) {
		// Both arguments are cast to PraiseUser, so the paged list must hold only PraiseUser items
		// or this throws ClassCastException.
		return isSameUser((PraiseUser)obj1, (PraiseUser)obj2);
	}
	
	public PraiseListAdapter(Context ctx, CommonPageInfo page, Object adapterInfo) {
		super(ctx, page);
		context = ctx;
		// never runs; only references Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public int getCount() {
		return  getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id stays tied to a row only while the list order
		// is unchanged.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// The layout is inflated and its three child views are looked up once per new row; a
		// recycled row reuses the holder stored in its tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.forum_post_praise_list_item, null);

			holder.headView = (CircleImageView) convertView.findViewById(R.id.civ_praise_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_praise_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_praise_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PraiseUser pui = (PraiseUser) getList().get(position);

		// If the entry or its interaction is null, the row is left untouched, so a recycled view
		// keeps whatever name, time and avatar it already shows.
		if (pui != null && pui.getInterAction() != null) {
			// 显示用户名
			UserAdapterHelper.displayUser(pui.getInterAction().getUid(), holder.nameText);
			
			// 显示赞时间
			CmtIrtInterAction cii = pui.getInterAction();
			if (cii != null) {
				// The outer check already excludes a null interaction, so the uid lookups before and
				// after this line are safe.
				holder.timeText.setText(TimeFormatUtils.getRelativeTime(context, cii.getOpTime().getTime()));
			}
			// 显示头像
			AvatarLoader.displayAvatar(context, pui.getInterAction().getUid(), holder.headView);
		}

		return convertView;
	}
	
	/**
	 * 判断赞列表中两个Item是否相同，允许被覆写；
	 * 返回false：表示允许显示重复的赞
	 */
	protected boolean isSameUser(PraiseUser iPraiseA, PraiseUser iPraiseB) {
		// Because this always returns false, isDuplicate never drops an entry; a subclass must
		// override this to collapse repeated praises by the same user.
		return false;
	}
	
	/**
	 * Holds one row's avatar, name and time views; one instance is created per inflated row and
	 * stored as that row's tag.
	 */
	private static class ViewHolder {
		CircleImageView headView;
		TextView nameText;
		TextView timeText;

		private ViewHolder() {
			// never runs; only references Hack
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
