package com.nd.ele.exercise.config;

/**
 * The hosts of the course exercises' services, set when the component is made ready: the
 * exercise gateway (catalog, knowledge points, results) and the exercise service (sessions,
 * statistics).
 */
public final class EleExerciseConfig {

    /**
     * Volatile so hosts set by init on one thread are seen by requests built on another; both stay
     * null until init runs.
     */
    private static volatile String sGatewayHost;
    private static volatile String sExerciseHost;

    private EleExerciseConfig() {
    }

    public static void init(String gatewayHost, String exerciseHost) {
        sGatewayHost = gatewayHost;
        sExerciseHost = exerciseHost;
    }

    public static String getGatewayHost() {
        return sGatewayHost;
    }

    public static String getExerciseHost() {
        return sExerciseHost;
    }
}
