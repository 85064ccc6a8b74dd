/*
 * Static helpers that turn blocking album, group and user calls into cold RxJava Observables. Each
 * call runs only when the Observable is subscribed, on the schedulers set by
 * RxUtil.applySchedulers, and emits one value followed by completion. The HTTP and domain calls
 * catch their checked exceptions, log them with a warning and forward them through onError. The
 * name lookups have no catch and emit whatever the IM utilities return.
 */
package com.nd.module_cloudalbum.sdk.http;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.util.ImGroupUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;

/**
 * 处理云相册业务逻辑的Utils类，封装了SDK和IM HTTP 接口调用，结果为rxjava封装；
 */
public class CloudalbumHttpRx {

    /**
     * Emits the group name taken from IM base info, or an empty string when no info comes back, so
     * subscribers never receive null from this path.
     */
    public static Observable<String> loadGroupName(final Context context, final String groupId, final String pspKey){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                final GroupBaseInfo resultGroupInfo = ImGroupUtil.getGroupBaseInfoFromIM(context, groupId, pspKey);
                String gName = resultGroupInfo != null ? resultGroupInfo.getGname(): "" ;

                subscriber.onNext(gName);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers());
    }

    /**
     * 设置相册封面头像
     *
     * @param portrait          封面头像提交类
     * @return Portrait      封面头像返回类
     */
    public static Observable<Portrait> postSetPortrait(final Portrait portrait, final String userId){
        // Uploads the portrait for userId and emits the server's Portrait. A ResourceException is
        // logged and passed to onError.
        return Observable.create(new Observable.OnSubscribe<Portrait>() {
            @Override
            public void call(Subscriber<? super Portrait> subscriber) {
                try{
                    Portrait postPortraitResult = null;
                    postPortraitResult = AlbumHttpService.postSetPortrait(portrait, userId);
                    subscriber.onNext(postPortraitResult);
                } catch (ResourceException e){
                    Log.w("CloudalbumHttpComRx", "postSetPortrait Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Portrait>applySchedulers());
    }

    /**
     * 获取指定照片扩展信息
     *
     * @param owner          相册类型
     * @param photoId          照片id
     * @return PhotoExt      照片扩展信息
     */
    public static Observable<PhotoExt> getUserPhotoExt(final AlbumOwner owner,final String photoId){
        // Emits the extended photo data for photoId within the given owner's album. Only
        // ResourceException is caught.
        return Observable.create(new Observable.OnSubscribe<PhotoExt>() {
            @Override
            public void call(Subscriber<? super PhotoExt> subscriber) {
                try{
                    PhotoExt photoExtResult = null;
                    photoExtResult = AlbumHttpService.getUserPhotoExt(owner, photoId);
                    subscriber.onNext(photoExtResult);
                } catch (ResourceException e){
                    Log.w("CloudalbumHttpComRx", "getUserPortrait Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<PhotoExt>applySchedulers());
    }

    /**
     * 获取用户显示名称
     *
     * @param uid                   uid
     * @return userDisplayName      用户显示名称
     */
    public static Observable<String> getUserDisplayName(final String uid){
        // Emits the IM display name as returned, which may be null. No exception handling is added
        // here.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String userDisplayName = null;
                userDisplayName = ImUtil.getUserDisplayName(uid);
                subscriber.onNext(userDisplayName);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers());
    }

    /**
     * 获取相册信息
     * @param albumOwner 相册类型
     * @param albumId      相册id
     * @return Album    相册信息
     */
    public static Observable<Album> getAlbum(final String albumId, final AlbumOwner albumOwner, final String albumFileds) {
        // Unlike its neighbours, this catches every Exception, so any failure in the domain
        // service reaches subscribers through onError.
        return Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    Album getAlbumInfo = null;
                    getAlbumInfo = AlbumDomainService.getAlbum(albumId, albumOwner, albumFileds);
                    subscriber.onNext(getAlbumInfo);

                } catch (Exception e) {
                    Log.w("CloudalbumHttpComRx", "getAlbumSingle Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<Album>applySchedulers());
    }

    /**
     * 获取相册最近照片
     * @param albumId 相册ID
     * @param type  相册类型
     * @param page  第几页
     * @param pageSize  单次请求数目
     * @return 获取相册最新照片
     */
    public static Observable<List<PhotoExt>> getInteractionPhotoExts(final String albumId, final String type,
                                                                    final int page, final int pageSize, final AlbumOwner albumOwner, final String albumFileds) {
        // Fetches one page of the album's recent photos, and emits the page's item list.
        return Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                try {
                    ResultGetPhotoExts resultGetPhotoExts = AlbumHttpService.getInteractionPhotoExts(albumId, type, page, pageSize, albumOwner, albumFileds);
                    // A null service result is emitted as a null list rather than an error, so
                    // subscribers must check for null.
                    if(resultGetPhotoExts!=null) {
                        subscriber.onNext(resultGetPhotoExts.getItems());
                    }else{
                        subscriber.onNext(null);
                    }
                } catch (ResourceException e) {
                    Log.w("CloudalbumHttpComRx", "getInteractionPhotoExtsList Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<List<PhotoExt>>applySchedulers());
    }

    /**
     * 获取指定时间戳之后的相册评论信息
     * @param albumId   相册id
     * @param time      时间戳
     * @param albumOwner    相册类型
     * @param albumFields   附加字段
     * @return 相册评论信息
     */
    public static Observable<AlbumInteraction> getAlbumInteractionByTime(final String albumId, final String time,
                                                                         final AlbumOwner albumOwner, final String albumFields) {
        // Emits the album's comments after the given timestamp, as returned by AlbumHttpService.
        return Observable.create(new Observable.OnSubscribe<AlbumInteraction>() {
            @Override
            public void call(Subscriber<? super AlbumInteraction> subscriber) {
                try {
                    AlbumInteraction albumInteraction = AlbumHttpService.getAlbumInteractionByTime(albumId, time, albumOwner, albumFields);
                    subscriber.onNext(albumInteraction);

                } catch (ResourceException e) {
                    Log.w("CloudalbumHttpComRx", "getAlbumInteractionByTime Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<AlbumInteraction>applySchedulers());
    }

    /**
     * 提交指定相片的浏览数 +1
     * @param views   需要修改浏览数的照片
     * @return null
     */
    public static Observable<Void> postPhotoViews(final List<Pair<Long, Integer>> views, final AlbumOwner albumOwner, final String albumFields) {
        // The Void stream only signals the outcome: one null onNext means the views were posted. A
        // ResourceException or JSONException is logged and passed to onError.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    AlbumHttpService.postPhotoViews(views, albumOwner, albumFields);
                    subscriber.onNext(null);

                } catch (ResourceException e) {
                    Log.w("CloudalbumHttpComRx", "postPhotoViews Exception", e);
                    subscriber.onError(e);
                } catch (JSONException e) {
                    Log.w("CloudalbumHttpComRx", "postPhotoViews Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<Void>applySchedulers());
    }


    /**
     * 另拍状态查询
     * @param taskId 任务id
     * @return 另拍状态
     */
    public static Observable<ResultGetTaskStatus> getErpSelfiesStatus(final String taskId) {
        // Emits the status returned for taskId. A ResourceException is logged and passed to
        // onError.
        return Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
            @Override
            public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
                try {
                    ResultGetTaskStatus resultGetTaskStatus = AlbumHttpService.getErpSelfiesStatus(taskId);
                    subscriber.onNext(resultGetTaskStatus);

                } catch (ResourceException e) {
                    Log.w("CloudalbumHttpComRx", "getErpSelfiesStatus Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<ResultGetTaskStatus>applySchedulers());
    }
}
