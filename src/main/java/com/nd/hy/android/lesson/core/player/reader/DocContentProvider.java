/*
 * Supplies a ReaderPlayer with a Document for a course document resource and reports each stage to
 * an OnDocLoadingListener. load takes the local path when the provider's download task is complete
 * and hands the work to OfflineDocResourceGetter. Otherwise it fetches DocumentResource metadata
 * on an IO thread and handles it on the main thread by file type. HTML5 and HVIDEO close the
 * container and open WebViewActivity, and IMAGE starts a download whose completion loops back to
 * the local path. Other types build an online Document with one page per image file name.
 */
package com.nd.hy.android.lesson.core.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.reader.html5.WebViewActivity;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * DocContentProvider
 * <p/>
 * 文档资源内容提供者,支持文档资源的加载以及下载等操作
 */
public class DocContentProvider extends ContentProvider {

    /**
     * Weak so this provider does not keep the reader player alive; it is used only to store the
     * fetched resource in the reader's arguments.
     */
    private WeakReference<ReaderPlayer> mReaderPlayer; // Fix内存泄漏

    private ResourceProvider mResourceProvider;
    private ICoursePlayerContainer mContainer;
    private String mUserId;

    public DocContentProvider(ReaderPlayer readerPlayer, String userId, ICoursePlayerContainer container, ResourceProvider resourceProvider) {
        this.mReaderPlayer = new WeakReference<>(readerPlayer);
        this.mUserId = userId;
        this.mResourceProvider = resourceProvider;
        this.mContainer = container;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {
        // Start is reported before branching, so every path's progress, completion or failure
        // follows it.
        onDocLoadingListener.onDocLoadingStart();
        final DownloadTask task = mResourceProvider.getDownloadTask();
        // A missing or unfinished task sends loading online, even when part of the file is already
        // downloaded.
        if (task != null && task.isCompleted()) {
            loadFromLocal(onDocLoadingListener,task);
        } else {
            loadFromRemote(onDocLoadingListener);
        }
    }

    /**
     * 从本地资源加载文档资源
     *
     * @param onDocLoadingListener 文档资源解析及加载结果的主动回调接口
     */
    private void loadFromLocal(OnDocLoadingListener onDocLoadingListener,DownloadTask task) {
        OfflineDocResourceGetter offlineDocResourceGetter = new OfflineDocResourceGetter(mUserId, mResourceProvider, mContainer);
        offlineDocResourceGetter.load(onDocLoadingListener,task);
    }

    /**
     * 从远程资源加载文档资源
     *
     * @param onDocLoadingListener 文档资源解析及加载结果的主动回调接口
     */
    private void loadFromRemote(OnDocLoadingListener onDocLoadingListener) {
        String courseId = mResourceProvider.getPlatformCourseInfo().getCourseId();
        String resourceId = mResourceProvider.getPlatformResource().getResourceId();
        Observable<DocumentResource> observable = mResourceProvider.getDataManager().getDocument(courseId, resourceId, true, mResourceProvider.getPlatformResource().getType());
        final OnDocLoadingListener listener = onDocLoadingListener;
        // lastOrDefault(null) keeps only the last emission; an empty observable yields null, which
        // the success callback turns into a failure.
        observable.lastOrDefault(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DocumentResource>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(DocumentResource documentResource) {
                        if (documentResource == null) {
                            listener.onDocLoadingFailed(new Exception());
                            return;
                        }

                        OfflineDocResourceGetter.FileType fileType = OfflineDocResourceGetter.getFileType(documentResource);
                        long location = mResourceProvider.getLocation();
                        switch (fileType) {
                            case HTML5:
                                // 在线资源只打开网页
                                if (mContainer.getActivity() != null) {
                                    PlatformResource platformResource = mResourceProvider.getPlatformResource();
                                    // The URL is the first host plus a fixed entry page, so the
                                    // host list must not be empty.
                                    String rootURL = documentResource.getHosts().get(0) + File.separator + "threescreen/index.html";
                                    platformResource.setUrlLocation(rootURL);
                                    // Progress 100 is reported to the reader before the resource
                                    // is reopened in WebViewActivity, using the container's
                                    // activity.
                                    mContainer.finish();
                                    listener.onDocLoading(100);
                                    WebViewActivity.start(mContainer.getActivity(), platformResource, true);
                                }
                                break;
                            case HVIDEO:
                                // 设置is_svg_type标志后在网页中打开
                                if (mContainer.getActivity() != null) {
                                    PlatformResource platformResource = mResourceProvider.getPlatformResource();
                                    // The flag travels in the resource's extra data. Here the
                                    // first host is joined directly to the first file name of the
                                    // first file item, with no separator added.
                                    platformResource.getExData().put("is_svg_type", true);
                                    DocumentFileItem item = documentResource.getFileItems().get(0);
                                    String rootURL = documentResource.getHosts().get(0) + item.getFileNames().get(0);
                                    platformResource.setUrlLocation(rootURL);
                                    mContainer.finish();
                                    listener.onDocLoading(100);
                                    WebViewActivity.start(mContainer.getActivity(), platformResource, true);
                                }
                                break;
                            // Images are downloaded first and then read through the offline path
                            // by MyDownLoadListener.
                            case IMAGE:
                                startDownload(listener);
                                break;
                            case EXQUISITE:
                            case DEFAULT:
                                // 文档在线播放及加载
                                Document document = new Document(documentResource.getTitle());
                                // Combining the resource uuid with the user id gives the same
                                // document a different id for each user.
                                document.setId(mResourceProvider.getPlatformResource().getUuid() + "_" + mUserId);
                                document.setDocType(Document.Type.IMAGE);

                                List<DocumentFileItem> items = documentResource.getFileItems();
                                DocumentFileItem imgItem = null;
                                DocumentFileItem htmlItem = null;
                                // When several items match, the last image item and the last html
                                // item win.
                                for (int i = 0; items != null && i < items.size(); i++) {
                                    DocumentFileItem item = items.get(i);
                                    String type = item.getType();
                                    if (type.equalsIgnoreCase("image") || type.equalsIgnoreCase("imagegroup")) {
                                        imgItem = item;
                                    }
                                    if ("html".equalsIgnoreCase(type)) {
                                        htmlItem = item;
                                    }
                                }
                                if (imgItem != null) {
                                    // The base URI is the first host plus the image item's path;
                                    // each page URL is a bare file name taken from that item.
                                    document.setDocUri(documentResource.getHosts().get(0) + imgItem.getFilePath());
                                    List<String> imgFileNames = imgItem.getFileNames();
                                    List<String> htmlFileNames = null;
                                    if (htmlItem != null) {
                                        htmlFileNames = htmlItem.getFileNames();
                                    }
                                    for (int i = 0; imgFileNames != null && i < imgFileNames.size(); i++) {
                                        Page page = new Page();
                                        page.setPageUrl(imgFileNames.get(i));
                                        // Html pages pair with images by index, and extra images
                                        // reuse the last html name. Example: 5 images and 3 html
                                        // names give pages 3 and 4 the html name at index 2.
                                        if (htmlFileNames != null && !htmlFileNames.isEmpty()) {
                                            int size = htmlFileNames.size();
                                            if (i >= size) {
                                                page.setHtmlUrl(htmlFileNames.get(size - 1));
                                            } else {
                                                page.setHtmlUrl(htmlFileNames.get(i));
                                            }
                                        }
                                        document.addPage(page);
                                    }
                                    // Location is used as a page index; the default -1 leaves the
                                    // current page unset.
                                    if (location >= 0) {
                                        document.setCurPage((int) location);
                                    }
                                    if (mReaderPlayer != null && mReaderPlayer.get() != null) {
                                        // The raw DocumentResource is stored under
                                        // "repoExtraDataDocument" only while the reader player is
                                        // still reachable.
                                        mReaderPlayer.get().getArguments().putSerializable("repoExtraDataDocument", documentResource);
                                    }
                                    listener.onDocLoadingComplete(document);
                                } else {
                                    // Without an image item there is nothing to page through, so
                                    // loading fails.
                                    listener.onDocLoadingFailed(new Exception());
                                }
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final Throwable throwable) {
                        // 延时后在主线程回调加载失败
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                listener.onDocLoadingFailed(new Exception(throwable.getMessage()));
                            }
                        }, 100);
                    }
                });
    }
    /**
     * A single listener is reused, so each startDownload replaces the OnDocLoadingListener it
     * reports to.
     */
    private MyDownLoadListener mSimpleDownloadListener = new MyDownLoadListener();


    private void startDownload(OnDocLoadingListener onDocLoadingListener) {
        mSimpleDownloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(mResourceProvider.getPlatformCourseInfo(), ResTransformUtil.mapToResourceVo(mResourceProvider.getPlatformResource()), mSimpleDownloadListener);
    }

    /**
     * Filters download callbacks by the id of the provider's download task, which is looked up
     * lazily on the first callback.
     */
    public class MyDownLoadListener extends SimpleDownloadListener {
        private OnDocLoadingListener mOnDocLoadingListener;
        private DownloadTask mTask;

        public MyDownLoadListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setOnDocLoadingListener(OnDocLoadingListener onDocLoadingListener) {
            this.mOnDocLoadingListener = onDocLoadingListener;
        }

        @Override
        public void onProgress(long taskId, int progress) {
            beforeCheck();
            // Callbacks for any other task id are ignored.
            if (mTask != null && mTask.getTaskId() == taskId) {
                mOnDocLoadingListener.onDocLoading(progress);
            }
        }


        @Override
        public void onComplete(long taskId) {
            beforeCheck();
            if (mTask != null && mTask.getTaskId() == taskId){
                // Re-reads the task from the provider before passing it to the offline loader, so
                // the same local path as load() is taken.
                mTask = mResourceProvider.getDownloadTask();
                loadFromLocal(mOnDocLoadingListener,mTask);
            }
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            beforeCheck();
            if (mTask != null && mTask.getTaskId() == taskId){
                mOnDocLoadingListener.onDocLoadingFailed(new Exception(errorType.getMessage()));
            }
        }

        /**
         * If the provider still has no task, every callback is dropped until one appears.
         */
        private void beforeCheck(){
            if(mTask == null){
                mTask = mResourceProvider.getDownloadTask();
            }
        }
    }
}
