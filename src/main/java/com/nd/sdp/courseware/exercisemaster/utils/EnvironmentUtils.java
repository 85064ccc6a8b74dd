package com.nd.sdp.courseware.exercisemaster.utils;

/**
 * Where the player page finds the player script. It is the script bundled in the app assets
 * beside the player page, unless the host sets another one.
 */
public final class EnvironmentUtils {

    private static final String BUNDLED_PLAYER_SCRIPT =
            "file:///android_asset/com.nd.sdp.courseware.exercise/player.js";

    private static Environment sExerciseMasterEnvironment = new Environment(BUNDLED_PLAYER_SCRIPT);

    private EnvironmentUtils() {
    }

    public static Environment getExerciseMasterEnvironment() {
        return sExerciseMasterEnvironment;
    }

    public static void setExerciseMasterEnvironment(Environment environment) {
        // null restores the bundled script, so getExerciseMasterEnvironment never returns null.
        sExerciseMasterEnvironment = environment == null ? new Environment(BUNDLED_PLAYER_SCRIPT) : environment;
    }

    public static class Environment {

        private final String mPath;

        public Environment(String path) {
            mPath = path;
        }

        public String getPath() {
            return mPath;
        }
    }
}
