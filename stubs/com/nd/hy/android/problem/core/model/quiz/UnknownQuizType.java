/*
 * Stand-in for the problem engine (com.nd.hy.android.problem): a quiz type the engine does not
 * render itself; the host player shows the question.
 */
package com.nd.hy.android.problem.core.model.quiz;

public class UnknownQuizType extends QuizType {
}
