package com.nd.smartcan.appfactory.component;

/**
 * A component the factory creates only when it is first needed (a page, an event, or
 * {@link com.nd.smartcan.appfactory.AppFactory#getLazyComponentBase(String)}) instead of at the
 * start; its onInit and afterInit run then.
 */
public abstract class LazyComponentBase extends ComponentBase {
}
