package com.nd.module_popup.widget.dialog.standard.exts.todo;

/**
 * One row of the to-do dialog: a title, a line of text and the text of its button.
 */
public class TodoEntity {
    private String mTitle;
    private String mText;
    private String mButtonText;

    /**
     * The values are set once here; there are no setters, and none of them is checked for null.
     */
    public TodoEntity(String title, String text, String buttonText) {
        mTitle = title;
        mText = text;
        mButtonText = buttonText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getButtonText() {
        return mButtonText;
    }
}
