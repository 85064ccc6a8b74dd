package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The processor classes of system messages, by their command; modules inject theirs.
 */
public final class SysMsgProcessorFactory {

    private static final SysMsgProcessorFactory INSTANCE = new SysMsgProcessorFactory();

    /**
     * A concurrent map, because modules may inject while messages are being processed.
     */
    private final Map<String, Class> mProcessors = new ConcurrentHashMap<>();

    private SysMsgProcessorFactory() {
    }

    public static SysMsgProcessorFactory getInstance() {
        return INSTANCE;
    }

    public void injectContainer(Map<String, Class> processors) {
        if (processors != null) {
            // A command injected again replaces the earlier class. A null map is ignored.
            mProcessors.putAll(processors);
        }
    }

    /** The processor class of the command, or null. */
    public Class getProcessor(String command) {
        // ConcurrentHashMap rejects a null key, hence the guard.
        return command == null ? null : mProcessors.get(command);
    }
}
