package nd.sdp.android.im.contact.group.model;

/**
 * The user's answer to being invited into a group: the status the invitation moves to.
 */
public class UserConfirmGroupInviteesCont extends PatchGroupApproveCont {

    /**
     * Sends the same one-key body as an approval.
     */
    public UserConfirmGroupInviteesCont(int status) {
        super(status);
    }
}
