package nd.sdp.android.im.core.im.transmit;

/**
 * Stand-in for the IM SDK's creator of department share uploaders, a class the tree names (in
 * Provider_IShareUploaderCreator) without showing what it does: nothing in the tree uploads a
 * file to a department's share, or asks for an uploader, and the group share module is not in the
 * tree. It creates nothing: no creator interface is loaded for the list, and the class only lets
 * the list load.
 */
public final class DepartmentShareUploaderCreator {

    private DepartmentShareUploaderCreator() {
    }
}
