package nd.sdp.android.im.sdk.im.file;

/**
 * The file a message carries: where it is kept on this device and where it is fetched from.
 */
public interface ISDPFile {

    /** The file's place on this device (it may not be downloaded yet). */
    String getPath();

    /** The file's id or address in the content service; empty when it was never uploaded. */
    String getUrl();

    /** The MD5 of the file's content, or empty. */
    String getMd5();

    /** The MIME type of the file. */
    String getFileType();

    /** The type of the file the viewers go by (as the IM keeps it: the extension, e.g. "pdf"). */
    String getMimeType();
}
