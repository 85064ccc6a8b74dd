package utils.ListenerUtils;

/**
 * A page waiting for the user to sign in.
 */
public interface ISocialLoginListener {

    /**
     * The user signed in.
     */
    void onLogin();

    /**
     * The user gave up signing in.
     */
    void onLoginCancel();
}
