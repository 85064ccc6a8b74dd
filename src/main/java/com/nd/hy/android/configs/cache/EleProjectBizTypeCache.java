package com.nd.hy.android.configs.cache;

/**
 * The business types of the projects already switched to, by project id.
 */
public final class EleProjectBizTypeCache {

    /**
     * All values live in the private preferences file "ele_project_biztype", one string per
     * project id.
     */
    private static final ProjectValueCache CACHE = new ProjectValueCache("ele_project_biztype");

    private EleProjectBizTypeCache() {
    }

    /** @return the project's business type, or null when it was never fetched */
    public static String getValue(String projectId) {
        return CACHE.getValue(projectId);
    }

    /** Keeps the project's business type (written in the background). */
    public static void updateCacheAsync(String projectId, String bizType) {
        // With no app context or a null project id, the value is dropped without notice.
        CACHE.updateCacheAsync(projectId, bizType);
    }
}
