/*
 * Keeps the course tab's bottom bar in step with one CourseTabBottomViewModel. Setting the model,
 * or a change of its startStudyYet property, marks the binding dirty and asks for a rebind.
 * executeBindings then shows the bar only while the model reports study started. A tap on the
 * add-note text goes through the single click callback to the model's addNote. The mDirty flag,
 * guarded by the binding's own lock, is the state shared by the setters, the change listener and
 * the rebind.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.model.CourseTabBottomViewModel;

/**
 * Binds the course notes tab's bottom bar to a CourseTabBottomViewModel: the bar shows while the
 * course is being studied, and its "Add a note" calls the model's addNote.
 */
public class IncludeEleNoteCourseTabListBottomBinding extends ViewDataBinding implements OnClickListener.Listener {

    public final TextView tvAddNote;
    private final LinearLayout mboundView0;
    private CourseTabBottomViewModel mCourseTabBottom;
    private final View.OnClickListener mCallback1;
    /**
     * Starts true, so the first rebind after construction always runs; every setter and watched
     * field change sets it again under the lock.
     */
    private boolean mDirty = true;

    public IncludeEleNoteCourseTabListBottomBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable fields this binding watches; the model is registered as
        // local field 0 in setCourseTabBottom.
        super(bindingComponent, root, 1);
        // Two view slots: slot 0 is the root bar and slot 1 is the add-note text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddNote = (TextView) bindings[1];
        this.tvAddNote.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.courseTabBottom == variableId) {
            setCourseTabBottom((CourseTabBottomViewModel) variable);
            return true;
        }
        return false;
    }

    public void setCourseTabBottom(CourseTabBottomViewModel courseTabBottom) {
        // Registering under local id 0 moves the property listener from any earlier model to this
        // one, so onFieldChange hears its changes.
        updateRegistration(0, courseTabBottom);
        this.mCourseTabBottom = courseTabBottom;
        invalidateAll();
    }

    public CourseTabBottomViewModel getCourseTabBottom() {
        return mCourseTabBottom;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reacts only to changes on the registered model (local id 0) that touch all properties or
        // startStudyYet; returning true schedules a rebind, and other properties are ignored.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.startStudyYet)) {
            synchronized (this) {
                mDirty = true;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a change that arrives during this pass sets it
            // again and causes another pass instead of being lost.
            mDirty = false;
        }
        CourseTabBottomViewModel courseTabBottom = mCourseTabBottom;
        // A missing model counts as not started, so the bar stays GONE until a model says
        // otherwise.
        boolean startStudyYet = courseTabBottom != null && courseTabBottom.isStartStudyYet();
        this.mboundView0.setVisibility(startStudyYet ? View.VISIBLE : View.GONE);
        this.tvAddNote.setOnClickListener(mCallback1);
    }

    /**
     * The model is read at click time, so a tap after the model is replaced goes to the new one,
     * and a tap with no model does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        CourseTabBottomViewModel courseTabBottom = mCourseTabBottom;
        if (courseTabBottom != null) {
            courseTabBottom.addNote();
        }
    }

    public static IncludeEleNoteCourseTabListBottomBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view that lacks this layout's tag, so views of another layout are never
        // bound here.
        if (!"layout/include_ele_note_course_tab_list_bottom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteCourseTabListBottomBinding(bindingComponent, view);
    }
}
