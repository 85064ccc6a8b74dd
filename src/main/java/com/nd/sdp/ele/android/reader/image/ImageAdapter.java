/*
 * Feeds a ViewPager with one LargePageView per document page, plus one trailing page that holds
 * the app's bottom view when it has one. The page, thumbnail and HTML paths are each prefixed with
 * the document URI before they reach a view. New data arrives through
 * notifyDataSetChanged(AbsItemData), which for a Document may wait for a runtime permission before
 * storing the data and refreshing. Image and HTML format events go to the current view only when
 * it is a LargePageView.
 */
package com.nd.sdp.ele.android.reader.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.reader.core.listener.OnFormatConvertListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.widget.LargePageView;
import com.nd.sdp.ele.android.reader.plugins.BottomViewPlugin;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

public class ImageAdapter extends CurViewPagerAdapter implements
        OnFormatConvertListener {

    AbsItemData mAbsData;
    ReaderPlugin mReaderPlugin;
    /**
     * Read once at construction, so a bottom view added or removed later does not change this
     * adapter's item count.
     */
    boolean mBottomViewEnabled;

    public ImageAdapter(ReaderPlugin readerPlugin) {
        mReaderPlugin = readerPlugin;
        mBottomViewEnabled = BottomViewPlugin.BottomViewHelper.hasBottom(mReaderPlugin.getAppId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view;
        // The bottom view sits right after the last document page: with 10 pages, position 10
        // holds it and positions 0 to 9 are pages.
        if (isBottomViewPosition(position)) {
            view = BottomViewPlugin.BottomViewHelper.getBottomView(mReaderPlugin.getAppId());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            LargePageView mImageView = new LargePageView(container.getContext());
            mImageView.setAppId(mReaderPlugin.getAppId());

            Document document = (Document) getData().get();
            String host = document.getDocUri();
            // Paths are relative to the document URI: the image URI is host + pageUrl. The
            // thumbnail and HTML paths get the host only when set, so an unset one stays empty
            // instead of becoming the bare host.
            String url = document.getPageList().get(position).getPageUrl();

            String htmlUri = document.getPageList().get(position).getHtmlUrl();
            if (!TextUtils.isEmpty(htmlUri)) {
                htmlUri = host + htmlUri;
            }

            String smallUrl = document.getPageList().get(position).getThumbnailUrl();
            if (!TextUtils.isEmpty(smallUrl)) {
                smallUrl = host + smallUrl;
            }
            mImageView.setImageUri(position, host + url, smallUrl, htmlUri);
            container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = mImageView;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Example: 10 pages with a bottom view give 11 items, without one 10, and no data yet
        // gives 0.
        return mAbsData != null ? mAbsData.getCount() + (hasBottom() ? 1 : 0) : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate each item on every data change, so no
        // page keeps a view built from the previous data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * For a non-empty Document whose first page URL is set and whose context is an Activity, the
     * data is applied and the refresh happens only inside a permission success callback, so
     * neither happens if permission is denied. Otherwise both happen at once.
     */
    public void notifyDataSetChanged(final AbsItemData data) {
        Object itemData = data.get();
        if (itemData instanceof Document) {
            List<Page> pageList = ((Document) itemData).getPageList();
            // An empty or missing page list needs no permission, so it is applied at once.
            if (pageList == null || pageList.isEmpty()) {
                mAbsData = data;
                notifyDataSetChanged();
                return;
            }
            Page page = pageList.get(0);
            String pageUrl = page.getPageUrl();
            // Each link may be null; a null context fails the Activity test below, so the data is
            // applied at once without a request.
            Context context = mReaderPlugin == null ? null : (mReaderPlugin.getPluginContext() == null ? null : mReaderPlugin.getPluginContext().getContext());
            if (!TextUtils.isEmpty(pageUrl) && context instanceof Activity) {
                Log.d("ImageAdapter", "context instanceof Activity");
                // Only the first page's URL decides the request: http or https asks for the
                // internet permission, and anything else asks for storage read and write.
                if (pageUrl.startsWith("http://") || pageUrl.startsWith("https://")) {
                    PermissionUtil.request((Activity) context, new BasePermissionResultListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(Activity activity) {
                            mAbsData = data;
                            notifyDataSetChanged();
                        }
                    }, Manifest.permission.INTERNET);
                } else {
                    PermissionUtil.request((Activity) context, new BasePermissionResultListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(Activity activity) {
                            mAbsData = data;
                            notifyDataSetChanged();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                mAbsData = data;
                notifyDataSetChanged();
            }
            return;
        } else {
            mAbsData = data;
            notifyDataSetChanged();
        }
    }

    public AbsItemData getData() {
        return mAbsData;
    }

    private boolean hasBottom() {
        return mBottomViewEnabled;
    }

    private boolean isBottomViewPosition(int position) {
        // Needs data to be set, as it dereferences mAbsData; instantiateItem is only reached when
        // getCount is positive, which requires data.
        return position == mAbsData.getCount();
    }

    @Override
    public void onImageFormatSelected() {
        // Only a LargePageView can switch formats, so the bottom view ignores the event.
        View view = getCurView();
        if (view != null && view instanceof LargePageView) {
            ((LargePageView) (view)).onImageFormatSelected();
        }
    }

    @Override
    public void onHtmlFormatSelected() {
        View view = getCurView();
        if (view != null && view instanceof LargePageView) {
            ((LargePageView) (view)).onHtmlFormatSelected();
        }
    }

}
