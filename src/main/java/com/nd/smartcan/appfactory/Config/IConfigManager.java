package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The app's configuration as read from the generated maps: component properties, page
 * properties and the environment.
 */
public interface IConfigManager {

    /** The properties of a component, by its id (namespace.name); null when it has none. */
    IConfigBean getComponentConfigBean(String componentId);

    /** The properties of a library (service) component, by its id. */
    IConfigBean getServiceBean(String componentId);

    /** The properties of a page, by its page key ("tab", "cmp://.../page"). */
    IConfigBean getPageConfigBean(String pageKey);

    /** The environment (the app map of G_app_app). */
    IConfigBean getEnvironment();

    /** The id of the local H5 component whose host serves this address, or "" for none. */
    String getComIdByHost(String url);
}
