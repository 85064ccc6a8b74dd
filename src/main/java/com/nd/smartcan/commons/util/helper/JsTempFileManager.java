/*
 * Keeps two in-memory maps in step, path to UUID and UUID to path, both changed only under the
 * instance lock. A path that has been given a UUID gets that same UUID on every later call, and
 * the UUID resolves back to that path for the life of the process.
 */
package com.nd.smartcan.commons.util.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 本地文件与 UUID 的对应表：原生代码把本地文件交给 JS 时只给出 UUID，
 * JS 再用这个 UUID 取回文件路径。同一路径总是得到同一个 UUID。对应表只在进程内保存。
 */
public final class JsTempFileManager {

    private static final JsTempFileManager INSTANCE = new JsTempFileManager();

    private final Map<String, String> mPathByUuid = new HashMap<String, String>();
    private final Map<String, String> mUuidByPath = new HashMap<String, String>();

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    /**
     * 取文件路径对应的 UUID，第一次取时生成；filePath 为 null 或空串时返回 null
     */
    public synchronized String getUUid(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        String uuid = mUuidByPath.get(filePath);
        // Both maps are filled together so that the two directions always agree; entries are never
        // removed.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            mUuidByPath.put(filePath, uuid);
            mPathByUuid.put(uuid, filePath);
        }
        return uuid;
    }

    /**
     * 取 UUID 对应的文件路径，没有时返回 null
     */
    public synchronized String getFilePathByUUid(String uuid) {
        return uuid == null ? null : mPathByUuid.get(uuid);
    }
}
