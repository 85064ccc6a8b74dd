/*
 * Binds the course-tab list header layout to a CourseTabHeaderViewModel and four avatar URL
 * strings, and turns two header clicks into calls on the model. Each setter and each model
 * property-change callback ORs a bit into mDirtyFlags and asks for a rebind; executeBindings later
 * takes those bits once and touches only the views whose inputs changed. Visibility of the header
 * parts comes from the model's showInteriorAddNoteBtn, startStudyYet and userNoteLimit flags, and
 * the texts come from num and courseNotStartNoteCount. Every read and write of mDirtyFlags happens
 * while holding the instance lock.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;
import com.nd.ele.android.note.util.ImageBindingUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Also serves as the click target for the two OnClickListener callbacks, which report back through
 * _internalCallbackOnClick with the source id they were built with.
 */
public class IncludeEleNoteCourseTabListHeaderBinding extends ViewDataBinding implements OnClickListener.Listener{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for the views the binding only needs to find by
     * id; these three slots are not data-bound.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 15 to 17 sit past the slots 0 to 14 used by bound views, so the array built in the
        // constructor holds 18 entries.
        sViewsWithIds.put(R.id.ll_avatar_root, 15);
        sViewsWithIds.put(R.id.tv_total_tip, 16);
        sViewsWithIds.put(R.id.tv_right_quote, 17);
    }
    // views
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivAvatar1;
    @NonNull
    public final ImageView ivAvatar2;
    @NonNull
    public final ImageView ivAvatar3;
    @NonNull
    public final RelativeLayout llAvatarRoot;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView10;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final View mboundView9;
    @NonNull
    public final RelativeLayout rlUserInfoRoot;
    @NonNull
    public final TextView tvAddNote;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvMyNoteNum;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvRightQuote;
    @NonNull
    public final TextView tvTotalTip;
    // variables
    @Nullable
    private String mAvatar3;
    @Nullable
    private String mAvatar2;
    @Nullable
    private CourseTabHeaderViewModel mCoureTab;
    @Nullable
    private String mCurrentUserAvatar;
    @Nullable
    private String mAvatar1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Pulls every view out of the inflated tree by slot index, wires the two click callbacks, then
     * marks everything dirty so the first binding pass fills all views.
     */
    public IncludeEleNoteCourseTabListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observable fields watched; slot 0 is the view model
        // that setCoureTab registers.
        super(bindingComponent, root, 1);
        // Walks the hierarchy under root and fills an 18-entry array, using layout binding tags
        // for bound views and sViewsWithIds for the rest.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // Each bound view gets its tag reset to null once found; llAvatarRoot, tvRightQuote and
        // tvTotalTip were found by id and keep their tags.
        this.ivAvatar = (ImageView) bindings[12];
        this.ivAvatar.setTag(null);
        this.ivAvatar1 = (ImageView) bindings[5];
        this.ivAvatar1.setTag(null);
        this.ivAvatar2 = (ImageView) bindings[6];
        this.ivAvatar2.setTag(null);
        this.ivAvatar3 = (ImageView) bindings[7];
        this.ivAvatar3.setTag(null);
        this.llAvatarRoot = (RelativeLayout) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        this.rlUserInfoRoot = (RelativeLayout) bindings[4];
        this.rlUserInfoRoot.setTag(null);
        this.tvAddNote = (TextView) bindings[2];
        this.tvAddNote.setTag(null);
        this.tvLeft = (TextView) bindings[13];
        this.tvLeft.setTag(null);
        this.tvMyNoteNum = (TextView) bindings[8];
        this.tvMyNoteNum.setTag(null);
        this.tvNum = (TextView) bindings[14];
        this.tvNum.setTag(null);
        this.tvRight = (TextView) bindings[11];
        this.tvRight.setTag(null);
        this.tvRightQuote = (TextView) bindings[17];
        this.tvTotalTip = (TextView) bindings[16];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Must come after the callbacks are created, because the full pass it triggers is the only
        // pass that attaches them.
        invalidateAll();
        if (false) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Forces a full rebind on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 replaces any pending bits; every mask tested in executeBindings includes
                // 0x400, so every view is rebound.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including the 0x400 set right after construction, means executeBindings
        // has work left.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Routes a variable id to its typed setter and returns false for ids this layout has no
     * variable for. A value of the wrong type fails at the cast with a ClassCastException rather
     * than returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setAvatar3((String) variable);
        }
        else if (4 == variableId) {
            setAvatar2((String) variable);
        }
        else if (8 == variableId) {
            setCoureTab((CourseTabHeaderViewModel) variable);
        }
        else if (12 == variableId) {
            setCurrentUserAvatar((String) variable);
        }
        else if (3 == variableId) {
            setAvatar1((String) variable);
        }
        else {
            // Unknown ids are not an error; false just tells the caller this layout ignored the
            // value.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 belongs to avatar3, and only the ivAvatar3 binding tests it (mask 0x402). The avatar
     * setters follow one pattern: store, mark the bit, notify, request a rebind.
     */
    public void setAvatar3(@Nullable String Avatar3) {
        this.mAvatar3 = Avatar3;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public String getAvatar3() {
        return mAvatar3;
    }
    public void setAvatar2(@Nullable String Avatar2) {
        this.mAvatar2 = Avatar2;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public String getAvatar2() {
        return mAvatar2;
    }
    /**
     * Bit 0x1 marks the whole model as changed, and that bit is in every model-derived mask, so
     * all model-driven views refresh.
     */
    public void setCoureTab(@Nullable CourseTabHeaderViewModel CoureTab) {
        // Moves the property-change listener from the previous model to the new one before the
        // field is replaced, so later property changes on the new model reach onFieldChange as
        // local field 0.
        updateRegistration(0, CoureTab);
        this.mCoureTab = CoureTab;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public CourseTabHeaderViewModel getCoureTab() {
        return mCoureTab;
    }
    public void setCurrentUserAvatar(@Nullable String CurrentUserAvatar) {
        this.mCurrentUserAvatar = CurrentUserAvatar;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public String getCurrentUserAvatar() {
        return mCurrentUserAvatar;
    }
    public void setAvatar1(@Nullable String Avatar1) {
        this.mAvatar1 = Avatar1;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public String getAvatar1() {
        return mAvatar1;
    }

    /**
     * Called when a watched observable reports a change; returning true asks the base class to
     * schedule a rebind. Only local field 0, the view model, is watched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCoureTab((CourseTabHeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its own dirty bit, so a change to one property recomputes only
     * the views that depend on it. Id 0 means the entire model changed. Ids this binding does not
     * read return false, and no rebind follows.
     */
    private boolean onChangeCoureTab(CourseTabHeaderViewModel CoureTab, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // showInteriorAddNoteBtn
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // startStudyYet
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // userNoteLimit
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // courseNotStartNoteCount
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // num
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Recomputes only what the dirty bits call for, then applies it to the views. A null view
     * model leaves every derived value at its default: flags false, count text null, and num 0,
     * which shows as "0".
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock: a setter that runs while this pass is binding sets
        // its bit again and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at defaults so any branch skipped below still leaves a defined value for
        // the view updates.
        int coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalseViewVISIBLEViewGONE = 0;
        java.lang.String coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = null;
        java.lang.String avatar3 = mAvatar3;
        boolean coureTabUserNoteLimit = false;
        java.lang.String avatar2 = mAvatar2;
        boolean coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit = false;
        java.lang.String stringValueOfCoureTabNum = null;
        java.lang.String coureTabCourseNotStartNoteCount = null;
        com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;
        boolean CoureTabUserNoteLimit = false;
        boolean coureTabShowInteriorAddNoteBtn = false;
        boolean coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalse = false;
        java.lang.String currentUserAvatar = mCurrentUserAvatar;
        boolean coureTabStartStudyYet = false;
        int coureTabShowInteriorAddNoteBtnViewVISIBLEViewGONE = 0;
        int coureTabNum = 0;
        java.lang.String avatar1 = mAvatar1;
        int coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewGONEViewVISIBLE = 0;
        int coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewVISIBLEViewGONE = 0;

        // 0x7e1 is the union of the model bit, the five model property bits and the full-rebind
        // bit; if none is set, no model getter is called.
        if ((dirtyFlags & 0x7e1L) != 0) {
            // 0x421 covers the model, showInteriorAddNoteBtn and full rebind.
            if ((dirtyFlags & 0x421L) != 0) {

                if (coureTab != null) {
                    // read coureTab.isShowInteriorAddNoteBtn()
                    coureTabShowInteriorAddNoteBtn = coureTab.isShowInteriorAddNoteBtn();
                }
                // Bits from 0x800 upward are set inside this pass only, to record which branch a
                // condition took so later steps know which inputs they still need.
                if((dirtyFlags & 0x421L) != 0) {
                    if(coureTabShowInteriorAddNoteBtn) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if(coureTabShowInteriorAddNoteBtn) {
                    coureTabShowInteriorAddNoteBtnViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    coureTabShowInteriorAddNoteBtnViewVISIBLEViewGONE = View.GONE;
                }
            }
            // num is turned into text with String.valueOf, so a null model gives "0" rather than
            // an empty field.
            if ((dirtyFlags & 0x601L) != 0) {

                if (coureTab != null) {
                    // read coureTab.getNum()
                    coureTabNum = coureTab.getNum();
                }

                    // read String.valueOf(coureTab.getNum())
                    stringValueOfCoureTabNum = String.valueOf(coureTabNum);
            }
            // 0x4c1 covers the model, startStudyYet, userNoteLimit and full rebind; all the
            // visibility logic below depends on this group.
            if ((dirtyFlags & 0x4c1L) != 0) {

                if (coureTab != null) {
                    // read coureTab.isStartStudyYet()
                    coureTabStartStudyYet = coureTab.isStartStudyYet();
                }
                // startStudyYet true records 0x1000000, which asks for !userNoteLimit; false
                // records 0x20000, which asks for userNoteLimit itself.
                if((dirtyFlags & 0x4c1L) != 0) {
                    if(coureTabStartStudyYet) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
            }

                // courseNotStartNoteCount is already a String and is passed to the view unchanged,
                // null included.
                if ((dirtyFlags & 0x501L) != 0) {

                    if (coureTab != null) {
                        // read coureTab.getCourseNotStartNoteCount()
                        coureTabCourseNotStartNoteCount = coureTab.getCourseNotStartNoteCount();
                    }
                }
        }

        // isUserNoteLimit is read only when one of the two branch bits above was set, that is,
        // only when the 0x4c1 group is being recomputed.
        if ((dirtyFlags & 0x1020000L) != 0) {

                if (coureTab != null) {
                    // read coureTab.isUserNoteLimit()
                    CoureTabUserNoteLimit = coureTab.isUserNoteLimit();
                }
                // The negated value is needed only on the startStudyYet-true path, where it
                // decides whether tvRight shows.
                if ((dirtyFlags & 0x1000000L) != 0) {
                    // read !coureTab.isUserNoteLimit()
                    coureTabUserNoteLimit = !CoureTabUserNoteLimit;
                }
        }
        // Reduces the model to two conditions: shown = startStudyYet || userNoteLimit, and
        // rightVisible = startStudyYet && !userNoteLimit. With startStudyYet false and
        // userNoteLimit true, shown is true and rightVisible is false. With startStudyYet true and
        // userNoteLimit false, both are true.
        if ((dirtyFlags & 0x4c1L) != 0) {

                // coureTab.isStartStudyYet() ? true : coureTab.isUserNoteLimit()
                if (coureTabStartStudyYet) {
                        coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit = true;
                } else {
                        coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit = CoureTabUserNoteLimit;
                }
                // coureTab.isStartStudyYet() ? !coureTab.isUserNoteLimit() : false
                if (coureTabStartStudyYet) {
                        coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalse = coureTabUserNoteLimit;
                } else {
                        coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalse = false;
                }
            // These branch bits are set but no later step in this pass tests them.
            if((dirtyFlags & 0x4c1L) != 0) {
                if(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                }
            }
            // Records whether the tvRight condition came out true (0x10000) or false (0x8000).
            if((dirtyFlags & 0x4c1L) != 0) {
                if(coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalse) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // The shown condition drives two opposite visibilities: ivAvatar and mboundView10 use
            // it directly, while mboundView9 and rlUserInfoRoot use its inverse, so exactly one of
            // the two groups is visible.
            if(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit) {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewVISIBLEViewGONE = View.GONE;
            }
            if(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit) {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewGONEViewVISIBLE = View.GONE;
            } else {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewGONEViewVISIBLE = View.VISIBLE;
            }
            if(coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalse) {
                coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalseViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalseViewVISIBLEViewGONE = View.GONE;
            }
            // The tvLeft text comes from string resources through tvLeft's own Resources, picking
            // ele_note_you_have_record when shown is true and ele_note_course_all_note otherwise.
            if(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimit) {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = tvLeft.getResources().getString(R.string.ele_note_you_have_record);
            } else {
                coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = tvLeft.getResources().getString(R.string.ele_note_course_all_note);
            }
        }
        // 0x408 is currentUserAvatar or full rebind; image loading is left to ImageBindingUtils,
        // and the model does not affect this view.
        if ((dirtyFlags & 0x408L) != 0) {

            ImageBindingUtils.bingCurrentUserAvatar(this.ivAvatar, currentUserAvatar);
        }
        // Applies the values from the 0x4c1 group together. Example: startStudyYet false and
        // userNoteLimit false make ivAvatar, mboundView10 and tvRight GONE, show mboundView9 and
        // rlUserInfoRoot, and set tvLeft to ele_note_course_all_note.
        if ((dirtyFlags & 0x4c1L) != 0) {

            this.ivAvatar.setVisibility(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewVISIBLEViewGONE);
            this.mboundView10.setVisibility(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewGONEViewVISIBLE);
            this.rlUserInfoRoot.setVisibility(coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvLeft, coureTabStartStudyYetBooleanTrueCoureTabUserNoteLimitTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote);
            this.tvRight.setVisibility(coureTabStartStudyYetCoureTabUserNoteLimitBooleanFalseViewVISIBLEViewGONE);
        }
        // Each avatar image is rebound only when its own bit or the full-rebind bit is set: 0x10
        // for avatar1, 0x4 for avatar2, 0x2 for avatar3.
        if ((dirtyFlags & 0x410L) != 0) {

            ImageBindingUtils.bingAvatar1(this.ivAvatar1, avatar1);
        }
        if ((dirtyFlags & 0x404L) != 0) {

            ImageBindingUtils.bingAvatar2(this.ivAvatar2, avatar2);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            ImageBindingUtils.bingAvatar3(this.ivAvatar3, avatar3);
        }
        // The container and the divider-style view share one visibility, both following
        // showInteriorAddNoteBtn.
        if ((dirtyFlags & 0x421L) != 0) {

            this.mboundView1.setVisibility(coureTabShowInteriorAddNoteBtnViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(coureTabShowInteriorAddNoteBtnViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind, since they never change; a pass with only
        // partial dirty bits leaves them in place.
        if ((dirtyFlags & 0x400L) != 0) {

            this.tvAddNote.setOnClickListener(mCallback1);
            this.tvRight.setOnClickListener(mCallback2);
        }
        // 0x501 covers the model, courseNotStartNoteCount and full rebind.
        if ((dirtyFlags & 0x501L) != 0) {

            TextViewBindingAdapter.setText(this.tvMyNoteNum, coureTabCourseNotStartNoteCount);
        }
        // 0x601 covers the model, num and full rebind.
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.tvNum, stringValueOfCoureTabNum);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mCoureTab once into a local, so a setter that runs between the null check and the
        // call cannot make the call hit null. A click while no model is set does nothing.
        switch(sourceId) {
            // Source 1 is the tvAddNote callback.
            case 1: {
                // localize variables for thread safety
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;
                // coureTab
                com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;


                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {

                        coureTab.addNote();
                }
                break;
            }
            // Source 2 is the tvRight callback, which only shows when startStudyYet is true and
            // userNoteLimit is false.
            case 2: {
                // localize variables for thread safety
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;
                // coureTab
                com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;


                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {

                        coureTab.jumpToAllNotesActivity();
                }
                break;
            }
        }
    }
    /**
     * Uses the default DataBindingComponent; whether the header is attached to root follows
     * attachToRoot.
     */
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout and builds the binding, passing along the given
     * component.
     */
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeEleNoteCourseTabListHeaderBinding>inflate(inflater, R.layout.include_ele_note_course_tab_list_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and unattached, so the caller must add the root view to a hierarchy
     * itself.
     */
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_ele_note_course_tab_list_header, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Builds a binding over an already inflated view, after checking that its root tag names this
     * layout.
     */
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, or no tag at all, is rejected with a RuntimeException before
        // any binding field is touched.
        if (!"layout/include_ele_note_course_tab_list_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteCourseTabListHeaderBinding(bindingComponent, view);
    }
}
