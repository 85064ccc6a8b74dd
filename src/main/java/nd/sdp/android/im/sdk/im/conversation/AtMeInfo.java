package nd.sdp.android.im.sdk.im.conversation;

/**
 * A message of a conversation that mentions ("@") the user.
 */
public class AtMeInfo {
}
