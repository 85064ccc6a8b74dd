/*
 * Builds one option row per VoteItem of a vote being published and stacks the rows in a
 * LinearLayout. It keeps a parallel list of inflated rows that is reused rather than recreated.
 * setList and add extend that row list as items appear, and notifyDataSetChanged then clears the
 * container and rebinds every row in item order through getView. Each row's text field writes
 * edits straight back into its VoteItem. The add-image and delete icons hand the shared item list,
 * the item and its index to the listener, and getEditTextList exposes the rows' text fields in
 * item order.
 */
package com.nd.sdp.android.ndvote.module.votepublish.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.config.VoteImageLoader;
import com.nd.sdp.android.ndvote.util.ImageLoaderUtil;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VotePublishOptionsViewAdapter {
    private Context mContext;
    private List<VoteItem> mList;
    /**
     * Row i belongs to item i of mList; rows are only appended here, so after a shorter list is
     * set the extra rows remain but are not added to the container.
     */
    private List<View> mViewList = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean isPicType = false;
    private LinearLayout mContainer;
    private OnPublishOptionsAdapterListener mListener;

    VotePublishOptionsViewAdapter(Context context, LinearLayout container, OnPublishOptionsAdapterListener listener, boolean isPic) {
        mContext = context;
        mContainer = container;
        mListener = listener;
        isPicType = isPic;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    /**
     * Copies each item's text into its char field so getView can display it, and inflates rows
     * only for indices beyond those already built; e.g. with 2 rows and 4 items, rows 2 and 3 are
     * created. A null or empty list leaves the container as it was.
     */
    public void setList(List<VoteItem> list) {
        mList = list;

        if (mList != null && mList.size() > 0) {
            int viewItemCount = mViewList.size();
            int voteItemCount = mList.size();
            for (int i = 0; i < voteItemCount ; i++) {
                VoteItem item = list.get(i);
                if (item.getItemText() != null) {
                    item.setItemChar(item.getItemText());
                }
                if (i >= viewItemCount) {
                    View view = getView(i, null);
                    mViewList.add(view);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the item and a freshly bound row at index getCount() - 1, then rebinds all rows,
     * because delete-icon visibility depends on the total count and earlier rows must pick it up.
     */
    public void add(VoteItem item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (item.getItemText() != null) {
            item.setItemChar(item.getItemText());
        }
        mList.add(item);
        mViewList.add(getView(getCount() - 1, null));
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the container from scratch so row order, position tags, click listeners and delete
     * icons match the current list; it expects mViewList to hold at least as many rows as mList
     * has items.
     */
    void notifyDataSetChanged() {
        mContainer.removeAllViews();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                View view = mViewList.get(i);
                view = getView(i, view);
                mContainer.addView(view);
            }
        }
    }
    /**
     * Inflates and wires a row when convertView is null, otherwise reuses its holder; in both
     * cases the EditText's tag is set to position, which the text watcher reads on every edit to
     * find its item.
     */
    private View getView(int position, View convertView) {
        View view = convertView;
        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.ndvote_vote_publish_options_list_item, null);
            holder = new ViewHolder();

            holder.addIcon = (ImageView) view.findViewById(R.id.ndvote_publish_options_list_item_pic);
            holder.itemText = (EditText) view.findViewById(R.id.ndvote_publish_options_list_item_text);
            holder.itemText.setTag(Integer.valueOf(position));
            holder.delIcon = (ImageView) view.findViewById(R.id.ndvote_publish_options_list_item_delItem);
            // option item监听文字变化
            holder.itemText.addTextChangedListener(new VoteTextWatcher(holder.itemText, 50, editable -> {
                // The tag is used instead of the captured position because the tag is refreshed on
                // every rebind, while this watcher is attached only once when the row is inflated.
                int itemPosition = (Integer) holder.itemText.getTag();
                if (!TextUtils.isEmpty(editable.toString())) {
                    mList.get(itemPosition).setItemText(editable.toString());
                } else {
                    mList.get(itemPosition).setItemText("");
                }
                // The Editable itself is stored as the char field, so a later rebind shows the
                // text exactly as typed.
                mList.get(itemPosition).setItemChar(editable);
            }));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.itemText.setTag(Integer.valueOf(position));
        }

        final VoteItem item = mList.get(position);

        if (isPicType) {    // 如果是图片投票 则显示添加图片控件
            holder.addIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDentryId())) {
                String uri = ImageLoaderUtil.getFilePath(item.getDentryId());
                ImageLoader.getInstance().displayImage(uri, holder.addIcon, VoteImageLoader.getVoteImgOptions());
            } else {
                holder.addIcon.setImageResource(R.drawable.ndvote_add_photo_selector);
            }
            // Click listeners are replaced on every bind, so the captured item and position follow
            // the row's latest binding.
            holder.addIcon.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAddItemImg(mList, item, position);
                }
            });
        } else {
            holder.addIcon.setVisibility(View.GONE);
        }

        // Empty text shows a numbered hint instead; e.g. position 0 gives a hint beginning "1、"
        // followed by the option hint string.
        CharSequence s = item.getItemChar();
        if (!TextUtils.isEmpty(s)) {
            holder.itemText.setText(s);
        } else {
            holder.itemText.setText("");
            StringBuilder builder = new StringBuilder();
            builder.append(position + 1)
                    .append("、");
            builder.append(mContext.getResources().getString(R.string.ndvote_publish_options_ItemEditTextHint));
            holder.itemText.setHint(builder.toString());
        }

        // 多于两条投票选项时显示删除item按钮，否则隐藏
        if (getCount() > 2) {
            holder.delIcon.setVisibility(View.VISIBLE);
            holder.delIcon.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDeleteItem(mList, item, position);
                }
            });
        } else {
            holder.delIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Collects the text field of the first getCount() rows, in item order, skipping null entries.
     */
    List<EditText> getEditTextList() {
        int size = getCount();
        List<EditText> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            View view = mViewList.get(i);
            if (view != null) {
                ViewHolder tag = (ViewHolder) view.getTag();
                list.add(tag.itemText);
            }
        }
        return list;
    }

    static class ViewHolder {
        private ImageView addIcon;
        private EditText itemText;
        private ImageView delIcon;
    }

    /**
     * 添加和删除option的接口
     */
    public interface OnPublishOptionsAdapterListener {
        // 具体删除某项的按钮
        void onDeleteItem(List<VoteItem> list, VoteItem item, int index);
        // 给图片类型的投票添加图片
        void onAddItemImg(List<VoteItem> list, VoteItem item, int index);
    }
}
