package com.nd.smartcan.appfactory.businessInterface;

/**
 * Marks an activity that hosts other pages inside itself (the main page with its tabs). A page
 * whose parent activity (or whose own activity) is such a container is not a top-level page: it
 * does not finish itself on back, it sends the task to the background.
 */
public interface IContainInterface {
}
