package com.nd.schoollife.common.enums;

/** Roles in the forum. */
public final class RoleAuthority {

    private RoleAuthority() {
    }

    /** A user's role in a section, as the section service gives it. */
    public enum CommunityRole {
        /**
         * The codes equal the ordinals now. Compare with val(), so that reordering the constants
         * cannot change them.
         */
        MEMBER(0), CREATOR(1), ADMIN(2);

        private final int value;

        CommunityRole(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }

    /**
     * Whether the signed-in user may delete a thing written by authorUid: its author, the post's
     * author, the section's creator, or a creator or administrator of the section (scopeRole).
     */
    private static boolean mayDelete(long currentUid, int scopeRole, long forumCreatorUid, long... authorUids) {
        // A uid of 0 means nobody is signed in, so that user may delete nothing, even when an
        // author uid is also 0.
        if (currentUid == 0) {
            return false;
        }
        // The section's creator and the creator and administrator roles pass before any author is
        // checked; a member passes only as an author.
        if (currentUid == forumCreatorUid || scopeRole == CommunityRole.CREATOR.val()
                || scopeRole == CommunityRole.ADMIN.val()) {
            return true;
        }
        for (long uid : authorUids) {
            if (uid == currentUid) {
                return true;
            }
        }
        return false;
    }

    /** Who may delete a comment (a reply to a post) on the post's page. */
    public static final class CommentRole {

        private CommentRole() {
        }

        public static boolean isDeleteCommentEnableInPostDetail(long commentUid, long postSenderUid, long currentUid,
                                                                int scopeType, int scopeRole, long forumCreatorUid) {
            return mayDelete(currentUid, scopeRole, forumCreatorUid, commentUid, postSenderUid);
        }
    }

    /** Who may delete a reply to a comment: also the comment's author. */
    public static final class ReplyRole {

        private ReplyRole() {
        }

        public static boolean isDeleteReplyEnable(long replyUid, long commentUid, long postSenderUid, long currentUid,
                                                  int scopeType, int scopeRole, long forumCreatorUid) {
            // The reply's, the comment's and the post's authors may each delete the reply.
            return mayDelete(currentUid, scopeRole, forumCreatorUid, replyUid, commentUid, postSenderUid);
        }
    }
}
