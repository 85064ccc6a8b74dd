package com.nd.social3.org;

/**
 * The path of a node from the organisation root, as the service gives it.
 */
public interface NodePath {

    long getNodeId();

    /**
     * Text as the service gives it; nothing here parses it.
     */
    String getNodePath();
}
