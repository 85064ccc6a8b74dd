/*
 * Holds everything one image load needs, including the url or resource id, the target, placeholder
 * and error drawables, decode settings, transformations and retry counters, and tracks the load
 * through an integer state. Callers configure it through setters. The loading side then reports
 * back through handleSuccess, handleError and handleProgress, which update the state, notify the
 * shared collector from WorkerManager and pass the outcome to each registered LoadListener.
 * setResult stores a weak reference that checkResult compares later callbacks against. With
 * check-modify on, willCheckModify, handleSuccess and hasCheckedRemote together step the state
 * from 2 to 4 to 5 for a second, remote check.
 */
package com.velsavan.android.monet.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.velsavan.android.monet.core.load.DecodeSampler;
import com.velsavan.android.monet.core.state.IStatable;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadRequest<T> implements IStatable {

    /**
     * Shared by every request; progress runnables are posted here, so listeners' onProgress runs
     * on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final int DEFAULT_CHECK_DELAY = 0;

    private List<LoadListener> mProcessorList;
    private String mUrl;
    private T mTarget;
    private int mRes;
    private String mThumbnail;
    private ScaleType mScaleType =  null;
    private boolean mCheckModify;
    /**
     * DecoderProvider maps the default 258 to PREFER_RGB_565. Because setDecodeFormat ignores 0,
     * this default stays until a nonzero code is given.
     */
    private short mDecodeFormat          = 258;
    private int mCheckDelay              = DEFAULT_CHECK_DELAY;
    private boolean mIsCacheSource;
    /**
     * Raw state code, changed only through setState. The values this class uses are 0 (initial),
     * 2, 4, 5, 6, 7 and -1.
     */
    private int mLoadState               = 0;
    private boolean mSkipMemoryCache;
    private DecodeSampler mDecodeSampler;
    private Drawable mErrorDrawable;
    private Drawable mPlaceHolderDrawable;
    private int mAnimId;
    private int mError;
    private int mPlaceHolder;
    @Nullable
    private Transformation[] mTransformations;

    private boolean mAutoRetry;
    private boolean mHasContent;
    private int mRetryTime;
    private LoadContext mLoadContext;

    public LoadRequest(LoadContext loadContext, String url, T target) {
        mLoadContext = loadContext;
        mUrl = url;
        mTarget = target;
    }

    /**
     * Held weakly, so the request does not keep the result alive; once the result is collected,
     * checkResult rejects every callback.
     */
    private WeakReference<Object> mResultRef;

    /**
     * A null result is ignored, so any previously stored reference stays in place.
     */
    public void setResult(Object result) {
        if (result != null) {
            mResultRef = new WeakReference<>(result);
        }
    }

    public void setAutoRetry(boolean autoRetry) {
        mAutoRetry = autoRetry;
    }

    public boolean isAutoRetry() {
        return mAutoRetry;
    }

    public boolean isHasContent() {
        return mHasContent;
    }

    public void setHasContent(boolean hasContent) {
        mHasContent = hasContent;
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    public void setRetryTime(int retryTime) {
        mRetryTime = retryTime;
    }

    public void addRetryTime() {
        mRetryTime++;
    }

    /**
     * 通过结果对比，判断是否是有效的回调
     * 特别注意校验模式不需要判断结果
     * @param result
     * @return 返回结果代表是否是有效的回调
     */
    public boolean checkResult(Object result) {
        // If no result was stored or it has been collected, the rejection is logged through
        // errorState, which tolerates a null target.
        boolean valid = mResultRef != null && mResultRef.get() != null;
        if (!valid) {
            errorState("Request == null");
            return false;
        }
        // In state 2 any result passes. In every other state the argument must be the very same
        // object: a stored A and a callback carrying an equal but distinct B returns false.
        if (mLoadState != 2 && mResultRef.get() != result) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Identity of the stored result as its hashCode, or 0 when none is stored or it was collected;
     * a result whose hashCode is 0 is indistinguishable from none.
     */
    public int getResultCode() {
        int code = 0;
        if (mResultRef != null && mResultRef.get() != null) {
            code = mResultRef.get().hashCode();
        }
        return code;
    }

    public int getCheckDelay() {
        return mCheckDelay;
    }

    public void setCheckDelay(int checkDelay) {
        mCheckDelay = checkDelay;
    }

    public boolean isCacheSource() {
        // Enabling check-modify also makes the request count as caching its source.
        return mIsCacheSource || mCheckModify;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public int getRes() {
        return mRes;
    }

    public Drawable getError() {
        // A nonzero resource id takes precedence over the drawable from setErrorDrawable, and each
        // call resolves a drawable again through the load context.
        if (mError != 0) {
            return ContextCompat.getDrawable(mLoadContext.getContext(), mError);
        } else {
            return mErrorDrawable;
        }
    }

    public Drawable getPlaceHolder() {
        // Same precedence as getError: a nonzero id wins over setPlaceHolderDrawable.
        if (mPlaceHolder != 0) {
            return ContextCompat.getDrawable(mLoadContext.getContext(), mPlaceHolder);
        } else {
            return mPlaceHolderDrawable;
        }
    }

    public String getUrl(){
        return mUrl ;
    }

    public boolean isCheckModify() {
        return mCheckModify;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

    public void setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        mPlaceHolderDrawable = placeHolderDrawable;
    }

    public LoadContext getLoadContext() {
        return mLoadContext;
    }

    public int getAnimId() {
        return mAnimId;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setProcessorList(List<LoadListener> processorList) {
        mProcessorList = processorList;
    }

    public void setTransformations(@Nullable Transformation[] transformations) {
        mTransformations = transformations;
    }

    public void setCacheSource(boolean cacheSource) {
        mIsCacheSource = cacheSource;
    }

    public void setRes(int res) {
        mRes = res;
    }

    public void setError(int error) {
        mError = error;
    }

    public void setPlaceHolder(int placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public void setAnimId(int animId) {
        mAnimId = animId;
    }

    public void setCheckModify(boolean checkModify) {
        mCheckModify = checkModify;
    }

    public short getDecodeFormat() {
        return mDecodeFormat;
    }

    public void setDecodeFormat(short decodeFormat) {
        // Zero means "not specified" and keeps the current format.
        if (0 == decodeFormat) return;
        this.mDecodeFormat = decodeFormat;
    }

    public DecodeSampler getDecodeSampler() {
        return mDecodeSampler;
    }

    public void setDecodeSampler(DecodeSampler decodeSampler) {
        mDecodeSampler = decodeSampler;
    }

    public boolean isShowResult() {
        // Only states 2 and 7 count as showable; 5, reached after a remote check, does not.
        switch (mLoadState) {
            case 2:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /* 处理加载结果 */

    public void handleSuccess() {
        // Uses an empty LoadResult from the default builder.
        final LoadResult result = new LoadResult.Builder().build();
        handleSuccess(result);
    }

    public void handleSuccess(@NonNull LoadResult result) {
        // Without check-modify every success ends in state 7. With it, 4 becomes 5, 6 becomes 7,
        // and anything else becomes 2. For example, a first load from 0 lands in 2,
        // willCheckModify moves it to 4, and the next success lands in 5.
        if (!isCheckModify()) {
            setState(7);
        } else {
            switch (mLoadState) {
                case 4:
                    setState(5);
                    break;
                case 6:
                    setState(7);
                    break;
                default:
                    setState(2);
                    break;
            }
        }
        // State and content flag are set before the collector and listeners run, so a getState
        // call made from their callbacks already sees the new state.
        setHasContent(true);
        WorkerManager.getInstance().getCollectorManager()
                .onSuccess(this, result);
        // Listeners are called on the calling thread here, unlike progress updates, which go
        // through the main handler.
        if (mProcessorList != null) {
            for (LoadListener processor : mProcessorList) {
                processor.onFinish(result);
            }
        }
    }

    public void handleError(Exception ex) {
        final LoadException e;
        // Any other exception is wrapped, so the collector and listeners always receive a
        // LoadException.
        if (ex instanceof LoadException) {
            e = (LoadException)ex;
        } else {
            e = new LoadException(ex);
        }
        WorkerManager.getInstance().getCollectorManager()
                .onError(this, e);
        if (mProcessorList != null) {
            for (LoadListener processor : mProcessorList) {
                processor.onException(e);
            }
            // The state moves to -1 only when a listener list exists; with no list, the state is
            // left as it was.
            setState(-1);
        }
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }

    public void handleProgress(long current, long total) {
        if (mProcessorList != null) {
            // The runnable keeps the list itself rather than a copy, so it iterates whatever the
            // list holds when it runs.
            Runnable runnable = new ProcessorRunnable(mProcessorList, current, total);
            sMainHandler.post(runnable);
        }
    }

    @Nullable
    public Transformation[] getTransformations() {
        return mTransformations;
    }

    public void setSkipCacheMemory(boolean skipMemoryCache) {
        mSkipMemoryCache = skipMemoryCache;
    }

    @Override
    public int getState() {
        return mLoadState;
    }

    @Override
    public void setState(int state) {
        mLoadState = state;
    }

    /**
     * showState calls mTarget.hashCode(), so it throws if the target is null; errorState logs 0
     * for a null target.
     */
    private void showState(String message) {
        MonetLogger.d("Request[" + hashCode() + "] Target[" + mTarget.hashCode() + "] "
                + "State=" + Util.showState(mLoadState) + " "
                + message);
    }

    private void errorState(String message) {
        MonetLogger.d("Request[" + hashCode() + "] Target["
                + (mTarget == null ? 0 : mTarget.hashCode()) + "] "
                + "State=" + Util.showState(mLoadState) + " "
                + message);
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public boolean hasProcessors() {
        return mProcessorList != null && !mProcessorList.isEmpty();
    }

    public List<LoadListener> getProcessorList() {
        return mProcessorList;
    }

    /**
     * Creates the list lazily on the first add; the method is synchronized on this request.
     */
    public synchronized void addProcessor(LoadListener processor) {
        if (mProcessorList == null) {
            mProcessorList = new ArrayList<>();
        }
        mProcessorList.add(processor);
    }

    public T getTarget(){
        return mTarget;
    }

    public boolean hasTarget() {
        // A NonTarget counts as having no target.
        return getTarget()!= null && !(getTarget() instanceof NonTarget);
    }

    public boolean isUrlRequest() {
        // A null or empty url means the request loads from something else, such as a resource id.
        return !TextUtils.isEmpty(getUrl());
    }

    public boolean willCheckModify() {
        // Besides answering, this moves the state from 2 to 4, which steers the next handleSuccess
        // to state 5. Calling it a second time returns false because the state is no longer 2.
        if (isCheckModify()
                && getState() == 2
                && isUrlRequest()) {
            setState(4);
            return true;
        } else {
            return false;
        }
    }

    public boolean hasCheckedRemote() {
        // True only after the success that followed willCheckModify.
        return mLoadState == 5;
    }

    /**
     * Delivers one progress update to every listener in the captured list when run on the main
     * handler.
     */
    private static class ProcessorRunnable implements Runnable {

        private List<LoadListener> mListeners;
        private long mTotal;
        private long mCurrent;

        private ProcessorRunnable(List<LoadListener> listeners, long current, long total) {
            this.mListeners = listeners;
            this.mCurrent = current;
            this.mTotal = total;
        }

        @Override
        public void run() {
            for (LoadListener processor : mListeners) {
                processor.onProgress(mCurrent, mTotal);
            }
        }
    }
}
