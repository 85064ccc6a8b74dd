/*
 * Builds a reader Document from a finished download without the network. load reads the JSON copy
 * of the DocumentResource that DownloadHelper saved in the folder named by the task's description,
 * makes a page of every file name in its image and imagegroup items, and reports the document or
 * any failure to the listener. getFileType maps a document's kind to a display mode.
 */
package com.nd.hy.android.lesson.core.player.reader;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.File;

/**
 * Reads a downloaded document: the image pages that the download saved in its task's folder.
 */
public class OfflineDocResourceGetter {

    /** How a document is shown, from its kind. */
    public enum FileType {
        HTML5, HVIDEO, IMAGE, EXQUISITE, DEFAULT
    }

    private final String mUserId;
    private final ResourceProvider mResourceProvider;

    /** The container is where the online player opens web documents; a local copy has image pages only. */
    public OfflineDocResourceGetter(String userId, ResourceProvider resourceProvider, ICoursePlayerContainer container) {
        mUserId = userId;
        mResourceProvider = resourceProvider;
    }

    /** The document's kind ("html5", "hvideo", "image", "exquisite"), a plain document for any other. */
    public static FileType getFileType(DocumentResource documentResource) {
        for (FileType fileType : FileType.values()) {
            // Case is ignored; a null or unknown kind, like "default" itself, gives DEFAULT.
            if (fileType.name().equalsIgnoreCase(documentResource.getType())) {
                return fileType;
            }
        }
        return FileType.DEFAULT;
    }

    public void load(OnDocLoadingListener onDocLoadingListener, DownloadTask task) {
        // A missing task fails with a bare exception; an unfinished one carries the task's error.
        if (task == null || !task.isCompleted()) {
            onDocLoadingListener.onDocLoadingFailed(new Exception(task == null ? null : task.getError()));
            return;
        }
        // DownloadHelper stored the absolute folder path as the description.
        File folder = new File(task.getDescription());
        try {
            DocumentResource documentResource = ObjectMapperUtils.getMapperInstance()
                    .readValue(new File(folder, DownloadHelper.DOCUMENT_FILE), DocumentResource.class);
            Document document = new Document(documentResource.getTitle());
            document.setId(mResourceProvider.getPlatformResource().getUuid() + "_" + mUserId);
            document.setDocType(Document.Type.IMAGE);
            // Pages get bare file names, the names the download saved each image under in this
            // folder.
            document.setDocUri(folder.toURI().toString());
            for (DocumentFileItem item : documentResource.getFileItems()) {
                if ("image".equalsIgnoreCase(item.getType()) || "imagegroup".equalsIgnoreCase(item.getType())) {
                    for (String name : item.getFileNames()) {
                        Page page = new Page();
                        page.setPageUrl(name);
                        document.addPage(page);
                    }
                }
            }
            // A document with no image renditions, such as an html5 one, fails here instead of
            // opening blank.
            if (document.getPageList().isEmpty()) {
                onDocLoadingListener.onDocLoadingFailed(new Exception("No pages in " + folder));
                return;
            }
            // The default -1 keeps whatever page the Document starts on; any other location is a
            // page index, cast to int.
            if (mResourceProvider.getLocation() >= 0) {
                document.setCurPage((int) mResourceProvider.getLocation());
            }
            onDocLoadingListener.onDocLoadingComplete(document);
        } catch (Exception e) {
            onDocLoadingListener.onDocLoadingFailed(e);
        }
    }
}
