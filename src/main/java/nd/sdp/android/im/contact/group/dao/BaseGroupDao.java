package nd.sdp.android.im.contact.group.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * A request to the group service; its addresses start at the group service's base address.
 */
public class BaseGroupDao<T> extends RestDao<T> {

    @Override
    protected String getResourceUri() {
        // Read from the settings on each call, so a changed IMGroupBaseUrl applies to the next
        // request.
        return GroupFactory.getBaseUrl();
    }
}
