/*
 * Keeps Node objects in memory keyed by node id, in an Android LruCache that drops the least
 * recently used entry once it is full. Lookups and removals come in single-id and list forms, and
 * the list forms loop over the single-id ones. A miss returns null for a single id, while the list
 * form simply leaves that node out.
 */
package com.nd.uc.account.internal.cache;

import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点内存缓存
 */
public class NodeCache {

    private static final String TAG = NodeCache.class.getSimpleName();

    /**
     * With LruCache's default sizeOf of 1 per entry, this caps the number of cached nodes, not
     * bytes.
     */
    private static final int MAX_SIZE = 2019;

    private LruCache<Long, Node> mNodeLruCache;

    public NodeCache() {
        mNodeLruCache = new LruCache<>(MAX_SIZE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空全部缓存
     */
    public void clear() {
        mNodeLruCache.evictAll();
    }

    /**
     * 获取本地内存缓存的节点信息
     *
     * @param nodeIds 节点ID列表
     * @return 本地缓存的节点信息列表，未缓存的节点不包含在内
     */
    public List<Node> getNodeInfo(List<Long> nodeIds) {
        List<Node> nodeCaches = new ArrayList<>();
        // When CollectionsUtil reports the id list empty, a new empty list is returned.
        if (!CollectionsUtil.isEmpty(nodeIds)) {
            for (Long nodeId : nodeIds) {
                // The Long element is unboxed to call the long overload, so a null id throws
                // NullPointerException; results keep input order and repeat a node for a repeated
                // id.
                Node nodeCache = getNodeInfo(nodeId);
                if (nodeCache != null) {
                    nodeCaches.add(nodeCache);
                }
            }
        }
        return nodeCaches;
    }

    /**
     * 获取本地内存缓存的节点信息
     * @param nodeId 节点ID
     * @return 节点信息
     */
    public Node getNodeInfo(long nodeId) {
        // LruCache.get also marks the entry as most recently used, moving it away from eviction.
        return mNodeLruCache.get(nodeId);
    }

    /**
     * 删除指定的缓存
     */
    public void remove(List<Long> nodeIds) {
        if (!CollectionsUtil.isEmpty(nodeIds)) {
            for (Long nodeId : nodeIds) {
                // Unboxes each id for the single-id overload, so a null element throws
                // NullPointerException.
                remove(nodeId);
            }
        }
    }

    /**
     * 删除指定的缓存
     */
    public void remove(long nodeId) {
        // Removing an id that is not cached does nothing, and the removed value is discarded.
        mNodeLruCache.remove(nodeId);
    }
}
