/*
 * Shows one note, loaded by the id passed in its intent, and lets its writer edit or delete it.
 * onCreate wires the save and delete buttons and starts the load. show keeps the loaded note in
 * mNote, which save and delete reuse later, and enables editing and the own-note row only for the
 * user's own note. A successful save or delete posts a NoteEvent on the event bus and finishes the
 * page. A failure shows its text in the state line and the error message as a toast. Requests run
 * on the io scheduler, answer on the main thread, and are cancelled in onDestroy.
 */
package com.nd.ele.android.note.pages.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.service.DataLayer;
import com.nd.ele.android.note.service.NoteService;
import com.nd.ele.android.note.util.ToastUtils;
import com.nd.ele.android.note.view.CommonConfirmDlg;
import com.nd.hy.android.commons.bus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A note's page (the note component's page "edit_note", opened from a note of a list): the note
 * as the note service keeps it, with its writer and time. The user's own note can be changed and
 * saved, or deleted after a confirm; the lists hear of it through the event
 * "ele_note_cmp.EVENT_NOTE_CHANGE" and the page closes.
 */
public class NoteDetailActivity extends FragmentActivity {

    private static final String NOTE_ID = "note_id";
    private static final String API_VERSION = "v1";
    private static final String EVENT_NOTE_CHANGE = "ele_note_cmp.EVENT_NOTE_CHANGE";

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private NoteService mNoteService;
    private String mNoteId;
    private NoteVo mNote;
    private TextView mTvState;
    private EditText mEtContent;

    /**
     * Builds the launch intent so that the note id travels under the same key that onCreate reads.
     */
    public static Intent intent(Context context, String noteId) {
        return new Intent(context, NoteDetailActivity.class).putExtra(NOTE_ID, noteId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_note_activity_note_detail);
        mNoteService = DataLayer.getInstance().getNoteService();
        // Without the extra the id is null, and it is passed as is to the load, save and delete
        // requests.
        mNoteId = getIntent().getStringExtra(NOTE_ID);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mEtContent = (EditText) findViewById(R.id.et_content);
        // Both buttons send mNoteId from the intent, not the id of the loaded note.
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        // Each request passes its own failure text, so the state line names which step failed.
        subscribe(mNoteService.getNote(API_VERSION, mNoteId), R.string.ele_note_detail_load_fail, new Action1<NoteVo>() {
            @Override
            public void call(NoteVo note) {
                show(note);
            }
        });
    }

    private void show(NoteVo note) {
        mNote = note;
        // The item view model supplies the display name, formatted time and content, and decides
        // whether the current user owns the note.
        NoteItemViewModel viewModel = new NoteItemViewModel(this, note);
        ((TextView) findViewById(R.id.tv_user_name)).setText(viewModel.getDisplayName());
        ((TextView) findViewById(R.id.tv_time)).setText(viewModel.getUpdateTime());
        mEtContent.setText(viewModel.getContent());
        // Another user's note stays readable but can't be edited, and the save and delete row is
        // hidden.
        mEtContent.setEnabled(viewModel.isMyNote());
        findViewById(R.id.ll_own_note).setVisibility(viewModel.isMyNote() ? View.VISIBLE : View.GONE);
        // Hides the state line once a note is shown, including one left by an earlier failed
        // request.
        mTvState.setVisibility(View.GONE);
    }

    private void save() {
        // The edited text goes into mNote itself before the request, so the kept note holds the
        // new text even if the save fails.
        mNote.setContent(mEtContent.getText().toString());
        subscribe(mNoteService.updateNote(API_VERSION, mNoteId, mNote),
                R.string.ele_note_detail_save_fail, new Action1<NoteVo>() {
                    @Override
                    public void call(NoteVo note) {
                        // The event carries the note the server returns, not mNote.
                        changed("ele_note_cmp.edit_note", note);
                    }
                });
    }

    private void confirmDelete() {
        final CommonConfirmDlg dialog = new CommonConfirmDlg();
        dialog.setContent(R.string.ele_note_detail_delete_confirm);
        // The left button only closes the dialog; the right one closes it and then sends the
        // delete; the single button does nothing.
        dialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                dialog.dismiss();
                subscribe(mNoteService.deleteNote(API_VERSION, mNoteId), R.string.ele_note_detail_save_fail,
                        new Action1<NoteVo>() {
                            @Override
                            public void call(NoteVo note) {
                                // The delete answer is ignored; the event carries mNote, the note
                                // as loaded, so listeners still get its id.
                                changed("ele_note_cmp.del_note", mNote);
                            }
                        });
            }

            @Override
            public void OnSingleClickListener() {
            }
        });
        dialog.show(getSupportFragmentManager(), CommonConfirmDlg.TAG);
    }

    private void changed(String type, NoteVo note) {
        // Posts first, then closes the page at once; the page does not wait for listeners.
        EventBus.postEvent(EVENT_NOTE_CHANGE, new NoteEvent(type, note));
        finish();
    }

    /**
     * Callbacks run on the main thread, so they may touch views; onDestroy cancels the
     * subscriptions before the activity goes.
     */
    private <T> void subscribe(Observable<T> request, final int failure, Action1<T> onResult) {
        mSubscriptions.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvState.setText(failure);
                        mTvState.setVisibility(View.VISIBLE);
                        ToastUtils.display(NoteDetailActivity.this, throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still running, so no callback writes to this page's views after it is
        // gone.
        mSubscriptions.clear();
        super.onDestroy();
    }
}
