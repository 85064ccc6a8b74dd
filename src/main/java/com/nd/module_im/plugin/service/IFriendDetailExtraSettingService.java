package com.nd.module_im.plugin.service;

/**
 * An extra setting another component adds to the friend detail page (held by IMPluginManager).
 */
public interface IFriendDetailExtraSettingService {
}
