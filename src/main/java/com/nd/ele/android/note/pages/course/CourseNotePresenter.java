/*
 * Loads the course tab's data from two services and hands the results to the view. Based on two
 * flags that the caller sets beforehand, start loads either the current user's identity and own
 * notes, or the list of note writers and all notes. Every request goes through subscribe, which
 * applies the given scheduler transformer and reports errors through showNetError. subscribe also
 * drops results once detachView has nulled the view, and keeps each subscription so that
 * detachView can cancel them all together. Paging reads the page index and size from the view at
 * the moment each request is made.
 */
package com.nd.ele.android.note.pages.course;

import android.content.Context;

import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.NoteGatewayService;
import com.nd.ele.android.note.service.NoteService;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The course notes tab: once the course is being studied (or while the user note limit is on),
 * the user's own notes on it (and the user, to sign new notes); else all users' notes, with who wrote notes and how many there
 * are. Pages are asked from the view's page index and size; the first page replaces the list.
 */
public class CourseNotePresenter implements CourseNoteContract.Presenter {

    private static final int AVATAR_SIZE = 80;

    private CourseNoteContract.View mView;
    private final Observable.Transformer mSchedulers;
    private final NoteGatewayService mGatewayService;
    private final NoteService mNoteService;
    private final String mTargetId;
    private final String mApiVersion;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Both flags must be set before start, which reads them once to choose what to load.
     */
    private boolean mHasStudyYet;
    private boolean mUserNoteLimit;

    public CourseNotePresenter(Context context, CourseNoteContract.View view, Observable.Transformer schedulers,
                               NoteGatewayService gatewayService, NoteService noteService, String targetId,
                               String apiVersion) {
        mView = view;
        mSchedulers = schedulers;
        mGatewayService = gatewayService;
        mNoteService = noteService;
        mTargetId = targetId;
        mApiVersion = apiVersion;
    }

    @Override
    public void start() {
        // With the user note limit on, a user sees only his own notes, as the header then says.
        if (mHasStudyYet || mUserNoteLimit) {
            fetchCurrentUserInfo();
            getMyNotes();
        } else {
            fetchNoteUserListVo();
            fetchAllNotes();
        }
    }

    @Override
    public void setHasStudyYet(boolean hasStudyYet) {
        mHasStudyYet = hasStudyYet;
    }

    @Override
    public void setUserNoteLimit(boolean isUserNoteLimit) {
        mUserNoteLimit = isUserNoteLimit;
    }

    @Override
    public void fetchCurrentUserInfo() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Nothing is shown without a signed-in user or an attached view.
        if (user == null || mView == null) {
            return;
        }
        long userId = UCManager.getInstance().getCurrentUserId();
        // A user without a user record still gets shown, with a null name; the avatar is asked for
        // at size AVATAR_SIZE.
        String name = user.getUser() == null ? null : user.getUser().getNickName();
        mView.showUserInfo(new UcUserDisplayFacade(userId, name,
                UCManager.getInstance().getAvatarWithUid(userId, null, AVATAR_SIZE)));
    }

    @Override
    public void getMyNotes() {
        // Passes the boxed current user id as the search's user argument; fetchAllNotes passes
        // null instead.
        loadNotes(UCManager.getInstance().getCurrentUserId());
    }

    @Override
    public void fetchAllNotes() {
        loadNotes(null);
    }

    private void loadNotes(Long userId) {
        if (mView == null) {
            return;
        }
        // The offset is page index times page size: index 2 with size 20 asks from item 40.
        // pageIndex is final, so the callback sees the index the request was made for.
        final int pageIndex = mView.getPageIndex();
        int pageSize = mView.getPageSize();
        subscribe(mNoteService.searchNotes(mApiVersion, mTargetId, userId, pageIndex * pageSize, pageSize),
                new Action1<PageResult<NoteVo>>() {
                    @Override
                    public void call(PageResult<NoteVo> page) {
                        // The flag is true only for page index 0.
                        mView.showNotes(page, pageIndex == 0);
                        mView.setViewStatusCompleted();
                    }
                });
    }

    @Override
    public void fetchNoteUserListVo() {
        subscribe(mGatewayService.getNoteUsers(mTargetId), new Action1<NoteUserListVo>() {
            @Override
            public void call(NoteUserListVo users) {
                mView.showUsersAvatar(users);
                // The total shown comes from the users reply, not from the size of a notes page.
                mView.showTotalNum(users.getNoteCount());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void subscribe(Observable<T> request, final Action1<T> onResult) {
        // The transformer is a raw type, so the composed observable is cast back to Observable<T>;
        // this cast is what the unchecked suppression covers.
        Subscription subscription = ((Observable<T>) request.compose(mSchedulers)).subscribe(new Action1<T>() {
            @Override
            public void call(T result) {
                // The view may be detached between request and answer; this check keeps both
                // callbacks from touching a null view.
                if (mView != null) {
                    onResult.call(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.showNetError(throwable);
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        // clear cancels the running requests and, unlike unsubscribe, leaves the composite able to
        // take new ones.
        mSubscriptions.clear();
        mView = null;
    }
}
