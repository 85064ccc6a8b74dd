/*
 * Wraps one note (a NoteVo) for data binding in note lists. The @Bindable getters derive display
 * text and visibility flags from the note. A few mutators change praise and excerpt state locally
 * and then refresh the whole binding. Data arrives through the constructor, setData, or mergeData,
 * which copies fields from a Note. getData lazily creates an empty NoteVo, so getters that go
 * through it never see a null note, and tapping a note hands the data, biz URL, context id and
 * note-limit flag to CommonUtil.jumpToNoteDetail.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.BR;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

public class NoteItemViewModel extends BaseObservable {

    private Context mContext;
    /**
     * Starts as an empty NoteVo. The two-argument constructor or setData may replace it with null,
     * and getData recovers from that.
     */
    private NoteVo mData = new NoteVo();

    private String mBizUrl;
    private String mContextId;
    private boolean isFromAllNote;
    private boolean isUserNoteLimit;

    public NoteItemViewModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public NoteItemViewModel(Context context, NoteVo data) {
        mContext = context;
        mData = data;
    }
    
    /**
     * Copies the listed fields one by one into the existing NoteVo, creating it if it is null.
     * Fields not copied here, such as the praised and excerpted flags, the excerpt count and the
     * user info, keep their previous values. A null note changes nothing.
     */
    public void mergeData(Note note) {
        if (note != null) {
            if (mData == null) {
                mData = new NoteVo();
            }
            mData.setId(note.getId());
            mData.setUserId(note.getUserId());
            mData.setTargetId(note.getTargetId());
            mData.setTargetName(note.getTargetName());
            mData.setCreateTime(note.getCreateTime());
            mData.setReportCount(note.getReportCount());
            mData.setOpen(note.getOpen());
            mData.setContent(note.getContent());
            mData.setUpdateTime(note.getUpdateTime());
            mData.setProjectId(note.getProjectId());
            mData.setExcerptNoteId(note.getExcerptNoteId());
            mData.setPraiseCount(note.getPraiseCount());
            // The context id is kept on the view model, not in the NoteVo, and is passed along
            // when the detail page is opened.
            mContextId = note.getContextId();
        }
    }

    public void setContext( Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(NoteVo data) {
        mData = data;
    }

    public NoteVo getData() {
        if (mData == null) {
            mData = new NoteVo();
        }
        return mData;
    }

    public void setBizUrl(String url) {
        mBizUrl = url;
    }

    public void jumpToNoteDetail() {
        CommonUtil.jumpToNoteDetail(mContext, getData(), mBizUrl, mContextId, null, null, false, isUserNoteLimit, false);
    }

    @Bindable
    public boolean isOpen() {
        return getData().getOpen();
    }

    @Bindable
    public String getContent() {
        return getData().getContent();
    }

    public void setContent(String content) {
        getData().setContent(content);
    }

    @Bindable
    public String getNoteId() {
        return getData().getId();
    }

    @Bindable
    public String getUpdateTime() {
        // Both time getters format the raw value through CommonUtil.parseDate2.
        return CommonUtil.parseDate2(getData().getUpdateTime());
    }

    @Bindable
    public String getCreateTime() {
        return CommonUtil.parseDate2(getData().getCreateTime());
    }

    @Bindable
    public boolean getFormalStatus() {
        // True once the note has a non-empty id.
        return !TextUtils.isEmpty(getData().getId());
    }

    @Bindable
    public boolean isIExcerpted() {
        return getData().getiExcerpted();
    }

    /**
     * Acts only when the flag really changes, so repeating a state never double-counts. For
     * example, with count 5 and not praised, passing true gives 6 and praised; passing true again
     * leaves 6.
     */
    public void setIPraisedAndUpdateNum(boolean praised) {
        if (getData().getiPraised() != praised) {
            getData().setPraiseCount(getData().getPraiseCount() + (praised ? 1 : -1));
            getData().setiPraised(praised);
            notifyPropertyChanged();
        }
    }

    /**
     * Acts only when the flag changes; each change adds one to the excerpt count.
     */
    public void setIExceptedNum(boolean iExcerpted) {
        if (getData().getiExcerpted() != iExcerpted) {
            getData().setExcerptedCount(getData().getExcerptedCount() + 1);
            getData().setiExcerpted(iExcerpted);
            notifyPropertyChanged();
        }
    }

    /**
     * Toggles unconditionally, and the count moves opposite to the current flag: praised with 3
     * becomes not praised with 2.
     */
    public void switchIPraisedAndUpdateNum() {
        getData().setPraiseCount(getData().getPraiseCount() + (getData().getiPraised() ? -1 : 1));
        getData().setiPraised(!getData().getiPraised());
        notifyPropertyChanged();
    }

    /**
     * Marks the note excerpted and adds one to the excerpt count on every call. It also marks the
     * note praised through setIPraisedAndUpdateNum, which raises the praise count only if the note
     * was not already praised.
     */
    public void switchIExceptedAndUpdateUI() {
        if (!getData().getiExcerpted()) {
            getData().setiExcerpted(true);
        }
        getData().setExcerptedCount(getData().getExcerptedCount() + 1);
        setIPraisedAndUpdateNum(true);
        notifyPropertyChanged();
    }

    @Bindable
    public boolean isIPraised() {
        return getData().getiPraised();
    }

    @Bindable
    public String getPraiseText() {
        // Counts above 99 show "99+" and 1 to 99 show the number. Zero or a negative count shows a
        // localized label; that label needs a context, so without one the result is null.
        String displayText = null;
        if (getData().getPraiseCount() > 0) {
            if (getData().getPraiseCount() > 99) {
                displayText = "99+";
            } else {
                displayText = String.valueOf(getData().getPraiseCount());
            }
        } else {
            if (mContext != null) {
                displayText = mContext.getResources().getString(R.string.ele_note_all_notes_praise);
            }
        }
        return displayText;
    }

    @Bindable
    public boolean isMyNote() {
        // Guests never own a note. A user id of 0 counts as the current user's; any other id is
        // compared as text with the logged-in user id.
        return !UCManager.getInstance().isGuest()
                && (getData().getUserId() == 0 || String.valueOf(getData().getUserId()).equals(UCManagerUtil.getUserId()));
    }

    @Bindable
    public boolean isMyNoteAndReportedMoreThanFour() {
        return isMyNote() && getData().getReportCount() >= 4;
    }

    @Bindable
    public boolean isMyNoteAndFromExcerpted() {
        return isMyNote() && !TextUtils.isEmpty(getData().getExcerptNoteId());
    }

    @Bindable
    public boolean isFromExcepted() {
        return !TextUtils.isEmpty(getData().getExcerptFromUserId());
    }

    @Bindable
    public boolean isAddNote() {
        // Reads mData directly instead of through getData, so it is also true for a null note. A
        // zero user id or an empty note id each make it true.
        return mData == null || mData.getUserId() == 0 || TextUtils.isEmpty(mData.getId());
    }

    public void notifyPropertyChanged() {
        notifyPropertyChanged(BR._all);
    }

    public String getContextId() {
        return mContextId;
    }

    public void setContextId(String contextId) {
        mContextId = contextId;
    }

    @Bindable
    public String getExcerptedCount() {
        // Uses the same 99+ cap as the praise text, but zero stays "0" rather than becoming a
        // label.
        String displayExcerptCount;
        int excerptCount = getData().getExcerptedCount();
        if (excerptCount > 99) {
            displayExcerptCount = "99+";
        } else {
            displayExcerptCount = String.valueOf(excerptCount);
        }
        return displayExcerptCount;
    }

    @Bindable
    public boolean isExceerptedCountEquals0() {
        return getData().getExcerptedCount() == 0;
    }

    @Bindable
    public boolean isFromAllNote() {
        return isFromAllNote;
    }

    public void setFromAllNote(boolean fromAllNote) {
        isFromAllNote = fromAllNote;
    }

    @Bindable
    public String getDisplayName() {
        // These user getters fall back to an empty string when the user info object is missing.
        return getData() == null ? "" : getData().getUserInfoVo() == null ? "" : getData().getUserInfoVo().getDisplayName();
    }

    @Bindable
    public String getAvatarUrl() {
        return getData() == null ? "" : getData().getUserInfoVo() == null ? "" : TextUtils.isEmpty(getData().getUserInfoVo().getIcon()) ? "" : getData().getUserInfoVo().getIcon();
    }

    @Bindable
    public String getUserId() {
        // Turns the numeric id into text; with user info missing the result is "" rather than "0".
        return getData() == null ? "" : getData().getUserInfoVo() == null ? "" : String.valueOf(getData().getUserInfoVo().getUserId());
    }

    @Bindable
    public String getExcerptFromUserName() {
        return getData() == null ? "" : getData().getExcerptFromUserInfo() == null ? "" : TextUtils.isEmpty(getData().getExcerptFromUserInfo().getDisplayName()) ? "" : getData().getExcerptFromUserInfo().getDisplayName();
    }

    @Bindable
    private boolean getIsOpen() {
        return getData() == null ? false : getData().getOpen();
    }

    @Bindable
    public boolean getIsCanExcerpt() {
        // Excerpting is allowed for anyone else's note. For the user's own note it is allowed only
        // once the displayed excerpt count is not "0"; a count above 99 reads "99+", which also
        // passes.
        return !isMyNote() || !"0".equalsIgnoreCase(getExcerptedCount());
    }

    /**
     * Forwarded to the detail page by jumpToNoteDetail and exposed to bindings through
     * isUserNoteLimit.
     */
    public void setUserNoteLimit(boolean userNoteLimit) {
        isUserNoteLimit = userNoteLimit;
    }

    @Bindable
    public boolean isUserNoteLimit() {
        return isUserNoteLimit;
    }
}
