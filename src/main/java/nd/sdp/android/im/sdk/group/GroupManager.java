package nd.sdp.android.im.sdk.group;

import android.content.Context;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupMemberRoleChanged;
import rx.Observable;

/**
 * Entry to the group functions: started with the IM module, it loads the user's groups into
 * the group cache and names the processors of the group system messages. The group level switch and the recommended-group function are installed by
 * the IM core ({@link #setLevelFunctionSwitch}, {@link #setRecommendFunction}); without them the
 * level function is off and joining a recommended group fails.
 */
public final class GroupManager {

    /** Says whether the group level function is on for this organisation. */
    public interface LevelFunctionSwitch {
        Observable<Boolean> isEnable();
    }

    /** Joining groups recommended to the user. */
    public interface RecommendFunction {
        /** Asks to join the group recommended under rid; emits true when the user is now a member. */
        Observable<Boolean> joinGroup(long gid, long rid);
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GroupManager INSTANCE = new GroupManager();

    /**
     * These are volatile because the IM core may install them on one thread while others read
     * them. Readers copy the field to a local once.
     */
    private volatile LevelFunctionSwitch levelFunctionSwitch;
    private volatile RecommendFunction recommendFunction;

    private GroupManager() {
    }

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    /** Starts the group functions for the signed-in user. */
    public void init(Context context) {
        GroupCacheManager.getInstance().init();
        // Hands the factory the processor class to use for system messages carrying the
        // member-role-changed command.
        Map<String, Class> processors = new HashMap<>();
        processors.put(SMPGroupMemberRoleChanged.Command, SMPGroupMemberRoleChanged.class);
        SysMsgProcessorFactory.getInstance().injectContainer(processors);
    }

    public void setLevelFunctionSwitch(LevelFunctionSwitch levelFunctionSwitch) {
        this.levelFunctionSwitch = levelFunctionSwitch;
    }

    public void setRecommendFunction(RecommendFunction recommendFunction) {
        this.recommendFunction = recommendFunction;
    }

    /** Emits whether the group level function is on; off when no switch is installed. */
    public Observable<Boolean> isLevelFunctionEnable() {
        // Read once into a local, so a concurrent set cannot make it null between the check and
        // the call.
        LevelFunctionSwitch levelSwitch = levelFunctionSwitch;
        return levelSwitch == null ? Observable.just(false) : levelSwitch.isEnable();
    }

    /** The recommended-group function; one that fails every request when none is installed. */
    public RecommendFunction getRecommendFunction() {
        RecommendFunction function = recommendFunction;
        if (function != null) {
            return function;
        }
        // A new failing function is made on each call, so callers get an error through the
        // Observable instead of a NullPointerException.
        return new RecommendFunction() {
            @Override
            public Observable<Boolean> joinGroup(long gid, long userId) {
                return Observable.error(new IllegalStateException("group recommend function not installed"));
            }
        };
    }
}
