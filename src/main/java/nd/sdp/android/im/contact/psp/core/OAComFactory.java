package nd.sdp.android.im.contact.psp.core;

import android.content.Context;

/**
 * Makes the official account operator of a user.
 */
public final class OAComFactory {

    private OAComFactory() {
    }

    /**
     * A new operator on each call; it holds nothing but the context and uri.
     */
    public static OfficialAccountOperator getPspOperator(Context context, String uri) {
        return new OfficialAccountOperator(context, uri);
    }
}
