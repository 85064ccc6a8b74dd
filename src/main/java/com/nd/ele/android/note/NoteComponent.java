package com.nd.ele.android.note;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.note.pages.course.CourseNoteFragment;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The note component (ele-note). Its page "my_note" is the course notes tab
 * ({@link CourseNoteFragment}, which counts its showing as "ele_note_my_note") for the page's
 * target_id, course_study_yet, biz_url and course_all_note_title; a course page shows it as a
 * fragment. The course tells the tab its study state with the event
 * "ele_note_cmp.EVENT_NOTE_COURSE_STUDY" (course_study_yet), handed on to the tab. Its page
 * "edit_note" (note_id), where a note of the tab leads, is the note's page {@link NoteDetailActivity}.
 */
public class NoteComponent extends ComponentBase {

    public static final String PAGE_MY_NOTE = "my_note";
    public static final String PAGE_EDIT_NOTE = "edit_note";
    public static final String EVENT_NOTE_COURSE_STUDY = "ele_note_cmp.EVENT_NOTE_COURSE_STUDY";
    private static final String COURSE_STUDY_YET = "course_study_yet";

    @Override
    public void onInit() {
        // Registers this component for the course study event under the same name, so receiveEvent
        // gets it.
        AppFactory.instance().registerEvent(getContext(), EVENT_NOTE_COURSE_STUDY, getId(), EVENT_NOTE_COURSE_STUDY, true);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        // edit_note is checked first, and any page other than these two gives null.
        if (PAGE_EDIT_NOTE.equals(page.getPageName())) {
            return new PageWrapper(NoteDetailActivity.class.getName(),
                    NoteDetailActivity.intent(context, page.getParamHaveURLDecoder("note_id")));
        }
        if (!PAGE_MY_NOTE.equals(page.getPageName())) {
            return null;
        }
        // A fragment is built only to reuse its arguments Bundle as the Intent's extras. A
        // course_study_yet other than "true" in any case, or a missing one, gives false.
        Intent arguments = new Intent()
                .putExtras(CourseNoteFragment.newInstance(page.getParamHaveURLDecoder("target_id"),
                        Boolean.parseBoolean(page.getParamHaveURLDecoder(COURSE_STUDY_YET)),
                        page.getParamHaveURLDecoder("biz_url"),
                        page.getParamHaveURLDecoder("course_all_note_title")).getArguments());
        return new PageWrapper(CourseNoteFragment.class.getName(), arguments);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        if (EVENT_NOTE_COURSE_STUDY.equals(eventName)) {
            // A missing param or key posts null rather than false.
            Object studyYet = param == null ? null : param.get(COURSE_STUDY_YET);
            // String.valueOf lets a Boolean or the text "true" both work, and other values give
            // false.
            EventBus.postEvent(EVENT_NOTE_COURSE_STUDY, studyYet == null ? null : Boolean.valueOf(String.valueOf(studyYet)));
        }
        return null;
    }
}
