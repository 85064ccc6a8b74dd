/*
 * Robolectric tests of two adapters used when asking a question: the picture grid adapter is fed
 * two empty files from a temporary folder and checked through getCount, getView and a delete
 * click, and the module list adapter is bound row by row to see which row carries the selected
 * mark. Each test builds its own plain Activity to give the views a context.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The pictures attached to a question being asked, and the place it is asked in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAttachmentsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void picturesShowWithAnAddCellAndAreRemovedOneByOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File first = mFolder.newFile("exit.png");
        File second = mFolder.newFile("map.png");
        CreateAndReplayPicGridAdapter adapter = new CreateAndReplayPicGridAdapter(activity,
                new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())), 1080);
        GridView grid = new GridView(activity);

        // Two paths give three cells: positions 0 and 1 are pictures and position 2 is the add
        // cell, where the delete mark hides and the add mark shows.
        assertEquals(3, adapter.getCount());
        View picture = adapter.getView(0, null, grid);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_image_delete).getVisibility());
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.iv_image_add).getVisibility());
        View add = adapter.getView(2, null, grid);
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_image_add).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.iv_image_delete).getVisibility());

        // Deleting the first picture should leave only the second path and two cells, that is one
        // picture plus the add cell.
        picture.findViewById(R.id.iv_image_delete).performClick();
        assertEquals(Arrays.asList(second.getPath()), adapter.getDatas());
        assertEquals(2, adapter.getCount());
        adapter.getView(0, null, grid).findViewById(R.id.iv_image_delete).performClick();
        // Once the last picture goes, the test expects getDatas() to be null rather than an empty
        // list, and the count to drop to 0 with no add cell left.
        assertNull(adapter.getDatas());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void thePlaceAskedInIsMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second item's id matches the selected id passed in, so only row 1 should show the
        // mark.
        ModuleSelectionAdapter adapter = new ModuleSelectionAdapter(Arrays.asList(new ModuleItem("c1", "Java basics"),
                new ModuleItem("c1-s2", "Chapter 2")), "c1-s2");
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder course = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((ModuleSelectionAdapter.ViewHolder) course, 0);
        RecyclerView.ViewHolder chapter = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((ModuleSelectionAdapter.ViewHolder) chapter, 1);
        assertEquals(View.INVISIBLE, course.itemView.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, chapter.itemView.findViewById(R.id.iv_selected).getVisibility());
        // with no place asked in, the first one is marked
        adapter = new ModuleSelectionAdapter(Arrays.asList(new ModuleItem("c1", "Java basics")), null);
        // The course holder made above is bound again, so the same view is expected to turn its
        // mark from invisible to visible.
        adapter.onBindViewHolder((ModuleSelectionAdapter.ViewHolder) course, 0);
        assertEquals(View.VISIBLE, course.itemView.findViewById(R.id.iv_selected).getVisibility());
    }
}
