package com.nd.hy.android.configs.cache;

/**
 * The app keys of the projects already switched to, by project id.
 */
public final class EleProjectAppkeyCache {

    private static final ProjectValueCache CACHE = new ProjectValueCache("ele_project_appkey");

    private EleProjectAppkeyCache() {
    }

    /** @return the project's app key, or null when it was never fetched */
    public static String getValue(String projectId) {
        return CACHE.getValue(projectId);
    }

    /** @return the id of the project whose app key this is, or null when none was kept for it */
    public static String getProjectId(String appKey) {
        // Reverse lookup from key to project id; NewElearningConfigs.setProjectKey takes the
        // current project id from here.
        return CACHE.keyOf(appKey);
    }

    /** Keeps the project's app key (written in the background). */
    public static void updateCacheAsync(String projectId, String appKey) {
        CACHE.updateCacheAsync(projectId, appKey);
    }
}
