package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A page of the replies to an answer and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerReplyList extends PagedList<ReplyReturnVo> {
}
