package com.nd.sdp.courseware.exercisemaster;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The exercise player library as a component of the app ("courseware-exercise-master", a library:
 * no pages or events). Its presence tells the exam player that particle exercises can be played
 * (ComponentHelper.isParticleExerciseMasterExist); players use ExerciseMasterPresenter directly.
 */
public class ExerciseMasterComponent extends ComponentBase {
}
