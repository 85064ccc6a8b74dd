package nd.sdp.common.leaf.core.base;

/**
 * Why a request failed, as shown to the user.
 */
public class ErrorMessage {

    private final String mMsg;

    public ErrorMessage(String msg) {
        // May be null when the failure carried no message.
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
