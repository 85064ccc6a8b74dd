/*
 * Feeds a RecyclerView grid of albums for one owner: an optional header at position 0, one cell
 * per album, then an add-album footer. getItemViewType maps each adapter position to head, album,
 * margin-album or footer. onBindViewHolder subtracts one when a header exists, so every callback,
 * the long-click highlight and toggleOperateLayer use indexes into the album list rather than
 * adapter positions. The footer is counted when the owner is a community and the user holds the
 * create RBAC entry, or when the owner is the current user. The listeners, header and long-click
 * state are read at bind time, so changes take effect on the next bind.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.pilotalbumext.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AlbumDisplayAdapter extends RecyclerView.Adapter {

	/**
	 * View-type codes returned by getItemViewType and read back in onCreateViewHolder;
	 * TYPE_SET_MARGIN is an ordinary album cell that also gets a bottom margin.
	 */
	public static final int TYPE_HEAD = 1;
	public static final int TYPE_ITEM = 2;
	public static final int TYPE_FOOT = 3;
	public static final int TYPE_SET_MARGIN = 4;
	private Context mContext;
	private final List<Album> data;
	/**
	 * Data index, not adapter position, of the album whose rename/delete layer is open; -1 matches
	 * no index, so no layer is open.
	 */
	private int mLongClickPosition = -1;
	private View mHeadView;
	/**
	 * Title view of the default album (category 1), captured on the first bind while the guide
	 * preference is on, then handed out by getDefaultAlbumTitleTv.
	 */
	private TextView tvDefaultAlbumTitle;
	private String mBizContextId;
	/**
	 * Only consulted when data is empty: it decides whether an empty list still reports the header
	 * and footer rows.
	 */
	private boolean isShowFooterView = false;
	/**
	 * Gates onItemLongClick; the long-click listener still consumes the event when this is false.
	 */
	private boolean isLongClickAble = false;

	private OnItemClickListener mOnItemClickListener;
	private OnItemRenameAlbumListener mOnItemRenameListener;
	private OnItemDeleteAlbumListener mOnItemDeleteAlbumListener;
	private OnFooterViewClickInterface mOnFooterViewClickInterface;

	//承载相册列表的所有者对象
	private final AlbumOwner mOwner;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	public interface OnItemDeleteAlbumListener {
		void onItemDeleteAlbum(View view, int position);
	}

	public interface OnItemRenameAlbumListener {
		void onItemRename(View view, int position);
	}

	public interface OnFooterViewClickInterface {
		void onFootViewClickLintener();
	}

	public AlbumDisplayAdapter(Context context, List data, AlbumOwner owner, String bizContextId) {
		mBizContextId = bizContextId;
		mContext = context;
		this.data = data;
		mOwner = owner;
	}

	//当有header时候需要调用此方法
	public void addHeaderView(View headView) {
		// Set this before the adapter is attached or notified, because getItemViewType,
		// getItemCount, isSetMarginItem and the index shift in onBindViewHolder all branch on
		// whether a header exists.
		mHeadView = headView;
	}

	@Override
	public int getItemViewType(int position) {

		// Without a header, albums occupy 0..size-1 and every later position falls through to
		// TYPE_FOOT.
		if (null == mHeadView) {
			if (position < data.size()) {
				// 如果是最后一个位置需要设置margin
				return isSetMarginItem(position)?TYPE_SET_MARGIN:TYPE_ITEM;
			}
		} else {
			if (position == 0) {
				return TYPE_HEAD;
			} else if(position > data.size()){
				return TYPE_FOOT;
			} else if (position <= data.size()) {
				// 如果是最后一个位置需要设置margin
				return isSetMarginItem(position) ? TYPE_SET_MARGIN : TYPE_ITEM;

			}
		}
		return TYPE_FOOT;
	}

	/**
	 * Marks the last album when the album count is odd, so that cell gets the extra bottom margin;
	 * with 3 albums this is true only at position 3 with a header, or position 2 without one.
	 */
	public boolean isSetMarginItem(int position) {
		if(mHeadView == null){
			return (data.size() % 2 == 1) && (position == (data.size() - 1));
		}else{
			return (data.size() % 2 == 1) && (position == data.size());
		}
	}

	@Override
	public int getItemCount() {
		// An empty list shows nothing, not even the header, unless setIsShowFooterView(true) was
		// called.
		if(data.isEmpty() && !isShowFooterView){
			return 0;
		} else {
			int count = data.size();
			if (null != mHeadView) {
				count += 1;
			}
			// Footer slot: a community owner needs the create RBAC entry for mBizContextId, any
			// other owner must be the current user; e.g. 3 albums, a header and the user's own
			// list give 5.
			if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwner.getType())) {
				if(RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_album_create")){
					count += 1;
				}
			} else if(ImUtil.isCurrentUser(mOwner.getUri())){
				count += 1;
			}
			return count;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		RecyclerView.ViewHolder recyclerViewHolder = null;
		if (i == TYPE_HEAD) {
			// The header holder wraps the single mHeadView given to addHeaderView, so only one
			// header row can exist.
			recyclerViewHolder = new HeadViewHolder(mHeadView);
		} else {
			View view;
			if (i == TYPE_FOOT) {
				view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main_add_album, viewGroup, false);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_main, viewGroup, false);
			}
			recyclerViewHolder = new ItemViewHolder(view);
			//解决当添加相册item并且相册列表为单数情况的布局问题
			if (i == TYPE_FOOT || i == TYPE_SET_MARGIN) {
				ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, DimenUtils.dip2px(viewGroup.getContext(), 65));
				view.setLayoutParams(layoutParams);
			}
		}

		return recyclerViewHolder;
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		if (getItemViewType(position) == TYPE_HEAD) {
			return;
		}

		final ItemViewHolder itemHolder = (ItemViewHolder) holder;

		if (getItemViewType(position) == TYPE_FOOT) {
			// throttleFirst passes the first click and drops any further clicks for one second, so
			// a double tap fires the footer callback once.
			RxView.clicks(itemHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

				@Override
				public void call(Void aVoid) {
					if(mOnFooterViewClickInterface != null){
						mOnFooterViewClickInterface.onFootViewClickLintener();
					}
				}
			});
			return;

		} else if (getItemViewType(position) == TYPE_ITEM || getItemViewType(position) == TYPE_SET_MARGIN) {

			if (null != mHeadView) {
				// Converts to a data index, so the callbacks and the mLongClickPosition comparison
				// refer to the album list rather than to adapter positions.
				position--;
			}
			Album album = data.get(position);
            // 根据点击事件，切换操作页面布局（重命名、删除）
            toggleOperateLayer(itemHolder, position);

			if (mOnItemDeleteAlbumListener != null) {
				// Final copy for the subscription; it holds the data index, not the adapter
				// position.
				final int clickPosition = position;
				RxView.clicks(itemHolder.tvDeleteAlbum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

					@Override
					public void call(Void aVoid) {
						mOnItemDeleteAlbumListener.onItemDeleteAlbum(holder.itemView, clickPosition);
					}
				});
			}

			if (mOnItemRenameListener != null) {
				final int clickPosition = position;
				RxView.clicks(itemHolder.tvRenameAlbum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

					@Override
					public void call(Void aVoid) {
						mOnItemRenameListener.onItemRename(holder.itemView, clickPosition);
					}
				});
			}

			if (null != album) {
				// Category 1 and 3 albums show fixed localized titles; all other titles are cut
				// with a trailing ellipsis to fit the cell.
				if (album.getCategory() == 1) {
					itemHolder.tvTitle.setText(R.string.cloudalbum_default_album);
				} else if(album.getCategory() == 3){
					itemHolder.tvTitle.setText(R.string.cloudalbum_portrait_my_portrait);
				} else {
					// Width for the title: half the window width minus the name decoration on both
					// sides and the grid spacing.
					int windowContentW = DimenUtils.getWindowWidth(mContext) / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_main_album_name_item_decoration) * 2
							- mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_staggered_grid_spacing_item_decoration);
					CharSequence ellipsize = TextUtils.ellipsize(album.getTitle(), itemHolder.tvTitle.getPaint(), windowContentW, TextUtils.TruncateAt.END);
					CommonUtils.setTextWithEmotion(itemHolder.tvTitle, ellipsize.toString());
				}
				if(album.getCategory() == 3){
					// Each branch sets badge visibility, title color and image explicitly, because
					// a recycled holder may still carry another category's state.
					itemHolder.tvPilotLogo.setVisibility(View.GONE);
					itemHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color1));
					// Only category 3 resets to a default drawable when there is no cover. The
					// other branches clear the image instead.
					if(album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())){
						String thumbUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
						ImageUtils.showImage(itemHolder.ivPhoto, thumbUrl);
					} else {
						itemHolder.ivPhoto.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
					}
				} else if(album.getCategory() == 4 &&
						!album.getPilotAlbumId().equals("0")){
					// Reached only for category 4 albums whose pilot id is not "0"; the extension
					// is looked up for this owner, data scope and the business type of
					// mBizContextId.
					String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
					//根据目标所在系统获取试点相册扩展实例
					PilotAlbumExt pilotAlbumExt = PilotAlbumExtDao.getPilotAlbumExtById(mContext, album.getPilotAlbumId(), mOwner,
							CloudalbumAppUtil.getDataScope(),
							bizType);
					// The recommendation badge shows only when an extension exists with status 0
					// or 1 and the album belongs to the current user; every other case hides it.
					if (pilotAlbumExt != null &&
							pilotAlbumExt.getStatus() > -1 &&
							pilotAlbumExt.getStatus() < 2 &&
							ImUtil.isCurrentUser(album.getUserId())) {
						itemHolder.tvPilotLogo.setVisibility(View.VISIBLE);
					} else {
						itemHolder.tvPilotLogo.setVisibility(View.GONE);
					}
					itemHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color17));
					if(album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())){
						String thumbUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
						ImageUtils.showImage(itemHolder.ivPhoto, thumbUrl);
					} else {
						// Without a cover the image is cleared, so a recycled holder does not keep
						// the previous album's picture.
						itemHolder.ivPhoto.setImageDrawable(null);
					}
				} else {
					itemHolder.tvPilotLogo.setVisibility(View.GONE);
					itemHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color1));
					if(album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())){
						String thumbUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
						ImageUtils.showImage(itemHolder.ivPhoto, thumbUrl);
					} else {
						itemHolder.ivPhoto.setImageDrawable(null);
					}
				}
			}

			if (null != mOnItemClickListener) {
				final int clickPosition = position;
				RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

					@Override
					public void call(Void aVoid) {
						mOnItemClickListener.onItemClick(holder.itemView, clickPosition);

					}
				});

				// Returns true even when long clicks are disabled, so a long press never also
				// triggers the normal click.
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						//判断当前相册列表是否处于可长按状态，如果处于可长按状态则回调 OnItemLongClick 方法
						if(isLongClickAble) {
							mOnItemClickListener.onItemLongClick(holder.itemView, clickPosition);
						}
						return true;
					}
				});
			}

			//记录默认相册的标题控件，用于显示引导
			if (null != album && album.getCategory() == 1) {
				// Only the first default-album title seen is kept, and only while the guide
				// preference is on.
				if (isShowDefaultAlbumGuide(mContext) && null == tvDefaultAlbumTitle) {
					tvDefaultAlbumTitle = itemHolder.tvTitle;
				}
			}
		}
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		//照片
		public ImageView ivPhoto;
		//标题
		public TextView tvTitle;
		//试点推荐
		public TextView tvPilotLogo;
		//操作层
		public LinearLayout rlOperateAlbum;
		//重命名
		public TextView tvRenameAlbum;
		//删除
		public TextView tvDeleteAlbum;


		public ItemViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(final View view) {
			tvTitle = ((TextView) view.findViewById(R.id.tv));
			ivPhoto = ((ImageView) view.findViewById(R.id.iv_photo));
			rlOperateAlbum = ((LinearLayout)view.findViewById(R.id.rl_operate_album));
			tvDeleteAlbum = ((TextView)view.findViewById(R.id.tv_delete_album));
			tvRenameAlbum = ((TextView)view.findViewById(R.id.tv_rename_album));
			tvPilotLogo = ((TextView) view.findViewById(R.id.tv_pilot_recommendation_logo));


		}
	}


	class HeadViewHolder extends RecyclerView.ViewHolder {

		public HeadViewHolder(View view) {
			super(view);
		}
	}

	public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setOnItemDeleteListener(OnItemDeleteAlbumListener mOnItemDeleteAlbumListener) {
		this.mOnItemDeleteAlbumListener = mOnItemDeleteAlbumListener;
	}

	public void setmOnItemRenameListener(OnItemRenameAlbumListener mOnItemRenameListener) {
		this.mOnItemRenameListener = mOnItemRenameListener;
	}

	/**
	 * Takes a data index, the same value passed to onItemLongClick; the operate layer changes only
	 * once the row is rebound.
	 */
	public void setLongClickPosition(int position) {
		mLongClickPosition = position;
	}


	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setIsShowFooterView(Boolean isShowFooterView) {
		this.isShowFooterView = isShowFooterView;
	}


	/**
	 * 根据点击事件，切换操作页面布局（重命名、删除）
	 * @param itemHolder
	 * @param position
	 */
	private void toggleOperateLayer(ItemViewHolder itemHolder, int position) {
		// For community owners the rename and delete buttons follow their RBAC entries; for other
		// owners their visibility stays as inflated or as set by an earlier bind.
		if(mLongClickPosition == position) {
			itemHolder.rlOperateAlbum.setVisibility(View.VISIBLE);
			if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwner.getType())) {
				if (RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_album_rename")) {
					itemHolder.tvRenameAlbum.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvRenameAlbum.setVisibility(View.GONE);
				}
				if (RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_album_delete")) {
					itemHolder.tvDeleteAlbum.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvDeleteAlbum.setVisibility(View.GONE);
				}
			}
		} else {
			itemHolder.rlOperateAlbum.setVisibility(View.GONE);
		}
	}

	public void setOnFooterViewClickInterface(OnFooterViewClickInterface footerViewClick){
		this.mOnFooterViewClickInterface = footerViewClick;
	}

    /**
     * 获取是否显示默认相册引导页面
     * @return
     */
    public boolean isShowDefaultAlbumGuide(Context context) {
		// Defaults to true when the preference was never written, so the guide shows until
		// something stores false.
		return SharedPreferenceUtil.getBooleanPreference(context, "guide_info", "is_show_defaultalbum_guide", true);
	}

	/**
	 * 获取当前头部子view
	 * @return
     */
	public View getHeaderView(){
		return mHeadView;
	}

	/**
	 * 获取数据
	 * @return
	 */
	public ArrayList<Album> getData(){
		// The list given to the constructor must be an ArrayList or this cast throws
		// ClassCastException; callers receive the same list the adapter reads, so edits need a
		// notify call.
		return  (ArrayList<Album>) data;
	}

	/**
	 * 获取默认相册的标题
	 * @return
     */
	public TextView getDefaultAlbumTitleTv() {
		return tvDefaultAlbumTitle;
	}

	/**
	 * 判断是否有头部子view
     */
	public boolean hasHeadView(){
		return null != mHeadView;
	}

    /**
     * 设置相册是否可长按
     * @param isLongClick
     */
	public void setLongClickable(boolean isLongClick) {
		isLongClickAble = isLongClick;
	}

	public int getLongClickPosition() {
		return mLongClickPosition;
	}

}
