/*
 * Holds what the smart-exercise report page needs as Strings in a Serializable holder; goPage
 * builds one from a smart_result address and passes it to ExerciseReportActivity.
 */
package com.nd.ele.exercise.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SmartResultParam implements Serializable {
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 是否显示问答
     */
    private String isShowQa;
    /**
     * 目前只支持json字符串
     */
    private String qaParams;
    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 时间戳
     */
    private String latestTime;

    /**
     * Takes course id first, then session id and latest time. RequestResultParam and the
     * smart_result template both put session id first instead. goPage passes values in this
     * constructor's order, and a caller following the template's order would silently swap the
     * ids.
     */
    public SmartResultParam(String courseId, String sessionId, String latestTime, String isShowQa, String qaParams) {
        setCourseId(courseId);
        setSessionId(sessionId);
        setLatestTime(latestTime);
        setIsShowQa(isShowQa);
        setQaParams(qaParams);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getIsShowQa() {
        return isShowQa;
    }

    public void setIsShowQa(String isShowQa) {
        this.isShowQa = isShowQa;
    }

    public String getQaParams() {
        return qaParams;
    }

    public void setQaParams(String qaParams) {
        this.qaParams = qaParams;
    }

}
