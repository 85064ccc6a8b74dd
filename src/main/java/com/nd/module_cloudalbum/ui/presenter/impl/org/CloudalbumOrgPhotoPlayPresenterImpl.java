/*
 * Resolves a local file for each given organization photo and passes the resulting images to the
 * view. Files already on disk are preferred, and a new copy is saved only when none is found. The
 * work runs in one Rx observable while the view shows a loading state, and the subscription is
 * kept in a composite that onDestroy unsubscribes.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoPlayPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Description : 相册图片播放
 */
public class CloudalbumOrgPhotoPlayPresenterImpl implements CloudalbumOrgPhotoPlayPresenter {

    private final View mView;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Business context id from which the bizType key for local image lookups is derived.
     */
    private String mBizContextId;

    public CloudalbumOrgPhotoPlayPresenterImpl(View mView, String bizContextId) {
        this.mView = mView;
        this.mBizContextId = bizContextId;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }




    private static final String TAG = "CloudalbumBusinessPhot";

    @Override
    public void downloadPhoto(final List<PhotoExt> photos, final String orgId) {
        // The loading indicator is shown first; onNext, onError and onCompleted each call
        // cleanPending, so it is cleared on any outcome.
        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<Image>> () {

            @Override
            public void call(Subscriber<? super ArrayList<Image>> subscriber) {
                // Photos without a photo or image object, or whose file cannot be saved, are
                // dropped without notice, so this list may be shorter than photos.
                ArrayList<Image> images = new ArrayList<>();
                try {
                    for (PhotoExt ext : photos) {
                        Photo p = ext.getPhoto();
                        if (p != null && p.getImage() != null) {
                            Image image = p.getImage();
                            // Three sources are tried in order: the image's own sync path, the
                            // locally synced copy of the same image from the photo image table,
                            // then a fresh save through LocalFileUtil; the first whose file is
                            // available is used.
                            if (SyncUtil.isImageFileAvailable(image.getSyncLocalPath())) {
                                //如果有源图直接返回
                                images.add(image);
                            } else {
                                String imageId = SyncUtil.getImageId(image);
                                String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                                Image localImage = CloudalbumSyncPhotoImageDao.queryImage(mView.getContext(), imageId, p.getPhotoId(),
                                        SyncType.PHOTO, ImUtil.getCurrentUidStr(), CloudalbumAppUtil.getAppId(), bizType);
                                if (localImage != null && SyncUtil.isImageFileAvailable(localImage.getSyncLocalPath())) {
                                    images.add(localImage);
                                } else {
                                    // An empty path means the save failed; the image is then
                                    // omitted rather than added without a file.
                                    String localPath = LocalFileUtil.saveBusinessImage(p.getAlbumId(), p.getPhotoId(), image);
                                    if (!TextUtils.isEmpty(localPath)) {
                                        image.setSyncLocalPath(localPath);
                                        images.add(image);
                                    }
                                }
                            }
                        }
                    }
                    // If no photo produced a file, the view gets a NetworkException, shown with
                    // the download-failed string as the fallback message.
                    if (!images.isEmpty()){
                        subscriber.onNext(images);
                    } else {
                        subscriber.onError(new NetworkException());
                    }
                } catch (IllegalFormatException e) {
                    Log.e(TAG, "Exception: ", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<ArrayList<Image>>applySchedulers()).subscribe(new Subscriber<ArrayList<Image>>() {
            @Override
            public void onCompleted() {
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                mView.errorToast(errorMsg);
            }

            @Override
            public void onNext(ArrayList<Image> images) {
                mView.cleanPending();
                mView.photoDownloaded(images);
            }
        });

        mCompositeSubscription.add(subscription);
    }



    @Override
    public void onDestroy() {
        // Unsubscribes any pending download so its result no longer reaches the view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
