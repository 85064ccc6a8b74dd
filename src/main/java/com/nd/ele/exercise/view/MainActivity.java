package com.nd.ele.exercise.view;

/**
 * The course exercises as a page of another screen (page "main"): the exercises of the course in
 * the page's "course_id" and "course_title".
 */
public class MainActivity extends ExerciseActivity {
}
