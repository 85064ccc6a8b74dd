/*
 * Builds the my-study list adapters in a Robolectric activity and checks their rows. The input is
 * unit maps and CourseVos objects parsed from JSON with Jackson. Rows are created and bound the
 * way a RecyclerView would, then their texts are read and their clicks are counted through the
 * adapters' listeners. One test covers the completed-units list and the exam centre, with their
 * load-more rows; the other covers the continue-study list and its go-study callback.
 */
package com.nd.hy.android.elearning.mystudy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.module.CourseVos;
import com.nd.hy.android.elearning.mystudy.view.exam.adapter.EleMyStudyExamCenterListAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.ContinueStudyCourseAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineCompleteAdapter;
import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The lists of my study: study units as learning cards with a load-more row, and the courses to go on with. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyAdaptersTest {

    /**
     * One shared mapper is used. Reading into Map.class yields nested maps, so unit_info reaches
     * the card conversion as a map inside the unit map.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Asks the adapter for the view type at the position, creates a holder of that type under the
     * given parent, and binds the position. These are the same two steps RecyclerView takes, so
     * the row shows exactly what a real list would show.
     */
    private static RecyclerView.ViewHolder row(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, FrameLayout parent,
                                               int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void completedUnitsAreCardsAndTheLastRowLoadsMore() throws Exception {
        // setup() takes the activity through create, start and resume, so views inflated with it
        // get a themed context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        List<Object> units = new ArrayList<>();
        units.add(MAPPER.readValue("{\"resource_type\":\"business_course\",\"unit_info\":{\"unit_id\":\"c1\",\"title\":\"Fire drill\"}}", Map.class));
        units.add(MAPPER.readValue("{\"resource_type\":\"train\",\"unit_info\":{\"unit_id\":\"t1\",\"title\":\"First aid\"}}", Map.class));
        final int[] loadMore = new int[1];
        // LearningCard converts the unit maps into cards for the "Scenes01" scene. The result is
        // copied into a new ArrayList before the adapter gets it.
        EleStudyMineCompleteAdapter adapter = new EleStudyMineCompleteAdapter(activity, new ArrayList<>(LearningCard
                .getDataCardConversion(units, "Scenes01")), new EleStudyMineOnClickListener() {
            @Override
            public void onBottomLoadMoreClick() {
                // A one-element array lets the anonymous listener count clicks, because a captured
                // local variable must be effectively final.
                loadMore[0]++;
            }
        }, true);
        // With paging on, the count is the two cards plus one load-more row: 2 + 1 = 3, so the
        // bottom row sits at position 2.
        adapter.setCanPage(true);
        assertEquals(3, adapter.getItemCount());
        // Position 1 is the second unit, the train "First aid"; its title is bound into label01.
        assertEquals("First aid", ((TextView) row(adapter, parent, 1).itemView.findViewById(R.id.label01)).getText().toString());

        // Bottom state 1 makes the bottom row show the load-failed text. The exam centre below
        // uses state 2, which shows no-more-data.
        adapter.setBottomState(1);
        View bottom = row(adapter, parent, 2).itemView;
        assertEquals(activity.getString(R.string.ele_mystudy_listview_loadfail),
                ((TextView) bottom.findViewById(R.id.state)).getText().toString());
        // Clicking the load-more area calls onBottomLoadMoreClick exactly once.
        bottom.findViewById(R.id.ll_bottom_load_more).performClick();
        assertEquals(1, loadMore[0]);

        // the exam centre draws the same cards of the my-study scene
        EleMyStudyExamCenterListAdapter exams = new EleMyStudyExamCenterListAdapter(activity, units);
        exams.setBottomState(2);
        assertEquals("Fire drill", ((TextView) row(exams, parent, 0).itemView.findViewById(R.id.label01)).getText().toString());
        // Position 2, after the two units, is the exam centre's bottom row.
        assertEquals(activity.getString(R.string.ele_mystudy_listview_no_more_data),
                ((TextView) row(exams, parent, 2).itemView.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void goStudyHandsOnTheCourse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CourseVos> studied = new ArrayList<>();
        ContinueStudyCourseAdapter adapter = new ContinueStudyCourseAdapter(activity, new ContinueStudyCourseAdapter.OnClickGoStudyListener() {
            @Override
            public void goStudy(CourseVos courseVos) {
                studied.add(courseVos);
            }
        });
        // Rows bound with this type show the "go look" label that is checked below.
        adapter.setType("no");
        adapter.setmDataList(Arrays.asList(
                MAPPER.readValue("{\"course_id\":\"c1\",\"course_name\":\"Fire drill\",\"leave_task_count\":3}", CourseVos.class),
                MAPPER.readValue("{\"course_id\":\"c2\",\"course_name\":\"First aid\",\"leave_task_count\":1}", CourseVos.class)));
        // Binds position 1, the second course, "First aid".
        View second = row(adapter, new FrameLayout(activity), 1).itemView;
        assertEquals("First aid", ((TextView) second.findViewById(R.id.tv_remind_course_title)).getText().toString());
        // The leave_task_count of 1 is formatted into the text "1 tasks left".
        assertEquals("1 tasks left", ((TextView) second.findViewById(R.id.tv_remind_leave_task_count)).getText().toString());
        TextView go = (TextView) second.findViewById(R.id.tv_remind_go_study);
        assertEquals(activity.getString(R.string.ele_mystudy_remind_go_look), go.getText().toString());
        // The click passes the CourseVos bound to that row, so the listener receives c2 rather
        // than the first course.
        go.performClick();
        assertEquals("c2", studied.get(0).getCourseId());
    }
}
