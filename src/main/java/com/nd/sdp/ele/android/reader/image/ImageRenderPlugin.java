/*
 * Renders image-type documents in a paging view through an ImageAdapter, one page per document
 * page plus an optional bottom view. open builds the adapter and hands it the document, while
 * onRenderBindView finds the pager and attaches the adapter and a page listener. Either may run
 * first, since open attaches the adapter to an already bound pager. The listener turns scrolls
 * into NotificationService events, lets a dragged page change be vetoed by snapping back, resets
 * each selected page to image format, and reports 1-based page numbers.
 */
package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.listener.OnFormatConvertListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.utils.PageFormatUtil;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;
import com.nd.sdp.ele.android.reader.plugins.render.RenderPlugin;
import com.nd.sdp.ele.android.reader.utils.ReaderAnalyticsUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 支持图片类型的渲染插件
 */
public class ImageRenderPlugin extends RenderPlugin implements
        OnFormatConvertListener{

    private ImageAdapter mImageAdapter;
    private HackyViewPager mReaderView;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageRenderPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IRender open(Document doc) throws RenderFoundException {
        if (doc == null || doc.getDocType() != Document.Type.IMAGE) {
            throw new RenderFoundException();
        }
        // A fresh adapter per open re-reads whether the app has a bottom view.
        mImageAdapter = new ImageAdapter(this);
        if (mReaderView != null) {
            mReaderView.setAdapter(mImageAdapter);
        }
        mImageAdapter.notifyDataSetChanged(new AbsItemData<Document>(doc) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getCount() {
                // The count covers only document pages; the adapter adds the bottom-view slot
                // itself.
                return get().getPageList().size();
            }

            @Override
            public Object getItem(int position) {
                return get().getPageList().get(position);
            }
        });
        return this;
    }

    @Override
    public void onRenderBindView(View rootView) {
        mReaderView = (HackyViewPager) rootView.findViewById(R.id.reader_view);
        mReaderView.setAdapter(mImageAdapter);
        // 预加载左右两边各3个页面
        mReaderView.setOffscreenPageLimit(3);
        mReaderView.setAppId(getAppId());
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            // Shared between callbacks: the page index when a drag began, and whether the next
            // selection came from that drag.
            int beforeSelectedPage;
            boolean isDragging;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int position) {
                // Only user drags are checked. Selections made through setCurrentItem, from
                // gotoPage or the snap-back below, skip the veto and the analytics call.
                if (isDragging) {
                    ReaderAnalyticsUtil.documentPage(getContext(), getDocument().getId());
                    isDragging = false;
                    // A true result vetoes the change. Example: dragging from index 4 to 5 asks
                    // with pages 5 and 6; on veto the pager returns to index 4, and since
                    // isDragging is already false, that selection runs the path below.
                    if (NotificationService.get(getAppId()).onBeforePageChanged(beforeSelectedPage + 1, position + 1)) {
                        mReaderView.setCurrentItem(beforeSelectedPage);
                        return;
                    }
                }
                // Each newly selected page starts in image format: the adapter's current view is
                // switched and the index is stored as true before listeners hear of the change.
                onImageFormatSelected();
                PageFormatUtil.put(position, true);
                NotificationService.get(getAppId()).onAfterPageChanged(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    NotificationService.get(getAppId()).onScrollEnd();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                    // Records the page before the drag moves it, so a veto can restore it.
                    beforeSelectedPage = mReaderView.getCurrentItem();
                }
            }
        };
        mReaderView.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        super.setScale(scaleMode);
    }

    @Override
    public int getPageNumber() {
        // The pager index is 0-based and page numbers are 1-based; with no pager bound the result
        // is 0.
        return mReaderView == null ? 0 : mReaderView.getCurrentItem() + 1;
    }

    @Override
    public void gotoPage(int pageNumber) {
        // Selecting the page already shown fires no onPageSelected, so the after-change notice is
        // sent here; otherwise the pager's listener sends it.
        if (pageNumber - 1 == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(pageNumber);
        } else {
            mReaderView.setCurrentItem(pageNumber - 1);
        }
    }

    @Override
    public int getPageCount() {
        // Includes the bottom-view slot when the app has one, so this can be one more than the
        // document's page count.
        return mImageAdapter == null ? 0 : mImageAdapter.getCount();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        if (isActive() && mReaderView != null) {
            mReaderView.measureTapPageMargin();
        }
    }

    @Override
    public void onAppDestroy() {
        if (mReaderView != null) {
            // Detaches the listener before the superclass teardown, so later page events no longer
            // reach this app's NotificationService.
            mReaderView.removeOnPageChangeListener(mOnPageChangeListener);
        }
        super.onAppDestroy();
    }

    @Override
    public void onImageFormatSelected() {
        if (mImageAdapter != null) {
            mImageAdapter.onImageFormatSelected();
        }
    }

    @Override
    public void onHtmlFormatSelected() {
        if (mImageAdapter != null) {
            mImageAdapter.onHtmlFormatSelected();
        }
    }
}
