/*
 * Grid of post image thumbnails whose columns and width follow the image count: one image gets one
 * column, four get a 2 by 2 grid and any other count gets three columns. bindImageData hides the
 * grid when there are no images. Otherwise it computes target sizes, decoding only the bounds of a
 * single local image, passes them to initData to set up the adapter and layout width, and installs
 * an item-click handler. That handler records a statistics event, then either forwards to a
 * listener given through setOnItemClickListener or opens the image gallery at the tapped position.
 */
package com.nd.schoollife.ui.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.GalleryLauncher;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.ui.AttachPathHelper;
import com.nd.schoollife.ui.common.adapter.ForumImageAdapter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.List;

public class WrapContentGridView extends GridView {

    private PostInfoBean mPost;

    public WrapContentGridView(Context context) {
        super(context);
    }

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap-content height the spec becomes AT_MOST with a very large size, so every row
        // is measured and the grid grows instead of scrolling; other heights keep the parent's
        // spec.
        int expandSpec = heightMeasureSpec;
        int heightPXSize = getLayoutParams().height;
        if (heightPXSize == LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps the mode in the top two bits, so the size has to fit in 30 bits;
            // shifting right by two yields a large value that still fits.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * @Description 绑定图片数据，无图片时隐藏
     */
    public void bindImageData(Context context, final List<ForumImageInfo> imageInfos, PostInfoBean _post, boolean isDetail, boolean isLocalTweet, boolean isHavePraise) {
        // Returns before the click handler is set, so an empty bind keeps whatever handler an
        // earlier bind installed.
        if (imageInfos == null || imageInfos.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        mPost = _post;
        setVisibility(View.VISIBLE);

        int size = imageInfos.size();
        int width = 0;
        int height = 0;
        float[] scales = new float[size];
        float scale = 1.0f;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Only a single local image gets its real size: inJustDecodeBounds reads width and height
        // from the file without loading pixels. Otherwise width and height stay 0 and initData
        // falls back to the thumbnail dimension.
        if (isLocalTweet && 1 == size) {
            String pathString = imageInfos.get(0).getNormalSizeUrl();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathString, opts);
            width = opts.outWidth;
            height = opts.outHeight;
            int arr[] = resizerTweetImage(width, height);
            width = arr[0];
            height = arr[1];
            // Ratio of original to scaled width, e.g. 600 scaled to 240 gives 2.5.
            scales[0] = (float)opts.outWidth / (float)arr[2];
        }

        if (isDetail) {
            // Available width in detail view: screen width minus five margins, e.g. 1080 - 5 * 16
            // = 1000.
            int maxWidth = dm.widthPixels
                    - (int) context.getResources().getDimension(R.dimen.forum_ui_margin)
                    * 5;
            if (size == 1) {
                // A single image keeps its own width only if it is under half the available width:
                // 240 against 1000 stays 240, otherwise it takes the full 1000. Height then equals
                // width because scale is 1.
                if (width > 0 && width < maxWidth >> 1) {
                    maxWidth = width;
                }
                width = maxWidth;
                height = (int)(width * scale);
                initData(context, imageInfos, width, height,isLocalTweet,isDetail);
            } else {
                // Several images in detail view get the full available width and height 0.
                initData(context, imageInfos, maxWidth, height,isLocalTweet,isDetail);
            }
        } else {
            initData(context, imageInfos, width, height,isLocalTweet,isDetail);
        }
        setVisibility(View.VISIBLE);

        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long id) {

                StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_view_original_picture");

                // A listener from setOnItemClickListener takes precedence over the built-in
                // gallery.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapterView, view, pos, id);
                } else {

                    List<GalleryData> imageList = new ArrayList<>(imageInfos.size());
                    for (ForumImageInfo imageInfo : imageInfos) {
                        // Local images use the local path as both preview and full image; remote
                        // ones derive thumbnail and original paths from the image id.
                        if (isLocalTweet) {
                            GalleryImage image = GalleryImage.newImage(Uri.parse(imageInfo.getLocalImgUrl()), Uri.parse(imageInfo.getLocalImgUrl()));
                            imageList.add(image);
                        } else {

                            GalleryImage image = GalleryImage.newImage(
                                    Uri.parse(AttachPathHelper.getThumbPath(imageInfo.getId())),
                                    Uri.parse(AttachPathHelper.getOriginalPath(imageInfo.getId())));

                            imageList.add(image);
                        }
                    }

                    Activity activity = StyleUtils.contextWrapperToActivity(context);
                    GalleryLauncher.startGallery(imageList, pos, activity);

                }
            }
        });


    }

    /**
     * @param context
     * @param imageInfos
     * @param width
     * @param isLocalTweet
     * @Description 初始化adapter
     */
    public void initData(Context context,
                         List<ForumImageInfo> imageInfos,
                         int width,
                         int height,
                         boolean isLocalTweet,
                         boolean isCommentTweet) {

        // Reuses the existing adapter on rebind, so only its data and sizes change.
        ForumImageAdapter adapter = (ForumImageAdapter) this.getAdapter();
        if (adapter == null) {
            adapter = new ForumImageAdapter(context);
        }
        adapter.setImageInfos(imageInfos);
        adapter.setLocalTweet(isLocalTweet);
        int itemSideLength;
        // This parameter receives isDetail from bindImageData and picks which thumbnail dimension
        // becomes the square item side.
        if(isCommentTweet){
            itemSideLength = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_high);
        }else{
            itemSideLength = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_width);
        }
        if (width > 0) {
            this.getLayoutParams().width = width;
        } else {
            this.getLayoutParams().width = itemSideLength;
        }
        // With an item side of 100 and spacing of 8: one image with no size gives a single 100 by
        // 100 cell; four images outside detail view give width 2 * 100 + 8 = 208; six images give
        // 3 * 100 + 2 * 8 = 316.
        if (imageInfos.size() == 1) {
            if (width > 0 && height > 0) {
                adapter.setItemSize(width, height);
            } else {
                adapter.setItemSize(itemSideLength,itemSideLength);
            }
            this.setNumColumns(1);
        } else if (imageInfos.size() == 4) {
            adapter.setItemSize(itemSideLength,itemSideLength);
            this.setNumColumns(2);
            if(isCommentTweet){
                // In detail view four images take two thirds of the given width with integer
                // division, e.g. 1000 / 3 * 2 = 666.
                this.getLayoutParams().width = width / 3 * 2;
            }else{
                int row = 2;
                this.getLayoutParams().width = (int) (itemSideLength * row
                        + context.getResources().getDimension(R.dimen.forum_thumbnail_spacing));
            }
        } else {
            adapter.setItemSize(itemSideLength,itemSideLength);
            this.setNumColumns(3);
            if(!isCommentTweet){
                int row = 3;
                this.getLayoutParams().width = (int) (itemSideLength * row
                        + context.getResources().getDimension(R.dimen.forum_thumbnail_spacing) * 2);
            }
        }

        this.setAdapter(adapter);


    }

    /**
     * @param w
     * @param h
     */
    public static int[] resizerTweetImage(int w, int h) {
        // Returns displayed width and height, then scaled width and height. Displayed values are
        // the scaled ones capped at the original size, since the 70-pixel side can exceed a narrow
        // image: 30 by 260 scales to 70 by 240 but displays as 30 by 240.
        int[] is = new int[4];
        int resizerImageview[] = resizerImageview(w, h);
        is[2] = resizerImageview[0];
        is[3] = resizerImageview[1];
        w = (w > resizerImageview[0] ? resizerImageview[0] : w);
        h = (h > resizerImageview[1] ? resizerImageview[1] : h);
        is[0] = w;
        is[1] = h;
        return is;
    }

    /**
     * Fits an image to 240 pixels on its longer side, keeping proportions with integer math: 600
     * by 300 becomes 240 by 120. When the longer side is at least three times the shorter, the
     * result is fixed at 240 by 70, e.g. 100 by 500 becomes 70 by 240. Images with both sides at
     * most 240 come back unchanged.
     */
    public static int[] resizerImageview(int w, int h) {
        int arr[] = new int[2];
        arr[0] = w;
        arr[1] = h;
        float s = 3.0f; // 缩放不高于3倍
        float sh = h * 1.0f / w;
        float ws = w * 1.0f / h;
        if(w > 240 || h>240){
            if(h>w){//高>宽
                if(sh < s){
                    w = 240*w/h;//按比例
                    h = 240;
                }else{//超出3倍
                    h = 240;
                    w = 70;
                }
            }else{//宽>高
                if(ws < s){//按比例
                    h = 240*h/w;
                    w = 240;
                }else{//超出3倍
                    h = 70;
                    w = 240;
                }
            }
        }
        arr[0] = w;
        arr[1] = h;
        return arr;
    }

    /**
     * Stored here instead of being registered with the GridView; it only takes effect through the
     * handler installed by bindImageData.
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
