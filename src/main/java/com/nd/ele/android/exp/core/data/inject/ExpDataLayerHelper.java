/*
 * Gives the exam player one shared DataLayer through the enum's single constant; each service
 * getter forwards to that same instance, so every caller reaches the same answer, mark, resource
 * and wrong-question services.
 */
package com.nd.ele.android.exp.core.data.inject;

import com.nd.ele.android.exp.data.service.DataLayer;

/**
 * The one data layer the exam player's screens and managers share, and its services.
 */
public enum ExpDataLayerHelper {

    INSTANCE;

    /**
     * Built once, when the enum class is initialized.
     */
    private final DataLayer mDataLayer = new DataLayer();

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public DataLayer.AnswerService getAnswerService() {
        return mDataLayer.getAnswerService();
    }

    public DataLayer.MarkService getMarkService() {
        return mDataLayer.getMarkService();
    }

    public DataLayer.ResourceService getResourceService() {
        return mDataLayer.getResourceService();
    }

    public DataLayer.WqService getWqGatewayService() {
        return mDataLayer.getWqService();
    }
}
