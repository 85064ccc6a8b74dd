package com.nd.module_im.plugin.service;

/**
 * A view another component puts at the top of the chat page (held by IMPluginManager).
 */
public interface IChatFragmentTopPluginService {
}
