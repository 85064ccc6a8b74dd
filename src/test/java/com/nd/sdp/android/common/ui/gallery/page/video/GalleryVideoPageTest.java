/*
 * Checks what a video page does when its play circle is clicked. The page asks its GalleryVideo
 * for a play address, shows the reported download progress and gives the address to
 * GalleryVideoView. When the fetch fails, the player gets no address and the circle stays visible.
 * FetchedVideo replaces the real fetch with a deferred Observable that reports 512 of 2048 and
 * then emits its own address, or that errors when it was built without one. Auto start is off on
 * all three pages, so nothing plays before the click.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Video pages of the gallery: the play button fetches the page's video and hands it to the player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideoPageTest {

    /** A video whose fetch reports its size and gives its address; a missing address fails the fetch. */
    private static final class FetchedVideo extends GalleryVideo {
        /**
         * A null string gives a null originVideoUri instead of being passed to Uri.parse.
         */
        FetchedVideo(String uri) {
            super(null, uri == null ? null : Uri.parse(uri));
        }

        @Override
        public Observable<Uri> getPlayUri(Context context, final IGalleryVideoLoader.Callback progress) {
            // defer runs the body only on subscription, so the progress report and the error
            // happen when the page subscribes after the click, not when getPlayUri returns.
            return Observable.defer(new Func0<Observable<Uri>>() {
                @Override
                public Observable<Uri> call() {
                    if (originVideoUri == null) {
                        return Observable.error(new IllegalStateException("no video address"));
                    }
                    // The arguments are 2048 then 512, which the assertions below expect as the
                    // bar's max and progress.
                    progress.onProgress(2048, 512);
                    return Observable.just(originVideoUri);
                }
            });
        }
    }

    @Test
    public void playFetchesThePagesVideoAndAFailedFetchPlaysNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        List<GalleryData> videos = new ArrayList<GalleryData>();
        videos.add(new FetchedVideo("http://videos.test/1.mp4").setAutoStart(false));
        videos.add(new FetchedVideo("http://videos.test/2.mp4").setAutoStart(false));
        videos.add(new FetchedVideo(null).setAutoStart(false));
        // position(1) opens the pager on the second video, whose holder is the one clicked first.
        Loader loader = Loader.with(activity).data(videos).register(FetchedVideo.class, new GalleryVideoViewBinder<FetchedVideo>()).position(1);
        loader.into(pager);
        RecyclePagerAdapter adapter = loader.getRecyclePagerAdapter();

        View page = adapter.getViewHolder(1).itemView;
        page.findViewById(R.id.iv_gallery_video_circle).performClick();
        GalleryVideoView player = (GalleryVideoView) page.findViewById(R.id.view_gallery_video);
        // Polls for up to about two seconds until the player has an address, running the main
        // looper each round so that results posted there are applied.
        for (int i = 0; i < 100 && player.getVideoURI() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The address must be the second page's own, showing the clicked page fetched its own
        // item.
        assertEquals(Uri.parse("http://videos.test/2.mp4"), player.getVideoURI());
        ProgressBar download = (ProgressBar) page.findViewById(R.id.pb_gallery_video_progress);
        assertEquals(2048, download.getMax());
        assertEquals(512, download.getProgress());

        // Moves to the third page and drains the looper before its holder is read.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View failed = adapter.getViewHolder(2).itemView;
        failed.findViewById(R.id.iv_gallery_video_circle).performClick();
        // A fixed wait replaces polling here, since success means nothing changes.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((GalleryVideoView) failed.findViewById(R.id.view_gallery_video)).getVideoURI());
        // After the failed fetch the circle is still visible.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_gallery_video_circle).getVisibility());
    }
}
