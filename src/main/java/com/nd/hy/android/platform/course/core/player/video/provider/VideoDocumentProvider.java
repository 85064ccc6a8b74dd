/*
 * Builds an image-type reader Document from a video's document resource, then tags each page with
 * a duration and page number from the video-to-document relations, reporting progress through the
 * loading listener. load takes the first file item whose type is "image" and forms the document
 * URI from the first host plus that item's path. It adds one VideoDocPage per file name, stores
 * the result in mDocument, then hands off to queryVideoDocRelation, which fills in page timing and
 * signals completion. A missing resource, or no image item, ends in a failure callback instead.
 */
package com.nd.hy.android.platform.course.core.player.video.provider;

import android.util.Log;

import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocRelation;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocument;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VideoDocumentProvider extends ContentProvider{

    VideoDocument mVideoDocument;
    /**
     * Set only after a successful build and before queryVideoDocRelation runs, because that method
     * reports completion with this field rather than with a parameter.
     */
    Document mDocument;

    public VideoDocumentProvider(VideoDocument videoDocument){
        mVideoDocument = videoDocument;
        // Keeps a reference to Hack for the hotfix framework; never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(OnDocLoadingListener onDocLoadingListener){

        // Start is signalled first; each path that returns normally then ends in exactly one
        // failed or complete callback.
        onDocLoadingListener.onDocLoadingStart();
        DocumentResource resource  = mVideoDocument.getDocumentResource();
        if(resource != null){

            Document document = new Document(resource.getTitle());
            document.setId(resource.getDocumentId());
            document.setDocType(Document.Type.IMAGE);

            List<DocumentFileItem>  docFileItems = resource.getFileItems();
            DocumentFileItem targetDocItem = null;
            // Only the first item of type "image" is used; any later image items are ignored.
            for(int i = 0; i < docFileItems.size(); i++){

                DocumentFileItem docFileItem = docFileItems.get(i);
                if(docFileItem.getType().equals("image")){

                    targetDocItem = docFileItem;
                    break;
                }
            }
            if(targetDocItem != null){

                // Needs at least one host. Host and path are joined with no separator added, so
                // host "h/" and path "p" give "h/p".
                document.setDocUri(resource.getHosts().get(0) + targetDocItem.getFilePath());
                List<String> docFileNames = targetDocItem.getFileNames();
                // One page per file name, in list order; a page stores only the bare file name,
                // not a full URL.
                for(int i = 0; i < docFileNames.size(); i++){

                    VideoDocPage page = new VideoDocPage();
                    page.setPageUrl(docFileNames.get(i));
                    document.addPage(page);
                }
                mDocument = document;
                queryVideoDocRelation(mDocument.getPageList(), mVideoDocument.getRelations() , onDocLoadingListener);
            }else{

                onDocLoadingListener.onDocLoadingFailed(new Exception());
            }
        }else{

            onDocLoadingListener.onDocLoadingFailed(new Exception());
        }

    }


    private void queryVideoDocRelation(List<Page> pageList, List<VideoDocRelation> relationList, OnDocLoadingListener onDocLoadingListener){

        // Relations are matched to pages purely by index, so page i takes relation i's duration
        // and page number, but only when both lists have the same length.
        if(relationList.size() == pageList.size()){

            for(int i = 0; i < pageList.size(); i++){

                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                // Long.intValue keeps only the low 32 bits, so a value above Integer.MAX_VALUE
                // does not survive the narrowing unchanged.
                videoDocPage.setDuration(Long.valueOf(relationList.get(i).getDuration()).intValue());
                videoDocPage.setNumber(Long.valueOf(relationList.get(i).getPageNum()).intValue());
            }
        }else{

            Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");

            // On a size mismatch, every page gets duration Integer.MAX_VALUE and a 1-based number
            // from its position; the third page, for example, gets 3.
            for(int i = 0; i < pageList.size(); i++){

                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                videoDocPage.setDuration(Integer.MAX_VALUE);
                videoDocPage.setNumber(i + 1);
            }
        }

        onDocLoadingListener.onDocLoadingComplete(mDocument);
    }




}
