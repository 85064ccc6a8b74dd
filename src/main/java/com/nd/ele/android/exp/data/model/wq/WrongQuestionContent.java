/*
 * Groups everything shown for one wrong-question entry: the wrong-question record, its source, the
 * question body, the user's answer, the mark, user tags and a note. Unlike the period models it
 * has setters as well as getters, so callers can replace any part after Jackson builds it, and
 * each setter stores the passed reference as is.
 */
package com.nd.ele.android.exp.data.model.wq;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class WrongQuestionContent {
    @JsonProperty("wrong_question")
    private WrongQuestion wrongQuestion;
    @JsonProperty("source")
    private Source source;
    @JsonProperty("question_content")
    private Question questionContent;
    /**
     * The Java name differs from the JSON key user_question_answer, so a search for the wire name
     * must use the annotation value.
     */
    @JsonProperty("user_question_answer")
    private UserAnswerInfo userAnswerInfo;
    @JsonProperty("user_question_mark")
    private UserQuestionMark userQuestionMark;
    @JsonProperty("user_tags")
    private List<UserTag> userTags;
    @JsonProperty("note")
    private Note note;

    /**
     * Boolean.FALSE unboxes to false, so this block never runs; it only references Hack.class.
     */
    public WrongQuestionContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WrongQuestion getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(WrongQuestion wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Question getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(Question questionContent) {
        this.questionContent = questionContent;
    }

    public UserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public void setUserAnswerInfo(UserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
    }

    public UserQuestionMark getUserQuestionMark() {
        return userQuestionMark;
    }

    public void setUserQuestionMark(UserQuestionMark userQuestionMark) {
        this.userQuestionMark = userQuestionMark;
    }

    public List<UserTag> getUserTags() {
        return userTags;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up through getUserTags.
     */
    public void setUserTags(List<UserTag> userTags) {
        this.userTags = userTags;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }
}
