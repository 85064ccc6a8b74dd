/*
 * Turns the loaded notes, plus an optional header and a single status row, into RecyclerView rows.
 * Callers feed pages through replaceData or addData and set the status with showLoading, showEmpty
 * or showLoadFail. The paging fields (current page, no-more-page, refreshing) are stored here, but
 * callers read and advance them. Row positions shift by one while the header is on. A long press
 * marks one note row as focused, which callers read back through getFocusPosition. The header's
 * view model is made once, on the header's first bind, from the settings given before it.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListHeaderBinding;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.course.CourseNoteContract;
import com.nd.ele.android.note.util.LinkUtil;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a target's notes: on the course tab a header first (the add-note row, the user's
 * count of notes or the avatars of those who wrote some, and the way to all notes), then one row a
 * note, or one row that says the list is loading, empty or failed (a tap retries). It keeps the
 * paging: the page to ask next, whether more pages exist and whether a load is running.
 */
public class NoteAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds: TYPE_STATE appears only while no notes are loaded, so it never mixes with note
     * rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NOTE = 1;
    private static final int TYPE_STATE = 2;

    /**
     * mState matters only while the list is empty; STATE_NONE then shows no status row at all.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_LOAD_FAIL = 3;

    private static final int AVATAR_SIZE = 80;

    private final Context mContext;
    private final List<NoteVo> mNotes = new ArrayList<>();
    private CourseTabHeaderViewModel mHeaderViewModel;
    private CourseNoteContract.Presenter mPresenter;
    private RetryListener mRetryListener;

    private String mBizUrl;
    private String mTargetId;
    private String mCourseAllNoteTitle;
    private String mTriggerEventNamePrefix;
    private String mApiVersion;
    private String mCurrentUserAvatar;
    private String mCurrentUserDisplayName;
    private List<String> mNoteListUserId = new ArrayList<>();
    private int mEnviroment;
    private int mCouseNotStartNoteCount;
    private int mPageResultCount;
    private int mCurrentPage;
    /**
     * -1 means no row is focused; otherwise it holds the adapter position of the long-pressed
     * note, header included.
     */
    private int mFocusPosition = -1;
    private int mState = STATE_NONE;
    /**
     * Read only when the header view model is first made, so a later change is not seen by the
     * header.
     */
    private boolean mShowInteriorAddNoteBtn = true;
    private boolean mFromAllNote;
    private boolean mCourseTabNoteList;
    private boolean mUserNoteLimit;
    private boolean mNoMorePage;
    private boolean mRefreshing;

    public NoteAdaptor(Fragment fragment) {
        mContext = fragment.getContext();
    }

    @Override
    public int getItemViewType(int position) {
        // With the header on, position 0 is the header and notes start at position 1.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return mNotes.isEmpty() ? TYPE_STATE : TYPE_NOTE;
    }

    @Override
    public int getItemCount() {
        // For example, header on with 10 notes gives 11 rows; header on, no notes and state
        // loading gives 2. No notes with STATE_NONE leaves only the header, or 0 rows without it.
        int rows = mNotes.isEmpty() ? (mState == STATE_NONE ? 0 : 1) : mNotes.size();
        return (hasHeader() ? 1 : 0) + rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(IncludeEleNoteCourseTabListHeaderBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_STATE) {
            // Empty anonymous subclasses, because ViewHolder is abstract; these rows are bound
            // straight through itemView.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ele_note_item_state, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ele_note_item_course_note, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is told apart by its holder type; state and note rows share one holder class,
        // so they are told apart by position.
        if (holder instanceof HeaderHolder) {
            bindHeader(((HeaderHolder) holder).mBinding);
        } else if (getItemViewType(position) == TYPE_STATE) {
            bindState(holder.itemView);
        } else {
            // Subtracting the header offset turns the adapter position into the note index.
            bindNote(holder.itemView, mNotes.get(position - (hasHeader() ? 1 : 0)), position);
        }
    }

    private void bindHeader(IncludeEleNoteCourseTabListHeaderBinding binding) {
        // Built once: target, url, api version, title and the add-note switch are fixed from then
        // on. The setters below refresh the changing values on every bind.
        if (mHeaderViewModel == null) {
            mHeaderViewModel = new CourseTabHeaderViewModel(mContext, mTargetId, mBizUrl, mEnviroment == 2, mApiVersion,
                    mCourseAllNoteTitle, mShowInteriorAddNoteBtn);
        }
        // The header counts the course as started only when mEnviroment is 2.
        mHeaderViewModel.setStartStudyYet(mEnviroment == 2);
        mHeaderViewModel.setUserNoteLimit(mUserNoteLimit);
        // The header count is the last page's total, adjusted by local adds and removals, not the
        // number of loaded notes.
        mHeaderViewModel.setNum(mPageResultCount);
        mHeaderViewModel.setCourseNotStartNoteCount(String.valueOf(mCouseNotStartNoteCount));
        mHeaderViewModel.setmCurrentUserAvatar(mCurrentUserAvatar);
        binding.setCoureTab(mHeaderViewModel);
        mHeaderViewModel.notifyPropertyChanged();
        binding.setCurrentUserAvatar(mCurrentUserAvatar);
        binding.setAvatar1(avatarOf(0));
        binding.setAvatar2(avatarOf(1));
        binding.setAvatar3(avatarOf(2));
        // Applies the new values at once instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Returns null for a missing slot or a non-numeric id, so fewer than three writers leave empty
     * avatar spots without failing. For example, ids ["12","x"] give an avatar for 12 and null for
     * the other two spots.
     */
    private String avatarOf(int index) {
        if (index >= mNoteListUserId.size()) {
            return null;
        }
        try {
            return UCManager.getInstance().getAvatarWithUid(Long.parseLong(mNoteListUserId.get(index)), null, AVATAR_SIZE);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void bindState(View itemView) {
        TextView state = (TextView) itemView.findViewById(R.id.tv_state);
        if (mState == STATE_LOAD_FAIL) {
            state.setText(R.string.ele_note_load_fail_retry);
        } else if (mState == STATE_LOADING) {
            state.setText(R.string.ele_note_loading);
        } else {
            state.setText(R.string.ele_note_no_data_now);
        }
        // The listener is set on every bind, but only the failed state retries; taps in other
        // states do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_LOAD_FAIL && mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
    }

    private void bindNote(View itemView, NoteVo note, final int position) {
        NoteItemViewModel viewModel = new NoteItemViewModel(mContext, note);
        viewModel.setBizUrl(mBizUrl);
        viewModel.setFromAllNote(mFromAllNote);
        viewModel.setUserNoteLimit(mUserNoteLimit);
        viewModel.setContextId(note.getContextId());
        String name = viewModel.getDisplayName();
        // A missing name falls back to the current user's name, but only on the user's own note.
        if (TextUtils.isEmpty(name) && viewModel.isMyNote()) {
            name = mCurrentUserDisplayName;
        }
        ((TextView) itemView.findViewById(R.id.tv_user_name)).setText(name);
        ((TextView) itemView.findViewById(R.id.tv_time)).setText(viewModel.getUpdateTime());
        TextView content = (TextView) itemView.findViewById(R.id.tv_content);
        // LinkUtil turns the content into clickable text; the link movement method is what lets
        // those spans take taps.
        content.setText(LinkUtil.getUrlLinkAndExtraClick(mContext, viewModel.getContent(), viewModel));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) itemView.findViewById(R.id.tv_praise)).setText(viewModel.getPraiseText());
        // The activated look marks only the long-pressed row.
        itemView.setActivated(position == mFocusPosition);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the earlier focus first, so at most one row stays marked, then redraws
                // the new one; position is the value captured at bind time.
                notifyItemViewFocusCancel(mFocusPosition);
                mFocusPosition = position;
                notifyItemChanged(position);
                return true;
            }
        });
    }

    private boolean hasHeader() {
        return mCourseTabNoteList;
    }

    /**
     * Neither replaceData nor addData notifies the list, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void replaceData(PageResult<NoteVo> data) {
        mNotes.clear();
        addData(data);
    }

    public void addData(PageResult<NoteVo> data) {
        // A null page adds nothing and keeps the old total; after replaceData the list is then
        // left empty.
        if (data == null) {
            return;
        }
        // The server's total for the query replaces any earlier value.
        mPageResultCount = data.getCount();
        if (data.getItems() != null) {
            mNotes.addAll(data.getItems());
        }
        // Any loaded note hides the status; an empty page leaves the status as it was, for example
        // empty or failed.
        if (!mNotes.isEmpty()) {
            mState = STATE_NONE;
        }
    }

    /**
     * Resets paging for a fresh load and shows the loading row at once.
     */
    public void clearData() {
        mNotes.clear();
        mPageResultCount = 0;
        mCurrentPage = 0;
        mNoMorePage = false;
        mState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void addNoteAtFirtIndex(NoteVo note) {
        if (note == null) {
            return;
        }
        mNotes.add(0, note);
        // Raises the total by one, e.g. from 5 to 6, so the header count follows without a reload.
        mPageResultCount++;
        mState = STATE_NONE;
    }

    /**
     * Matches by note id, so a different object for the same note replaces the one at that index;
     * notes not in the list are ignored.
     */
    public void notifyItemChanged(NoteVo note) {
        int index = indexOf(note);
        if (index >= 0) {
            mNotes.set(index, note);
            notifyDataSetChanged();
        }
    }

    public void notifyItemRemoved(NoteVo note) {
        int index = indexOf(note);
        if (index >= 0) {
            mNotes.remove(index);
            // Lowers the total only when the note was found, so removing an unknown note changes
            // nothing.
            mPageResultCount--;
            notifyDataSetChanged();
        }
    }

    private int indexOf(NoteVo note) {
        // A null note returns -1; TextUtils.equals counts two null ids as equal.
        for (int i = 0; note != null && i < mNotes.size(); i++) {
            if (TextUtils.equals(mNotes.get(i).getId(), note.getId())) {
                return i;
            }
        }
        return -1;
    }

    public void showEmpty() {
        mState = STATE_EMPTY;
        notifyDataSetChanged();
    }

    public void showLoadFail() {
        mState = STATE_LOAD_FAIL;
        notifyDataSetChanged();
    }

    public void showLoading() {
        mState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void notifyItemViewFocusCancel(int position) {
        // A negative position means nothing is focused, so nothing is redrawn.
        if (position >= 0) {
            mFocusPosition = -1;
            notifyItemChanged(position);
        }
    }

    public int getFocusPosition() {
        return mFocusPosition;
    }

    public int getDataSize() {
        return mNotes.size();
    }

    public int getPageResultCount() {
        return mPageResultCount;
    }

    /**
     * Only callers move the page counter; loading a page here does not advance it.
     */
    public void addPage() {
        mCurrentPage++;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public boolean isNoMorePage() {
        return mNoMorePage;
    }

    public void setNoMorePage(boolean noMorePage) {
        mNoMorePage = noMorePage;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public int getEnviroment() {
        return mEnviroment;
    }

    /**
     * Only the value 2 changes anything here: it marks the course as started in the header.
     */
    public void setEnviroment(int enviroment) {
        mEnviroment = enviroment;
    }

    public void setRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    public void setPresenter(CourseNoteContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The setters from here on only store values, without redrawing. bizUrl, target id, title, api
     * version and the add-note switch reach the header only if they are set before its first bind.
     */
    public void setBizUrl(String bizUrl) {
        mBizUrl = bizUrl;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setmCourseAllNoteTitle(String courseAllNoteTitle) {
        mCourseAllNoteTitle = courseAllNoteTitle;
    }

    public void setShowInteriorAddNoteBtn(boolean showInteriorAddNoteBtn) {
        mShowInteriorAddNoteBtn = showInteriorAddNoteBtn;
    }

    public void setTriggerEventNamePrefix(String triggerEventNamePrefix) {
        mTriggerEventNamePrefix = triggerEventNamePrefix;
    }

    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
    }

    public void setFromAllNote(boolean fromAllNote) {
        mFromAllNote = fromAllNote;
    }

    /**
     * Turns the header row on or off; this moves every note row by one position, so the list must
     * be notified afterwards.
     */
    public void setCourseTabNoteList(boolean courseTabNoteList) {
        mCourseTabNoteList = courseTabNoteList;
    }

    public void setUserNoteLimit(boolean userNoteLimit) {
        mUserNoteLimit = userNoteLimit;
    }

    public void setmCurrentUserAvatar(String currentUserAvatar) {
        mCurrentUserAvatar = currentUserAvatar;
    }

    public void setmCurrentUserDisplayName(String currentUserDisplayName) {
        mCurrentUserDisplayName = currentUserDisplayName;
    }

    public void setCouseNotStartNoteCount(int couseNotStartNoteCount) {
        mCouseNotStartNoteCount = couseNotStartNoteCount;
    }

    /**
     * The list is kept as given; only its first three ids are read, as avatars.
     */
    public void setNoteListUserId(List<String> noteListUserId) {
        mNoteListUserId = noteListUserId;
    }

    /**
     * Keeps the header binding so that each rebind reuses it instead of looking up views again.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        private final IncludeEleNoteCourseTabListHeaderBinding mBinding;

        HeaderHolder(IncludeEleNoteCourseTabListHeaderBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
