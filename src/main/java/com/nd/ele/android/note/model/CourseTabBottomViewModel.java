package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.util.BuryPointUtils;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * The course notes tab's bottom bar: "Add a note", offered once the course is being studied; a
 * tap asks the course to add a note.
 */
public class CourseTabBottomViewModel extends BaseObservable {

    private final Context mContext;
    private boolean hasStartStudy;

    public CourseTabBottomViewModel(Context context, boolean hasStartStudy) {
        mContext = context;
        this.hasStartStudy = hasStartStudy;
    }

    public void setStartStudyYet(boolean hasStartStudy) {
        this.hasStartStudy = hasStartStudy;
        // Rebinds the bar through BR.startStudyYet. The constructor's value is read on the first
        // bind, without a notify.
        notifyPropertyChanged(BR.startStudyYet);
    }

    @Bindable
    public boolean isStartStudyYet() {
        return hasStartStudy;
    }

    public void addNote() {
        // The tap is recorded first; the note itself is added by whoever listens for the event.
        BuryPointUtils.addNote(mContext);
        EventBus.postEvent("ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE");
    }
}
