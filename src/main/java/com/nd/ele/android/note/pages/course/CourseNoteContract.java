/*
 * Pairs the course-note screen's view and presenter. The presenter fetches the current user, the
 * user's own notes, all notes and the list of note authors. It also takes the study state and
 * note-limit flag, and detaches from its view. The view receives results and failures through its
 * show methods and exposes the page index and size used for paging requests.
 */
package com.nd.ele.android.note.pages.course;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

/**
 * 课程笔记契约
 */

public interface CourseNoteContract {
    interface View extends BaseView {

        void showNetError(Throwable throwable);

        int getPageIndex();

        int getPageSize();

        /**
         * 展示笔记列表
         *
         * @param data
         * @param replaceOrAdd 替换或者添加新的笔记 true：替换 false:添加
         */
        void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

        void showUserInfo(UcUserDisplayFacade info);

        void showTotalNum(int num);

        void showUsersAvatar(NoteUserListVo avatarList);
    }

    interface Presenter extends NotePresenter {

        void setHasStudyYet(boolean hasStudyYet);

        void fetchCurrentUserInfo();

        void getMyNotes();

        void fetchAllNotes();

        void fetchNoteUserListVo();

        void detachView();

        void setUserNoteLimit(boolean isUserNoteLimit);
    }
}
