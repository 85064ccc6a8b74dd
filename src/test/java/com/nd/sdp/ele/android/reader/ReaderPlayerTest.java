/*
 * Checks, in one test, that pages added to a Document are numbered from 1 in the order added. It
 * also checks that a ReaderPlayer built on a Robolectric activity exposes the cover URL from its
 * arguments and reports page 0 before any document is opened. Once opened, the player starts at
 * the document's current page, keeps a jump past the end on the last page, and finishes its
 * activity.
 */
package com.nd.sdp.ele.android.reader;

import android.app.Activity;
import android.os.Bundle;

import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The reader numbers the document's pages, opens it at its start page and closes its activity. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPlayerTest {

    @Test
    public void opensAtTheStartPageWithinThePagesAndFinishesItsActivity() {
        Document document = new Document("doc");
        for (int i = 0; i < 3; i++) {
            document.addPage(new Page());
        }
        // The third page added carries number 3, so numbering starts at 1, not at the list index
        // 2.
        assertEquals(3, document.getPageList().get(2).getNumber());
        document.setCurPage(2);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString(ReaderPlayer.KEY_COVER_URL, "http://cover");
        ReaderPlayer player = new ReaderPlayer(activity, arguments);
        assertSame(player, player.getPluginContext().get());
        assertEquals("http://cover", player.getCoverUrl());
        // No document has been opened yet, so the current page is expected to be 0.
        assertEquals(0, player.getCurrentPageNumber());

        player.open(document);
        assertEquals(3, player.getPageCount());
        assertEquals(2, player.getCurrentPageNumber());
        // Page 9 lies beyond the three pages, and the next assertion expects the reader to stay on
        // the last page, 3.
        player.gotoPage(9);
        assertEquals(3, player.getCurrentPageNumber());

        player.finish();
        assertTrue(activity.isFinishing());
    }
}
