/*
 * Drives the album list screen: creating, deleting, renaming and loading albums for the owner the
 * view reports. Each operation runs AlbumDomainService work inside Observable.create, switches
 * threads through RxUtil.applySchedulers, and reports back to the view either with the result or
 * with a message from ExceptionUtils. After a successful change it re-runs AlbumListCacheRequest
 * so cached lists pick it up; deletion also starts album and photo sync requests.
 * getCloudalbumList emits two or three tagged AlbumListResult values (special-category albums,
 * pilot albums when any exist, then the sorted full list), and its subscriber picks a view setter
 * by the command string. All subscriptions share mSubscriptions, which onDestroy releases.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest;
import com.nd.module_cloudalbum.sdk.http.request.album.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.http.request.album.AlbumPhotosSyncRequest;
import com.nd.module_cloudalbum.sdk.util.comparators.AlbumListComparator;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * gallery album list presenter impl
 */
public class CloudalbumListPresenterImpl implements CloudalbumListPresenter {

    private static final String      TAG                             = "AlbumListPresenterImpl";

    /**
     * Command tags that route each AlbumListResult to a view setter in showAlbumList; the three
     * values must stay distinct because they are used as switch cases.
     */
    private static final String ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT      = "cmd_load_category_pilot";

    private static final String ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL    = "cmd_load_category_special";

    private static final String ALBUM_LIST_CMD_LOAD_ALL                 = "cmd_load_all";


    /**
     * One comparator instance, reused on every getCloudalbumList call to order the merged album
     * list.
     */
    private AlbumListComparator      mAlbumListComparator            = new AlbumListComparator();
    private final View               pView;

    private String mBizContextId;
    /**
     * Shared by all four operations; cleaned up in onDestroy.
     */
    private CompositeSubscription mSubscriptions;
    // for updateAlbum failed get back title.

    private String pAlbumTitle;

    /**
     * 构造方法
     *
     * @param view
     *            cloudalbum album list view
     * @param bizContextId
     *            biz context id
     */
    public CloudalbumListPresenterImpl(View view, String bizContextId) {
        pView = view;
        mBizContextId = bizContextId;
        // The field is null here, so the helper's result becomes the composite that all later
        // operations add to.
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed( mSubscriptions );
        if (Boolean.FALSE) {
            System.out.println( Hack.class );
        }
    }

    @Override
    public void addAlbum(final String albumName) {
        // The pending state set here is cleared in showAddedAlbum or in onError.
        pView.pending();

        Subscription sub = Observable.create( new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Object o) {
                createAlbum( (Subscriber) o );
            }

            public void createAlbum(Subscriber iSubscriber) {
                try {
                    // New albums get category 0, which getCloudalbumList places in the main list
                    // through its default branch.
                    Album album = AlbumDomainService.createAlbum( albumName, 0, pView.getAlbumOwner(), mBizContextId );

                    // A null result skips the cache refresh but is still passed to onNext.
                    if (album != null) {
                        // 刷新一下
                        new AlbumListCacheRequest( mBizContextId ).execute();
                    }
                    iSubscriber.onNext( album );
                } catch (ResourceException e) {
                    Log.w( TAG, "addAlbum Exception: ", e );
                    iSubscriber.onError( e );
                }
                iSubscriber.onCompleted();
            }
        } ).compose( RxUtil.applySchedulers() )
            .subscribe( new Subscriber() {
                {
                    if (Boolean.FALSE) {
                        System.out.println( Hack.class );
                    }
                }

                @Override
                public void onCompleted() {}

                @Override
                public void onNext(Object result) {
                    showAddedAlbum( (Album) result );
                }

                public void showAddedAlbum(Album album) {
                    // Success order: toast, clear the pending state, then insert the album into
                    // the view.
                    pView.toast( R.string.cloudalbum_add_album_success );
                    pView.cleanPending();
                    pView.addAlbum( album );
                }

                @Override
                public void onError(Throwable e) {
                    pView.cleanPending();
                    String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_add_album_failure );
                    pView.setAddAlbumErrTip( errMsg );
                }

            } );
        mSubscriptions.add( sub );
    }

    @Override
    public void deleteAlbum(final String albumId) {
        Subscription sub = Observable.create( new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Object o) {
                removeAlbum( (Subscriber) o );
            }

            public void removeAlbum(Subscriber iSubscriber) {
                try {
                    boolean result = AlbumDomainService.deleteAlbum( albumId, pView.getAlbumOwner(), mBizContextId );
                    // Only a confirmed delete refreshes the list cache, resyncs albums, and syncs
                    // photos for the deleted album id.
                    if (result) {
                        // 清除缓存
                        new AlbumListCacheRequest( mBizContextId ).execute();
                        new AlbumSyncRequest( mBizContextId ).execute();
                        AlbumPhotosSyncRequest syncTask = new AlbumPhotosSyncRequest( albumId, mBizContextId );
                        if (syncTask != null) {
                            syncTask.execute();
                        }
                    }
                    // A false result is emitted too; showDeletedAlbum then only clears the pending
                    // state, with no delete notice.
                    iSubscriber.onNext( result );
                } catch (ResourceException e) {
                    Log.w( TAG, "deleteAlbum Exception: ", e );
                    iSubscriber.onError( e );

                }
                iSubscriber.onCompleted();
            }

        } ).compose( RxUtil.applySchedulers() )
                // 主线程notify 更新view

                .subscribe( new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(Object result) {
                        showDeletedAlbum( (Boolean) result );
                    }

                    public void showDeletedAlbum(Boolean aBoolean) {
                        pView.cleanPending();
                        // The Boolean is unboxed here; only true updates the view and shows the
                        // success toast.
                        if (aBoolean) {
                            pView.setDeleteAlbum();
                            pView.toast( R.string.cloudalbum_delete_success );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_menu_delete_album_failed );
                        pView.errorToast( errMsg );
                    }

                } );
        mSubscriptions.add( sub );
    }

    @Override
    public void editAlbum(final Album album, final String newTitle, final Image newCover) {
        pView.pending();

        Subscription sub = Observable.create( new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Object o) {
                renameAlbum( (Subscriber) o );

            }

            public void renameAlbum(Subscriber iSubscriber) {
                try {
                    if (album != null) {
                        // The current title is saved to a field shared by every editAlbum call, so
                        // onError can write it back; overlapping edits overwrite each other's
                        // saved title.
                        pAlbumTitle = album.getTitle();
                    }
                    // When album is null or newTitle is empty, no request is made and no value is
                    // emitted, so onNext never runs.
                    if (album != null && !TextUtils.isEmpty( newTitle )) {
                        Album result = AlbumDomainService.updateAlbum( album, newTitle, newCover, pView.getAlbumOwner(), mBizContextId );
                        if (result != null) {
                            // 刷新一下
                            new AlbumListCacheRequest( mBizContextId ).execute();

                        }
                        iSubscriber.onNext( result );
                    }
                } catch (ResourceException e) {
                    Log.w( TAG, "editAlbum Exception: ", e );
                    iSubscriber.onError( e );

                }
                iSubscriber.onCompleted();
            }

        } ).compose( RxUtil.applySchedulers() )
                // 主线程notify 更新view

                .subscribe( new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(Object result) {
                        showUpdatedAlbum( (Album) result );
                    }

                    public void showUpdatedAlbum(Album album) {
                        pView.cleanPending();
                        if (album != null) {
                            pView.toast( R.string.cloudalbum_rename_album_success );
                            pView.updateAlbum( album );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_rename_album_failure );
                        pView.setEditAlbumErrTip( errMsg );
                        // Writes back the title saved before the update onto the same Album object
                        // the view holds.
                        album.setTitle( pAlbumTitle );
                    }

                } );
        mSubscriptions.add( sub );
    }

    @Override
    public void getCloudalbumList(final boolean forceLoadFromNet) {
        // Owner and both flags are read once on the calling thread and captured for the background
        // work.
        final AlbumOwner owner = pView.getAlbumOwner();
        final boolean isGroup = owner.getType().equals( "OWNER_TYPE_GROUP" );
        final boolean showSpecialCategory = CloudalbumAppUtil.isSpecialCategoryEnabled();

        pView.pending();

        Subscription sub = Observable.create(new Observable.OnSubscribe<AlbumListResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Subscriber<? super AlbumListResult> subscriber) {

                try {
                    List<Album> albumList;

                    // Categories 0, 1, 2 and 6 are always requested; for example, a personal owner
                    // with special categories enabled asks for "0","1","2","6","3","4", while a
                    // group owner with them disabled asks for "0","1","2","6".
                    List<String> categories = new ArrayList<>();
                    categories.add( String.valueOf( 0 ) );
                    categories.add( String.valueOf( 1 ) );
                    categories.add( String.valueOf( 2 ) );
                    categories.add( String.valueOf( 6 ) );

                    if (showSpecialCategory) {
                        categories.add( String.valueOf( 3 ) );
                    }
                    if (!isGroup) {
                        categories.add( String.valueOf( 4 ) );
                    }

                    // forceLoadFromNet is passed through, and getCloudalbumList uses it again
                    // below for pilot loading and photo sync.
                    albumList = AlbumDomainService.getAlbums( categories, owner, forceLoadFromNet, mBizContextId);

                    List<Album> cloudalbumList = new ArrayList<>();
                    List<Album> specialCategoryList = new ArrayList<>();
                    // albums of the pilot category
                    ArrayList<Album> pilotsList = new ArrayList<>();

                    // Null entries are skipped; category 2 goes to the special list, 4 to the
                    // pilot list, and all others (0, 1, 3, 6) to the main list.
                    if (albumList != null && !albumList.isEmpty()) {

                        for (Album album : albumList) {
                            if (album == null) {
                                continue;
                            }
                            switch (album.getCategory()) {

                                case 2:
                                    specialCategoryList.add( album );
                                    break;

                                case 4:
                                    pilotsList.add( album );
                                    break;

                                default:
                                    cloudalbumList.add( album );

                            }
                        }
                    }

                    // post out special category album
                    AlbumListResult result = new AlbumListResult(ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL);
                    result.albums = specialCategoryList;
                    // The special result is always emitted, even when empty; showAlbumList ignores
                    // empty lists, so the view keeps what it already shows.
                    subscriber.onNext( result );
                    // turn pilot albums into normal album entries
                    try {
                        // Any failure while loading pilots is only logged, so the special and full
                        // lists are still delivered without pilot entries.
                        List<PilotAlbumExt> pilots = PilotAlbumOperator.loadPilotAlbums( pilotsList, true, forceLoadFromNet, owner, mBizContextId );

                        if (pilots != null && !pilots.isEmpty()) {

                            // Pilot extensions are emitted before the full list, and only when at
                            // least one exists.
                            result = new AlbumListResult(ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT);
                            result.albums = pilots;
                            subscriber.onNext( result );

                            // Each pilot becomes a category-4 Album whose id is the pilot's normal
                            // album id, whose cover comes from getPilotAlbumCover, and whose user
                            // id is the owner's uri; these are appended to the main list.
                            for (PilotAlbumExt pa : pilots) {
                                Album c_album = new Album();
                                PilotAlbum pilotAlbum = pa.getPilotAlbum();
                                c_album.setTitle( pilotAlbum.getTitle() );
                                c_album.setCategory( 4 );
                                Image img = new Image();
                                img.setSrc( PilotAlbumOperator.getInstance().getPilotAlbumCover( owner.getUri(), pa, pilotsList, mBizContextId ) );
                                c_album.setImage( img );
                                c_album.setAlbumId( pa.getNormalAlbumId() );
                                c_album.setPilotAlbumId( pilotAlbum.getPilotAlbumId() );
                                c_album.setCreateTime( pilotAlbum.getCreateTime() );
                                c_album.setUserId( owner.getUri() );
                                cloudalbumList.add( c_album );
                            }
                        }
                    } catch (Exception e) {
                        Log.w( TAG, "getPilotAlbums Exception", e );
                    }

                    // Sorting happens after the pilot entries are merged, so the comparator places
                    // them among the normal albums.
                    Collections.sort( cloudalbumList, mAlbumListComparator );
                    result = new AlbumListResult(ALBUM_LIST_CMD_LOAD_ALL);
                    result.albums = cloudalbumList;

                    // On forced loads, a photo sync starts for every album with a non-empty id,
                    // including pilot-derived entries; these run before the full list is emitted.
                    if (forceLoadFromNet && cloudalbumList != null && !cloudalbumList.isEmpty()) {
                        for (Album album : cloudalbumList) {
                            if (album == null || TextUtils.isEmpty( album.getAlbumId() ))
                                continue;

                            String id = album.getAlbumId();

                            new AlbumPhotosSyncRequest(id, mBizContextId).execute();

                        }
                    }
                    // Last emission; an exception anywhere above skips it and goes to onError,
                    // even when earlier results were already delivered.
                    subscriber.onNext( result );
                } catch (Exception e) {
                    Log.w( TAG, "getCloudalbumList Exception: ", e );
                    subscriber.onError( e );
                }
                subscriber.onCompleted();
            }

        } ).compose( RxUtil.applySchedulers() )
                // 主线程notify 更新view

                .subscribe( new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The pending state set in getCloudalbumList is cleared only here or in
                        // onError, after every result has been handled.
                        pView.cleanPending();
                    }

                    @Override
                    public void onNext(Object result) {

                        showAlbumList( (AlbumListResult) result );
                    }

                    public void showAlbumList(AlbumListResult result) {
                        if (result != null) {

                            List list = result.albums;

                            // Empty or null lists trigger no view call for any command, so the
                            // view keeps its previous contents for that section.
                            switch (result.command) {

                                case ALBUM_LIST_CMD_LOAD_ALL:

                                    if (list != null && !list.isEmpty()) {
                                        pView.setAlbumList( list );
                                    }

                                    break;

                                case ALBUM_LIST_CMD_LOAD_CATEGORY_PILOT:

                                    if (list != null && !list.isEmpty()) {
                                        pView.setPilotAlbumExtList( list );
                                    }

                                    break;

                                case ALBUM_LIST_CMD_LOAD_CATEGORY_SPECIAL:

                                    if (list != null && !list.isEmpty()) {
                                        pView.setCategorySpecialAlbumList( list );
                                    }

                                    break;
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_get_album_list_failure );
                        pView.errorToast( errMsg );

                    }

                } );
        mSubscriptions.add( sub );
        }

    @Override
    public void onDestroy() {
        // Releases the shared composite; operations still in flight no longer report to the view.
        RxUtil.unsubscribeIfNotNull( mSubscriptions );
    }

    /**
     * Carries one emission of getCloudalbumList: command selects the view setter, and albums is a
     * raw list holding Album objects or, for the pilot command, PilotAlbumExt objects.
     */
    private class AlbumListResult {
        String command = "";

        AlbumListResult(String cmd) {
            command = cmd;
            if (Boolean.FALSE) {
                System.out.println( Hack.class );
            }
        }

        List albums;
    }

}
