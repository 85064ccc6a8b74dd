/*
 * Feeds a pager with one full-page image per drawable resource ID from the list given to the
 * constructor. When the pager asks for a page, createPageView inflates the item layout, decodes
 * the resource, shows it as a nine-patch drawable when it carries a chunk or otherwise through the
 * image loader, and adds the page to the container. Every decoded bitmap stays in bitmapCache,
 * keyed by its resource ID, until recycleBitmaps recycles them all; destroyItem only detaches
 * views and leaves the bitmaps cached.
 */
package com.nd.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideAdapter extends PagerAdapter
{

    private Context context;

    /**
     * Keys are resource IDs as strings, so a repeated ID replaces the earlier entry and only the
     * last bitmap decoded for that ID gets recycled.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    private List<Integer> imageResIds;

    /**
     * 页面创建
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createPageView(container, position);
    }

    public GuideAdapter(Context context, List<Integer> imageResIds)
    {
        this.context = context;
        this.imageResIds = imageResIds;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages instead of failing.
        return imageResIds == null ? 0 : imageResIds.size();
    }

    public View createPageView(ViewGroup container, int position)
    {
        //初始化并inflate从xml中创建的view
        View mImageView = LayoutInflater.from(context).inflate(R.layout.guide_item_guide, null);
        ImageView imageView = (ImageView) mImageView.findViewById(R.id.iv_guide_content);
        // Decoded in both branches below: the nine-patch branch draws this bitmap, while the other
        // branch loads the image again and keeps this one only for the cache.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResIds.get(position));
        //判断是否是9-Patch图片
        if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()))
        {
            // An empty Rect gives the drawable zero padding.
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
            imageView.setImageDrawable(ninePatchDrawable);
        }
        else
        {
            Monet.with(context).load(imageResIds.get(position).intValue()).decode((short) (256 | 2)).into(imageView);
        }

        bitmapCache.put(String.valueOf(imageResIds.get(position)), bitmap);

        //将inflate的view添加到viewpager中
        container.addView(mImageView, 0);

        // The page view itself is the key object that the pager later hands to isViewFromObject
        // and destroyItem.
        return mImageView;
    }

    /**
     * 页面切换后调用
     * @param view 当前显示的view
     * @param object instantiateItem方法中返回的结果
     * @return true表示当前view有效，否则返回false
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Matches by identity with the key because instantiateItem returns the page view itself.
        return view.equals(object);
    }

    /**
     * 页面销毁
     *  @param container viewpager view
     *
     * @param position   要销毁的页面位置
     * @param object     要销毁的页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        container.removeView(view);
    }

    public void recycleBitmaps()
    {
        // Returns early when the cache is empty or an earlier call has already cleared it.
        if (bitmapCache == null || bitmapCache.size() == 0)
        {
            return;
        }

        for (String bitmapKey : bitmapCache.keySet())
        {
            bitmapCache.get(bitmapKey).recycle();
        }
        // Dropping the map after recycling makes a second call return early instead of recycling
        // the same bitmaps again.
        bitmapCache = null;
    }
}
