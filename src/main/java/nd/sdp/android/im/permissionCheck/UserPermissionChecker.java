package nd.sdp.android.im.permissionCheck;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.dao.RestDao;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import rx.Observable;

/**
 * Whether the current user may send IM messages, as the IM permission service says
 * (GET <permission service>/users/{uid}/permissions/im_message_send), and the text to show when
 * not.
 */
public class UserPermissionChecker {

    private static final UserPermissionChecker INSTANCE = new UserPermissionChecker();

    /**
     * Written on the thread that runs the request and read on the caller's thread, hence volatile.
     */
    private volatile String notifyMessage;

    /** The service's answer. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Permission {
        /**
         * A missing "allowed" field leaves this false, so an incomplete answer counts as a
         * refusal.
         */
        @JsonProperty("allowed")
        boolean allowed;
        @JsonProperty("message")
        String message;
    }

    private static class PermissionDao extends RestDao<Permission> {
        @Override
        protected String getResourceUri() {
            // Built for each request, so it uses the current user's uri and the address configured
            // at that moment.
            return EnvironmentConfig.getPermissionUrl() + "/users/" + IMSDKGlobalVariable.getCurrentUri()
                    + "/permissions/im_message_send";
        }
    }

    public static UserPermissionChecker getInstance() {
        return INSTANCE;
    }

    /** Asks the service when subscribed; a failed request arrives as an error. */
    public Observable<Boolean> checkForMessagePermission() {
        // Nothing runs until subscription, and each subscription sends a new request.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Permission permission = new PermissionDao().get(null);
                // Every answer replaces the reason, so a null answer clears the earlier one and
                // counts as not allowed.
                notifyMessage = permission == null ? null : permission.message;
                return permission != null && permission.allowed;
            }
        });
    }

    /** The service's reason for the last refusal, else the general one. */
    public String getNotifyMessage() {
        String message = notifyMessage;
        // An empty reason from the service also falls back to the general text.
        if (message == null || message.isEmpty()) {
            return IMSDKGlobalVariable.getContext().getString(R.string.im_message_send_forbidden);
        }
        return message;
    }
}
