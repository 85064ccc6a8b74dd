/*
 * Tests how VideoDocumentProvider.load turns a VideoDocument into a reader Document handed to an
 * OnDocLoadingListener. The videoDocument helper builds the input with three image files and one
 * relation per second given, and Loading records what load reports. The assertions read the
 * listener right after load returns, so they rely on load calling back before it returns. Three
 * cases are checked: matching relation and file counts give each page its relation's seconds,
 * differing counts give Integer.MAX_VALUE, and an item that is not of type "image" makes load
 * report a failure.
 */
package com.nd.hy.android.platform.course.core.player.video.provider;

import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocRelation;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocument;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The document of a video: its image pages, each tied to the video second of its relation. */
@RunWith(RobolectricTestRunner.class)
public class VideoDocumentProviderTest {

    /**
     * Builds one file item of the given type with three file names, and one relation per second
     * given, with page numbers 1, 2, 3 in order; seconds 0, 30, 75 give pages 1→0, 2→30 and 3→75,
     * while seconds 0, 30 give two relations for three files.
     */
    private static VideoDocument videoDocument(String type, long... relationSeconds) {
        DocumentFileItem item = new DocumentFileItem();
        item.setType(type);
        item.setFilePath("/docs/d1/");
        item.setFileNames(Arrays.asList("1.png", "2.png", "3.png"));
        DocumentResource resource = new DocumentResource();
        resource.setDocumentId("d1");
        resource.setTitle("Slides");
        resource.setHosts(Arrays.asList("http://cs.example"));
        resource.setFileItems(Arrays.asList(item));
        List<VideoDocRelation> relations = new ArrayList<>();
        for (int i = 0; i < relationSeconds.length; i++) {
            VideoDocRelation relation = new VideoDocRelation();
            relation.setPageNum(i + 1);
            relation.setDuration(relationSeconds[i]);
            relations.add(relation);
        }
        VideoDocument document = new VideoDocument();
        document.setDocumentResource(resource);
        document.setRelations(relations);
        return document;
    }

    /**
     * Keeps the completed Document or the failure so the test can read them; the start and
     * progress callbacks are ignored.
     */
    private static final class Loading implements OnDocLoadingListener {
        Document document;
        Exception failure;

        @Override
        public void onDocLoadingStart() {
        }

        @Override
        public void onDocLoading(int progress) {
        }

        @Override
        public void onDocLoadingComplete(Document document) {
            this.document = document;
        }

        @Override
        public void onDocLoadingFailed(Exception e) {
            failure = e;
        }
    }

    @Test
    public void pagesTakeTheirRelationsSecondsOrNoneWhenTheCountsDiffer() {
        Loading loading = new Loading();
        new VideoDocumentProvider(videoDocument("image", 0, 30, 75)).load(loading);
        assertEquals("http://cs.example/docs/d1/", loading.document.getDocUri());
        // Index 1 is the second page, tied to the second relation with 30 seconds.
        assertEquals(30, ((VideoDocPage) loading.document.getPageList().get(1)).getDuration());
        // Page numbers start at 1, so index 2 holds page 3.
        assertEquals(3, loading.document.getPageList().get(2).getNumber());

        Loading mismatch = new Loading();
        new VideoDocumentProvider(videoDocument("image", 0, 30)).load(mismatch);
        // Two relations for three files: with the counts differing, the first page carries
        // Integer.MAX_VALUE instead of its relation's 0.
        assertEquals(Integer.MAX_VALUE, ((VideoDocPage) mismatch.document.getPageList().get(0)).getDuration());
        // Pages are still built from the three file names and numbered from 1 even when the
        // relations do not match.
        assertEquals(2, mismatch.document.getPageList().get(1).getNumber());

        // the mistake: a document with no image rendition fails
        Loading noImages = new Loading();
        new VideoDocumentProvider(videoDocument("html", 0, 30, 75)).load(noImages);
        // Only the failure is checked; no document is expected from an "html" item.
        assertNotNull(noImages.failure);
    }
}
