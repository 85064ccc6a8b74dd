package com.nd.ele.exercise.view.widget;

/**
 * The course exercises' confirm dialog (title, content, left/right or single button): the notes'
 * confirm dialog.
 */
public class CommonConfirmDlg extends com.nd.ele.android.note.view.CommonConfirmDlg {
}
