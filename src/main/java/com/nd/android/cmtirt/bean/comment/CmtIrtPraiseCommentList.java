package com.nd.android.cmtirt.bean.comment;

/**
 * The comments of an object, most interacted with (e.g. praised) first.
 */
public class CmtIrtPraiseCommentList extends CmtIrtCommentList {
}
