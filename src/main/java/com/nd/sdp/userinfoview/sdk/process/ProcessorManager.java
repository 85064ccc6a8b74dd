/*
 * Registers processors per configuration name and runs a configuration's processors in sequence,
 * each getting the previous one's output.
 */
package com.nd.sdp.userinfoview.sdk.process;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the processors per configuration name; registering a processor twice keeps it once.
 */
public final class ProcessorManager implements IProcessorManager {

    /**
     * The lists are copy-on-write so process can iterate a list while register adds to it.
     */
    private final Map<String, List<IProcessor>> mProcessors = new ConcurrentHashMap<>();

    @Override
    public void register(IProcessor processor, String configName) {
        // A null processor or name is ignored without error.
        if (processor == null || configName == null) {
            return;
        }
        List<IProcessor> processors = mProcessors.get(configName);
        if (processors == null) {
            processors = new CopyOnWriteArrayList<>();
            mProcessors.put(configName, processors);
        }
        // Equality is by equals, so the same processor registered twice for "A02" runs once; a
        // processor may still be registered under several names.
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    @Override
    public UserInfo process(String configName, UserInfo userInfo) {
        // A null or unknown name leaves the information unchanged.
        List<IProcessor> processors = configName == null ? null : mProcessors.get(configName);
        if (processors != null) {
            for (IProcessor processor : processors) {
                // With P1 then P2 registered, the result is P2(P1(userInfo)).
                userInfo = processor.processor(userInfo);
            }
        }
        return userInfo;
    }
}
