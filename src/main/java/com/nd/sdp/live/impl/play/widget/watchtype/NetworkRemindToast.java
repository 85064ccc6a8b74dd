package com.nd.sdp.live.impl.play.widget.watchtype;

import android.content.Context;
import android.widget.Toast;

/**
 * The notice over the player about the network (a mobile network, a lost connection); destroy takes
 * it away with the player.
 */
public class NetworkRemindToast {

    private final Toast toast;

    public NetworkRemindToast(Context context) {
        // The application context keeps the toast from holding the activity.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public void destroy() {
        // Hides the toast if it is showing.
        toast.cancel();
    }
}
