/*
 * Shows app box categories in a RecyclerView by flattening them into one list of category headers,
 * app items and separator rows, each mapped to its own view type and layout. With a
 * GridLayoutManager, apps fill four cells per row while headers and separators span the full row.
 * Each app cell shows its icon, name and a badge read from the item's extObj, which the presenter
 * sets through the live list from getDatas before refreshing. Taps on an app go to the
 * OnItemClickLitener given at construction.
 */
package com.nd.android.sdp.extend.appbox_ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.appbox.model.AppBaseType;
import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.AppboxConfig;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeValue;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AppListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Flattened rows: for each category its AppCategory header, then its items, then a plain
     * AppBaseType as separator.
     */
    private final List<AppBaseType> mDatas = new ArrayList<>();
    private static final int APP_TYPE = 1;
    private static final int APP_GROUP_TYPE = 2;
    /**
     * Grid span count; also the span a header or separator takes so it fills a whole row.
     */
    private static final int APP_ROW_COUNT = 4;//app点的排列每行多少个

    private OnItemClickLitener mListener;//点击事件

    /**
     * Any row that is neither a category nor an item gets this type, which is how the plain
     * separator rows are told apart.
     */
    private static final int APP_SEPARATE_TYPE = 0;//分隔栏

    public interface OnItemClickLitener {
        void onItemClick(AppCategoryItem recommendApp);
    }

    public AppListAdapter(final Context context, OnItemClickLitener listener) {
        mContext = context;
        mListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the live list, not a copy; changes to its items show after the next notify.
     */
    public List<AppBaseType> getDatas() {
        return mDatas;
    }

    /**
     * Sends no change notification, so the caller must refresh the adapter after this call.
     */
    public void setDates(List<AppCategory> appCategoryList, boolean isSearch) {
        // A null or empty input keeps the old rows instead of clearing them.
        if (appCategoryList == null || appCategoryList.isEmpty()) {
            return;
        }
        mDatas.clear();
        int categoryListSize = appCategoryList.size();
        for (int i = 0; i < categoryListSize; i++) {
            AppCategory category = appCategoryList.get(i);
            mDatas.add(category);
            mDatas.addAll(category.getCategoryItemList());
            AppBaseType appBaseType = new AppBaseType();
            mDatas.add(appBaseType);
            // For example, categories A with items a1,a2 and B with b1 give A,a1,a2,sep,B,b1 when
            // not searching; in search mode the trailing separator stays, giving seven rows.
            if (i == appCategoryList.size() - 1 && !isSearch) {//非搜索，最后一个不需要分隔栏
                mDatas.remove(mDatas.size() - 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only these three types come from getItemViewType, so each viewType here gets a holder.
        if (viewType == APP_TYPE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.appbox_view_app_list_grid_item, parent, false);
            viewHolder = new AppHolder(itemView);
        } else if (viewType == APP_GROUP_TYPE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.appbox_view_app_list_category_grid_item, parent, false);
            viewHolder = new AppGroupHolder(itemView);
        } else if (viewType == APP_SEPARATE_TYPE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.appbox_app_list_separate, parent, false);
            viewHolder = new SeparateHolder(itemView);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof AppHolder) {
            final AppHolder appHolder = (AppHolder) holder;
            // The cast holds because an AppHolder is only created for rows that are
            // AppCategoryItem.
            AppCategoryItem app = (AppCategoryItem) mDatas.get(i);
            ImageLoader.getInstance()
                    .displayImage(AppUtil.getCSImageUrl(app.getIcon(), CsManager.CS_FILE_SIZE.SIZE_480),
                            appHolder.image,
                            AppboxConfig.sDisplayImageOptions);
            appHolder.name.setText(app.getName());
            // Always called so a recycled cell's badge from another app is reset or hidden.
            handBadgeShow(appHolder.countText, app);
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(final View v) {
                    // The row is read again at click time using the position captured when the
                    // cell was bound.
                    AppBaseType temp = mDatas.get(i);
                    if (temp instanceof AppCategoryItem) {
                        AppCategoryItem recommendApp = (AppCategoryItem) temp;
                        if (mListener != null) {
                            mListener.onItemClick(recommendApp);
                        }
                    }
                }
            });
        } else if (holder instanceof AppGroupHolder) {
            AppGroupHolder appGroupHolder = (AppGroupHolder) holder;
            AppCategory appCategory = (AppCategory) mDatas.get(i);
            String appGroupName = appCategory.getCategoryName();

            // An empty name is written as blank text so a recycled header drops the old label.
            if (TextUtils.isEmpty(appGroupName)) {
                appGroupHolder.appCategory.setText("");
            } else {
                appGroupHolder.appCategory.setText(appGroupName);
            }
        }
    }

    /**
     * Type "0" shows a bare dot for a positive count, type "1" shows the count capped as "99+",
     * e.g. "150" becomes "99+" and "7" stays "7"; a zero or empty count, any other type, or no
     * BadgeValue hides the view.
     */
    private void handBadgeShow(@NonNull final TextView tv, final AppCategoryItem appCategoryItem) {
        if (appCategoryItem == null) return;
        Object extObj = appCategoryItem.getExtObj();
        if (extObj instanceof BadgeValue) {
            BadgeValue badgeValue = (BadgeValue) extObj;
            String count = badgeValue.getBadgeMessage();
            String type = badgeValue.getBadgeType();
            if ("0".equals(type)) {
                // The dot style shows no number, so old text from a count-style badge is cleared.
                tv.setText("");
                if (!TextUtils.isEmpty(count) && StringUtils.stringToInt(count) > 0) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }

            } else if ("1".equals(badgeValue.getBadgeType())) {
                if (!TextUtils.isEmpty(count) && StringUtils.stringToInt(count) > 0) {
                    if (StringUtils.stringToInt(count) > 99) {
                        count = "99+";
                    }
                    tv.setText(count);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Categories are checked first, then items; anything else counts as a separator.
        return mDatas.get(position) instanceof AppCategory ? APP_GROUP_TYPE : mDatas.get(position) instanceof AppCategoryItem ? APP_TYPE : APP_SEPARATE_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are only set for a grid; other layout managers use their own layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int getSpanSize(final int position) {
                    // Apps take one of the four cells, so four fit per row, while headers and
                    // separators take all four and start a new row.
                    return APP_TYPE != getItemViewType(position) ? APP_ROW_COUNT : 1;
                }
            });

        }
    }


    /**
     * Holds the icon, name and badge views that onBindViewHolder fills for each app cell.
     */
    private class AppHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView countText;

        AppHolder(final View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.app_img);
            name = (TextView) view.findViewById(R.id.app_name);
            countText = (TextView) view.findViewById(R.id.app_msg_count);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class AppGroupHolder extends RecyclerView.ViewHolder {
        private final TextView appCategory;

        AppGroupHolder(final View itemView) {
            super(itemView);
            appCategory = (TextView) itemView.findViewById(R.id.tvAppCategory);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * Separator rows carry no data, so this holder only wraps the inflated layout and binding
     * leaves it unchanged.
     */
    private static class SeparateHolder extends RecyclerView.ViewHolder {

        SeparateHolder(final View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
