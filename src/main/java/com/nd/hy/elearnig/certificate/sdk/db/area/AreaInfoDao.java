/*
 * Keeps one in-memory copy of the place list and answers every query by filtering it on parent
 * code. Queries find nothing until saveAll has run, and each method locks the one shared instance.
 */
package com.nd.hy.elearnig.certificate.sdk.db.area;

import android.text.TextUtils;

import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The places an address is chosen from, as loaded from the certificate service: the provinces,
 * and the places in a place.
 */
public class AreaInfoDao {

    private static final AreaInfoDao INSTANCE = new AreaInfoDao();
    private final List<AreaItemInfo> mAreas = new ArrayList<>();

    public static AreaInfoDao getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces all the places; areas must not be null, because addAll runs after the old places
     * are cleared.
     */
    public synchronized void saveAll(List<AreaItemInfo> areas) {
        mAreas.clear();
        mAreas.addAll(areas);
    }

    public List<AreaItemInfo> queryProvList() {
        return queryChildren(null);
    }

    /**
     * An empty or null parentCode matches the places that have no parent, so queryChildren("")
     * equals queryProvList. The result is a fresh list in saved order.
     */
    public synchronized List<AreaItemInfo> queryChildren(String parentCode) {
        List<AreaItemInfo> children = new ArrayList<>();
        for (AreaItemInfo area : mAreas) {
            if (TextUtils.isEmpty(parentCode) ? TextUtils.isEmpty(area.getParentCode())
                    : parentCode.equals(area.getParentCode())) {
                children.add(area);
            }
        }
        return children;
    }
}
