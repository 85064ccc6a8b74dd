package com.nd.ele.android.note.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.ele.android.note.model.NoteItemViewModel;

/**
 * The plain text of a note in a list: a tap opens the note.
 */
public class ClickNoteDetailSpan extends ClickableSpan {

    private final NoteItemViewModel mViewModel;

    public ClickNoteDetailSpan(NoteItemViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onClick(View widget) {
        // Opening is left to the view model.
        mViewModel.jumpToNoteDetail();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Super is not called, so the text keeps its own colour and gets no underline.
        paint.setUnderlineText(false);
    }
}
