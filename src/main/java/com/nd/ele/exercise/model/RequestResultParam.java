/*
 * Holds what the exercise result page needs as plain Strings in a Serializable holder: session,
 * timestamp, course, tag filter and question-and-answer options. goPage fills one from a result
 * address and hands it to ExerciseResultActivity.
 */
package com.nd.ele.exercise.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class RequestResultParam implements Serializable {
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 标签类型
     */
    private String tagType;
    /**
     * 标签值
     */
    private String tagValue;
    /**
     * 是否显示问答
     */
    private String isShowQa;
    /**
     * 目前只支持json字符串
     */
    private String qaParam;
    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 时间戳
     */
    private String latestTime;
    /**
     * 标签名称
     */
    private String tagName;

    /**
     * All eight arguments are Strings, so the compiler cannot catch a swap. The order is session
     * id, latest time, course id, tag type, tag value, tag name, is-show-QA, QA param, which is
     * the order goPage passes. Values go through the public setters, so anything those setters do
     * also applies at construction.
     */
    public RequestResultParam(String sessionId, String latestTime, String courseId, String tagType, String tagValue, String tagName, String isShowQa, String qaParam) {
        setSessionId(sessionId);
        setLatestTime(latestTime);
        setCourseId(courseId);
        setTagType(tagType);
        setTagValue(tagValue);
        setTagName(tagName);
        setIsShowQa(isShowQa);
        setQaParam(qaParam);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIsShowQa() {
        return isShowQa;
    }

    public void setIsShowQa(String isShowQa) {
        this.isShowQa = isShowQa;
    }

    public String getQaParam() {
        return qaParam;
    }

    public void setQaParam(String qaParam) {
        this.qaParam = qaParam;
    }

}
