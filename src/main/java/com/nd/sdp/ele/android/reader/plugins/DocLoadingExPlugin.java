/*
 * Extends the base loading plugin with a blurred document cover, a formatted progress text and a
 * delayed exit on failure. Loading events update the progress label by posting to it and record
 * progress in mLoadingState. On failure the base method, which finishes at once, is not called:
 * the failure message is shown and mExitHandler finishes the reader 3000 ms later. Mode changes
 * reach the base class only until loading completes.
 */
package com.nd.sdp.ele.android.reader.plugins;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.blur.glide.BlurTransformation;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;

//带文档封面的加载插件
public class DocLoadingExPlugin extends DocLoadingPlugin implements View.OnClickListener {

    private static int STATE_LOADING_FAILED = 0;
    private static int STATE_LOADING_COMPLETE = 1;
    private static int STATE_LOADING_START = 2;
    private ImageView mCover; //封面
    private ImageView mIvBlur; //封面
    /**
     * Starts as STATE_LOADING_START, is set to failed by onError and to complete by
     * onDocLoadingComplete, and is read by onCreated and onModeChanged.
     */
    private int mLoadingState = STATE_LOADING_START;


    @SuppressWarnings("all")
    private Handler mExitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getReaderPlayer().finish();
            } catch (Exception e) {
            }
        }
    };

    public DocLoadingExPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mCover = ((ImageView) findViewById(R.id.iv_origin_cover));
        mIvBlur = ((ImageView) findViewById(R.id.iv_cover));
        mTvProgress.setOnClickListener(this);

        // Covers a failure reported before the views existed: onError then only recorded the
        // state, so the failure text is applied here.
        if (mLoadingState == STATE_LOADING_FAILED) {
            mTvProgress.setText(getContext().getString(R.string.hy_rd_doc_loading_failed));
            mLoading.setVisibility(View.GONE);
            mLoadingState = STATE_LOADING_FAILED;
        }
        setCover();
    }

    private void setCover() {
        // Loads the reader player's cover URL into mCover through a BlurTransformation, so the
        // cover is shown blurred.
        Glide.with(getContext())
                .load(getReaderPlayer().getCoverUrl())
                .bitmapTransform(new BlurTransformation(getContext(), 8))
                .into(mCover);
    }

    @Override
    public void onDocLoadingStart() {
        super.onDocLoadingStart();
        onStart();
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        // The base method is not called; onError shows the message and delays the exit instead.
        onError();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        // Once complete, onModeChanged stops forwarding mode changes.
        mLoadingState = STATE_LOADING_COMPLETE;
    }

    @Override
    public void onDocLoading(final int progress) {
        if (mTvProgress != null) {
            // Posting runs the text change on the label's UI thread even when progress is reported
            // from another thread; a progress of 45 is passed as the single format argument.
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在线程里请注意对界面的捕获
                        String value = String.format(getContext().getString(R.string.hy_rd_doc_loading_progress), progress);
                        mTvProgress.setText(value);
                        mLoading.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void onStart() {
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在线程里请注意对界面的捕获
                        String value = String.format(getContext().getString(R.string.hy_rd_doc_loading_progress), 0);
                        mTvProgress.setText(value);
                        mLoading.setVisibility(View.VISIBLE);
                        // The start state is recorded only when the posted runnable runs, not when
                        // onDocLoadingStart is called.
                        mLoadingState = STATE_LOADING_START;
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private void onError() {
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //在线程里请注意对界面的捕获
                        mTvProgress.setText(getContext().getString(R.string.hy_rd_doc_loading_failed));
                        mLoading.setVisibility(View.GONE);
                        mLoadingState = STATE_LOADING_FAILED;
                        //3秒后关闭阅读器
                        mExitHandler.sendEmptyMessageDelayed(0, 3000);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // Without the label the failure is only recorded; onCreated shows the failure text
            // later, and the reader still closes after 3000 ms.
            mLoadingState = STATE_LOADING_FAILED;
            //3秒后关闭阅读器
            mExitHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onModeChanged(Mode mode) {
        //未加载完成时才响应模式切换
        if (mLoadingState != STATE_LOADING_COMPLETE) {
            super.onModeChanged(mode);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes the reader player after the base handling, whatever the loading state.
        super.onBackPressed();
        getReaderPlayer().finish();
    }
}
