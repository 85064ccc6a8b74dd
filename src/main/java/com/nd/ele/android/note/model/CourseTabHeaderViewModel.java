/*
 * Holds the state shown in a course's note-tab header for data binding and turns header taps into
 * actions. Adding a note records a tracking point and posts a bus event. Opening all notes
 * launches AllNoteActivity with the stored target id, biz URL, API version and title. Values come
 * from the seven-argument constructor or from setters, and none of these notify, so callers must
 * call notifyPropertyChanged() afterwards for bound views to re-read the @Bindable getters. A null
 * context is replaced by the application context.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.pages.myAndAll.all.AllNoteActivity;
import com.nd.ele.android.note.util.BuryPointUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class CourseTabHeaderViewModel extends BaseObservable {
    private String mCurrentUserAvatar;
    private Context mContext;
    private String mTargetId;
    private String mCourseAllNoteTitle;
    private String mBizUrl;
    private boolean isShowInteriorAddNoteBtn;

    /**
     * 是否已开始学习
     */
    private boolean hasStartStudy = false;
    /**
     * Bound through getNum; stays 0 until setNum is called.
     */
    private int mNum = 0;
    /**
     * Stored as text; getCourseNotStartNoteCount passes it through String.valueOf, so a null
     * stored here reads back as the string "null".
     */
    private String courseNotStartNoteCount = "0";
    private String mApiVersion;
    private boolean isUserNoteLimit;

    public CourseTabHeaderViewModel() {
        this.mContext = AppContextUtil.getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Goes through setContext rather than a plain assignment so that a null context falls back to
     * the application context.
     */
    public CourseTabHeaderViewModel(Context context, String targetId, String bizUrl, boolean hasStartStudy, String apiVersion, String courseAllNoteTitle, boolean isShowInteriorAddNoteBtn) {
        setContext(context);
        mTargetId = targetId;
        mBizUrl = bizUrl;
        this.hasStartStudy = hasStartStudy;
        mApiVersion = apiVersion;
        this.mCourseAllNoteTitle = courseAllNoteTitle;
        this.isShowInteriorAddNoteBtn = isShowInteriorAddNoteBtn;
    }

    public void setContext(Context context) {
        this.mContext = context;
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setBizUrl(String bizUrl) {
        mBizUrl = bizUrl;
    }

    public void setNum(int num) {
        mNum = num;
    }

    @Bindable
    public int getNum() {
        return mNum;
    }

    public void setStartStudyYet(boolean hasStartStudy) {
        this.hasStartStudy = hasStartStudy;
    }

    @Bindable
    public boolean isShowInteriorAddNoteBtn() {
        return isShowInteriorAddNoteBtn;
    }

    public void setShowInteriorAddNoteBtn(boolean showInteriorAddNoteBtn) {
        isShowInteriorAddNoteBtn = showInteriorAddNoteBtn;
    }

    @Bindable
    public boolean isStartStudyYet() {
        return hasStartStudy;
    }

    /**
     * Checks the context again because the application context lookup can itself give null. Only
     * when a context exists does it record the add-note point and post the add-note event;
     * creating the note is left to whoever handles that event.
     */
    public void addNote() {
        if (mContext == null) {
            mContext = AppContextUtil.getContext();
        }
        if (mContext != null) {
            // The tracking call uses the platform application context, not mContext.
            BuryPointUtils.addNote(AppFactory.instance().getApplicationContext());
            EventBus.postEvent("ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE");
        }
    }

    public void jumpToAllNotesActivity() {
        // Passes the stored fields as they stand; nothing here checks that targetId or bizUrl were
        // ever set.
        AllNoteActivity.launch(mContext, mTargetId, "from_course_to_show_activity", mBizUrl, mApiVersion, mCourseAllNoteTitle);
    }

    /**
     * BR._all invalidates every bindable property at once, which is how values changed through the
     * non-notifying setters reach the views.
     */
    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }

    @Bindable
    public String getmCurrentUserAvatar() {
        return mCurrentUserAvatar;
    }

    public void setmCurrentUserAvatar(String mCurrentUserAvatar) {
        this.mCurrentUserAvatar = mCurrentUserAvatar;
    }

    @Bindable
    public String getCourseNotStartNoteCount() {
        return String.valueOf(courseNotStartNoteCount);
    }

    public void setCourseNotStartNoteCount(String courseNotStartNoteCount) {
        this.courseNotStartNoteCount = courseNotStartNoteCount;
    }

    public String getmCourseAllNoteTitle() {
        return mCourseAllNoteTitle;
    }

    public void setmCourseAllNoteTitle(String mCourseAllNoteTitle) {
        this.mCourseAllNoteTitle = mCourseAllNoteTitle;
    }

    public void setUserNoteLimit(boolean userNoteLimit) {
        isUserNoteLimit = userNoteLimit;
    }

    @Bindable
    public boolean isUserNoteLimit() {
        return isUserNoteLimit;
    }
}
