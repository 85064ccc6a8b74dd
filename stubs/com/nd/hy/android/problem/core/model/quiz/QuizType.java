/*
 * Stand-in for the problem engine (com.nd.hy.android.problem, the maker's answering library, not
 * in this tree): the type a quiz or an answer is made for. The exam player renders every question
 * through its own QTI page, so it only ever uses UnknownQuizType.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;

public abstract class QuizType implements Serializable {
}
