/*
 * Drives a ReaderPlayer that holds the image render plugin and the format-convert plugin over a
 * three-page document in which only page 2 has an HTML form. openReader builds the activity, adds
 * both plugins into one FrameLayout and loads the document through a ContentProvider that
 * completes at once, so each test starts with the document already delivered. The tests check
 * paging and the image/text toggle on page 2, the reset of that toggle on finish, a first page
 * with a blank URL, and a document with no type.
 */
package com.nd.sdp.ele.android.reader.image;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.reader.image.utils.PageFormatUtil;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;
import com.nd.sdp.ele.android.reader.image.widget.LargePageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image reader: an image document's pages in the pager, the page shown followed by the
 * reader, and the image/text button on a page that has a text (HTML) form.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageReaderTest {

    /**
     * Set by openReader for each test; the tests read the player, the two plugins and the activity
     * through these.
     */
    private Activity mActivity;
    private ReaderPlayer mPlayer;
    private Plugin<ReaderPlayer> mRender;
    private Plugin<ReaderPlayer> mFormat;

    private void openReader(final Document document) {
        // The storage permissions are granted before the activity and the plugins exist; the
        // document's URI points into external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout readerView = new FrameLayout(mActivity);
        mActivity.setContentView(readerView);
        mPlayer = new ReaderPlayer(mActivity, null);
        mRender = mPlayer.addPlugin(new PluginEntry("render", ImageRenderPlugin.class.getName(),
                R.layout.hy_rd_plugin_image_render), readerView);
        mFormat = mPlayer.addPlugin(new PluginEntry("format", FormatConvertPlugin.class.getName(),
                R.layout.hy_rd_plugin_format_convert), readerView);
        // The provider reports completion inside load itself, so the document has reached the
        // plugins by the time openReader returns.
        mPlayer.load(new ContentProvider() {
            @Override
            public void load(OnDocLoadingListener listener) {
                listener.onDocLoadingComplete(document);
            }
        });
    }

    /**
     * The pages are named p1.png to p3.png and are resolved against docUri. Only page 2 gets an
     * HTML URL, so only page 2 should offer the image/text button.
     */
    private static Document document(Document.Type type) {
        Document document = new Document("Fire exits");
        document.setId("d1");
        document.setDocType(type);
        document.setDocUri("file:///sdcard/doc/");
        for (int i = 1; i <= 3; i++) {
            Page page = new Page();
            page.setPageUrl("p" + i + ".png");
            if (i == 2) {
                page.setHtmlUrl("p2.html");
            }
            document.addPage(page);
        }
        return document;
    }

    private HackyViewPager pager() {
        return (HackyViewPager) mRender.getView().findViewById(R.id.reader_view);
    }

    @Test
    public void pagesTheImagesAndTurnsAPageWithTextToItsHtml() {
        openReader(document(Document.Type.IMAGE));
        assertEquals(3, mPlayer.getPageCount());
        // The reader numbers pages from 1, so the first page shown is page 1.
        assertEquals(1, mPlayer.getCurrentPageNumber());
        assertTrue(pager().getChildCount() > 0);
        // The first page has no text form: no image/text button.
        assertFalse(mFormat.isVisible());

        mPlayer.gotoPage(2);
        // The pager's items are zero-based: reader page 2 is pager item 1.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(2, mPlayer.getCurrentPageNumber());
        assertTrue(mFormat.isVisible());
        ImageButton button = (ImageButton) mFormat.getView().findViewById(R.id.ib_format);
        // The button's drawable level is 0 while the page shows its image, and the test expects 1
        // after the switch to text.
        assertEquals(0, button.getDrawable().getLevel());

        button.performClick();
        // PageFormatUtil is keyed by the same zero-based index, so index 1 is page 2; after the
        // click it is expected to read false.
        assertFalse(PageFormatUtil.get(1));
        assertEquals(1, button.getDrawable().getLevel());
        LargePageView page = (LargePageView) ((ImageAdapter) pager().getAdapter()).getCurView();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals("file:///sdcard/doc/p2.html", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView never finishes loading by itself, so the test calls onPageFinished to
        // let the page swap its image view for the web view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///sdcard/doc/p2.html");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pv_image).getVisibility());

        // Closing the reader forgets the pages' formats.
        mPlayer.finish();
        // Index 1 reads true again after finish, as it did before the click, so closing the reader
        // clears the stored formats.
        assertTrue(PageFormatUtil.get(1));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void aDocumentWhoseFirstPageHasNoUrlIsStillPaged() {
        Document document = document(Document.Type.IMAGE);
        // Blanks only the first page's image URL; pages 2 and 3 keep theirs.
        document.getPageList().get(0).setPageUrl("");
        openReader(document);
        // Runs the work posted to the main looper before the pager is checked.
        shadowOf(mActivity.getMainLooper()).idle();
        assertEquals(3, mPlayer.getPageCount());
        assertTrue(pager().getChildCount() > 0);
    }

    @Test
    public void aDocumentOfNoImageKindIsNotPaged() {
        // A null type: the pager is expected to get no adapter and no children, while the player
        // still counts three pages.
        openReader(document(null));
        assertNull(pager().getAdapter());
        assertEquals(0, pager().getChildCount());
        assertEquals(3, mPlayer.getPageCount());
    }
}
