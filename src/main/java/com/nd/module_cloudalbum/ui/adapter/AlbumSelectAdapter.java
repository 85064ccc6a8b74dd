/*
 * Feeds a RecyclerView from which the user picks one album: a required header at position 0, an
 * add-album cell at position 1 when the user holds GRP_ALBUM_CREATE, then the albums.
 * onBindViewHolder converts adapter positions back to data indexes, and mSelectedPosition, the
 * click callbacks and the accessibility checked state all use those indexes. hasPermission decides
 * whether the add cell exists. Group owners are checked through GroupMemberPermissionCache for the
 * current user, community owners through the create RBAC entry, any other owner type passes, and a
 * null owner fails.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.sdk.group.GroupMemberPermissionCache;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.List;

public class AlbumSelectAdapter extends RecyclerView.Adapter {

	public static final int TYPE_HEAD = 1;
	public static final int TYPE_FIRST = 2;
	public static final int TYPE_ITEM = 3;
	/**
	 * Data index of the selected album, not an adapter position; 0 selects the first album until
	 * setSelectedPosition changes it.
	 */
	public int mSelectedPosition = 0;
	private final View mHeadView;
	private Album album;
	private String mBizContextId = "";

	//承载相册列表的所有者对象
	private final AlbumOwner mAlbumOwner;

	private final Context mContext;
	private final List<Album> data;

	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);

		void onItemAddAlbum();
	}

	public AlbumSelectAdapter(Context context, AlbumOwner mAlbumOwner, List data, View headView, String bizContextId) {
		// A header is required because getItemViewType always reports position 0 as the header.
		if (headView == null) {
			throw new IllegalArgumentException("header may not be null");
		}
		mHeadView = headView;
		this.mAlbumOwner = mAlbumOwner;
		mContext = context;
		this.data = data;

		mBizContextId = bizContextId;

	}

	@Override
	public int getItemViewType(int position) {
		Log.i("getItemViewType", "position=" + position);
		if (0 == position) {
			return TYPE_HEAD;
		} else if (1 == position && hasPermission("GRP_ALBUM_CREATE")) {
			return TYPE_FIRST;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (null != mHeadView) {
			count += 1;
		}
		// With no albums only the header is counted, and the add cell is dropped even with
		// permission; e.g. 4 albums with permission give 6.
		if (null != data && data.size() > 0) {
			count += data.size();
			//判断是否有添加相册权限
			if (hasPermissionAddAlbum()) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Log.i("onCreateViewHolder", "viewType=" + i);
		if (i == TYPE_HEAD) {
			return new HeadViewHolder(mHeadView);
		} else {
			// The add cell and album cells share one layout; they differ only in what
			// onBindViewHolder puts into them.
			return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_upload, viewGroup, false));
		}
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		if (isHeader(position)) {
			return;
		}

		final ItemViewHolder itemHolder = (ItemViewHolder) holder;

		// When the user has permission, position 1 is the add cell, so every album row uses 2; the
		// value 1 is only used when position 1 is an album and no permission applies.
		int addPosition = 1 == position ? 1 : 2;

		if (getItemViewType(position) == TYPE_FIRST) {
			itemHolder.ivPhoto.setBackgroundResource(R.drawable.cloudalbum_selctor_add_album);
			itemHolder.tvTitle.setText(R.string.cloudalbum_add_album);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mOnItemClickLitener) {
						mOnItemClickLitener.onItemAddAlbum();
					}
				}
			});

			// Clears any checkable delegate left on this recycled holder by an earlier album bind.
			holder.itemView.setAccessibilityDelegate(null);
			return;

		} else if (getItemViewType(position) == TYPE_ITEM) {
			// Data index: with permission, position 2 maps to 0; without it, position 1 maps to 0.
			final int totalPosition = position - (hasPermissionAddAlbum() ? addPosition : 1);
			if (totalPosition < data.size() && totalPosition >= 0) {
				album = data.get(totalPosition);
			}

			// Compares data indexes, so only the row whose index equals mSelectedPosition shows
			// the mark.
			if(mSelectedPosition == totalPosition){
				itemHolder.ivSelected.setVisibility(View.VISIBLE);
			} else {
				itemHolder.ivSelected.setVisibility(View.GONE);
			}
			if (null != album) {
				if (album.getCategory() == 1) {
					itemHolder.tvTitle.setText(R.string.cloudalbum_default_album);
				} else {
					CommonUtils.setTextWithEmotion(itemHolder.tvTitle, album.getTitle());
				}

				if (null != album.getImage() && !TextUtils.isEmpty(album.getImage().getSrc())) {
					final String thumbUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
					ImageUtils.showImage(itemHolder.ivPhoto, thumbUrl);
				} else {
					itemHolder.ivPhoto.setImageDrawable(null);
				}
			}

			if (null != mOnItemClickLitener) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickLitener.onItemClick(holder.itemView, totalPosition);
					}
				});

				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mOnItemClickLitener.onItemLongClick(holder.itemView, totalPosition);
						// Returning false leaves the long press unconsumed, so the ordinary click
						// listener can still fire when the touch is released.
						return false;
					}
				});
			}
			setAccessibilityDelegate(holder, totalPosition);

		}
	}

	/**
	 * The checked state is read from mSelectedPosition when accessibility queries the node, not at
	 * bind time.
	 */
	private void setAccessibilityDelegate(RecyclerView.ViewHolder holder, final int position) {
		holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setCheckable(true);
				info.setChecked(mSelectedPosition == position);
			}
		});
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		public TextView tvTitle;
		//头像视图
		public SquareImageView ivPhoto;
		//是否选中
		public ImageView ivSelected;

		public ItemViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(final View view) {
			tvTitle = ((TextView) view.findViewById(R.id.tv));
			ivPhoto = ((SquareImageView) view.findViewById(R.id.iv_photo));
			ivSelected = ((ImageView) view.findViewById(R.id.iv_selected));
		}
	}


	class HeadViewHolder extends RecyclerView.ViewHolder {

		public HeadViewHolder(View view) {
			super(view);
		}
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * 判断是否有添加相册权限
	 *
	 * @return
	 */
	private boolean hasPermissionAddAlbum() {
		return hasPermission("GRP_ALBUM_CREATE");
	}

	/**
	 * 判断当前用户是否有任一权限
	 *
	 * @param perms 权限点
	 */
	public boolean hasAnyPermissionsOf(String... perms) {
		// Same owner rules as hasPermission, except that community owners are not checked against
		// RBAC and pass.
		if (mAlbumOwner == null) {
			return false;
		}

		String groupType = mAlbumOwner.getType();

		if (groupType.equals("OWNER_TYPE_GROUP")) {
			String login_user = ImUtil.getCurrentUidStr();
			return GroupMemberPermissionCache.getInstance().hasAnyPermission(mAlbumOwner.getUri(), login_user, perms);
		}

		return true;
	}


	/**
	 * 判断是否拥有此权限
	 *
	 * @param permis 权限码
	 * @return true:开启权限，false不开启权限
	 */
	public boolean hasPermission(String permis) {

		if (null == mAlbumOwner) {
			return false;
		}

		String ownerType = mAlbumOwner.getType();

		//组类型按组成员权限判断
		if (ownerType.equals("OWNER_TYPE_GROUP")) {
			String login_user = ImUtil.getCurrentUidStr();
			return GroupMemberPermissionCache.getInstance().hasPermission(mAlbumOwner.getUri(), login_user, permis);
		}
		//社区，取权限RBAC
		else if (mAlbumOwner.getType().equalsIgnoreCase("OWNER_TYPE_COMMUNITY")) {
			// For community owners the permis argument is not consulted; only the album-create
			// RBAC entry for mBizContextId decides.
			if(RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_album_create")){
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// The selection marks refresh only after the caller notifies the adapter.
		mSelectedPosition = selectedPosition;
	}

	/**
	 * 判断是否header
	 * @param position
	 * @return
	 */
	public boolean isHeader(int position) {
		// True only at position 0.
		return TYPE_HEAD == getItemViewType(position);
	}

}
