package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.android.forum.bean.post.ForumPostList;

/** A page of book reviews of a group since a time ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewCommBean extends ForumPostList {
}
