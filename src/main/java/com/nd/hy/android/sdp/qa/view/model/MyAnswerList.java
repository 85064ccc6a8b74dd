package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A page of the user's answers and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAnswerList extends PagedList<QuestionReplyList.ReplyItem> {
}
