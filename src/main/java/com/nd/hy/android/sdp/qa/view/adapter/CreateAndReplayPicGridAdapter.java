/*
 * Shows a grid of chosen local image files, each with a delete control, followed by one extra
 * "add" cell. The adapter holds the caller's path list itself and removes entries from it on
 * delete. The caller can read the list back through getDatas.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;

public class CreateAndReplayPicGridAdapter extends BaseAdapter {

    private ArrayList<String> mDatas;
    private Context mContext;
    private int itemWidth;

    public CreateAndReplayPicGridAdapter(Context context, ArrayList<String> data, int screenWidth) {
        mDatas = data;
        mContext = context;
        // The screen width minus a 40 dp margin is split into three square cells. If 40 dp
        // converts to 120 px, a 1080 px screen gives (1080 - 120) / 3 = 320 px per cell.
        itemWidth = (screenWidth - ViewUtil.dpToPx(context, 40)) / 3;
    }

    @Override
    public int getCount() {
        // A list with n paths gives n + 1 cells, the last being the add cell. A null list gives no
        // cells at all, not even the add cell.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path, so callers wanting paths must use getDatas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_qa_pic_item, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_image_delete);
            viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_image_add);
            // The square size is applied only when a view is inflated. Recycled views keep it from
            // their first inflation.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any position below the list size shows that image. The single position equal to the size
        // is the add cell.
        if (position < mDatas.size()) {
            Glide.with(mContext).load(new File(mDatas.get(position))).centerCrop().crossFade()
                    .into(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            // The add cell is reported to accessibility services as a button so screen readers
            // announce it as clickable.
            AccessibilityUtils.changeAccessibilityType(viewHolder.iv_add, Button.class.getName());
            viewHolder.iv_delete.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on every bind, so the captured position always matches the row
        // as currently bound. Deleting the last path sets the list to null, which makes getCount
        // return 0 and hides the add cell as well.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatas.remove(position);
                if (mDatas.size() == 0) {
                    mDatas = null;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    
    /**
     * This does not call notifyDataSetChanged, so the caller must do that for the grid to redraw.
     */
    public void setDatas(ArrayList<String> datas) {
        mDatas = datas;
    }
    
    /**
     * Returns the held list itself, which may be null after every image has been deleted.
     */
    public ArrayList<String> getDatas(){
        return mDatas;
    }

    static class ViewHolder {
        public ImageView imageView;
        public ImageView iv_delete;
        public ImageView iv_add;
    }
}
