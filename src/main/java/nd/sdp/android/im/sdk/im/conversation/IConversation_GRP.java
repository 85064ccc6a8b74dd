package nd.sdp.android.im.sdk.im.conversation;

/**
 * A conversation of a group: the chatter is the group (its uri is the gid).
 */
public interface IConversation_GRP extends IConversation {
}
