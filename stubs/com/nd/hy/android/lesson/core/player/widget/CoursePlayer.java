/*
 * Stand-in for the course player's renderers (the video engine and the document reader's page
 * views), which have no code here: a plain view that takes the player's settings and, when a
 * resource is opened, shows which resource it plays, so that the course player around it runs.
 * A document is loaded as the reader loads it, through the course's document content provider,
 * and the view tells the page shown and the page count.
 */
package com.nd.hy.android.lesson.core.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.reader.DocContentProvider;
import com.nd.hy.android.lesson.data.model.ResourceType;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

public class CoursePlayer extends FrameLayout {

    private final TextView mTvState;
    /** The document's provider, kept while the view reads: the download manager holds its listener weakly. */
    private DocContentProvider mDocContentProvider;
    private ICoursePlayerContainer mDelegate;
    private ResourceType mResourceType;
    private View mCoverView;
    private boolean mStarted;
    private String mUserId;

    public CoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvState = new TextView(context);
        addView(mTvState);
    }

    public CoursePlayer setDelegate(ICoursePlayerContainer delegate) {
        mDelegate = delegate;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType) {
        mResourceType = resourceType;
        return this;
    }

    public void setCover(String coverUrl) {
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setPluginPath(String pluginPath) {
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
    }

    /** Shows the cover until a resource is opened. */
    public void ready() {
        if (mCoverView != null) {
            mCoverView.setVisibility(VISIBLE);
        }
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        mTvState.setText("");
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Shows the resource played: its kind and title. */
    public void open(ResourceProvider resourceProvider) {
        if (mCoverView != null) {
            mCoverView.setVisibility(GONE);
        }
        mTvState.setText("Playing " + (mResourceType == null ? "" : mResourceType.name()) + ": "
                + resourceProvider.getPlatformResource().getTitle());
        if (mResourceType == ResourceType.LESSON_DOCUMENT || mResourceType == ResourceType.LESSON_NDR_DOCUMENT) {
            read(resourceProvider);
        }
    }

    private void read(ResourceProvider resourceProvider) {
        final ReaderPlayer readerPlayer = new ReaderPlayer(getContext(), new Bundle());
        mDocContentProvider = new DocContentProvider(readerPlayer, mUserId, mDelegate, resourceProvider);
        mDocContentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
                mTvState.setText("Loading");
            }

            @Override
            public void onDocLoading(int progress) {
                mTvState.setText("Loading " + progress + "%");
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                readerPlayer.open(document);
                mTvState.setText("Reading " + document.getTitle() + ": page " + readerPlayer.getCurrentPageNumber()
                        + " of " + readerPlayer.getPageCount() + ", " + document.getDocUri()
                        + document.getPageList().get(readerPlayer.getCurrentPageNumber() - 1).getPageUrl());
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                mTvState.setText("The document could not be loaded");
            }
        });
    }
}
