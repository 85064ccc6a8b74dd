/*
 * Serializable record that Jackson maps to JSON through its field annotations; it carries a
 * question id, the user's answer as an arbitrary object and an optional list of partial strings.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.particle.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class ParticleAnalyseData implements Serializable {
    @JsonProperty("questionId")
    private String questionId;//题目ID(必填)

    @JsonProperty("userAnswer")
    private Object userAnswer;//题目的用户作答详情(也就是答案,必填)

    public ParticleAnalyseData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ParticleAnalyseData(String questionId, Object answer) {
        this.questionId = questionId;
        this.userAnswer = answer;
    }

    /**
     * Stays null unless setPartials is called; no constructor sets it.
     */
    @JsonProperty("partials")
    private List<String> partials;

    public void setPartials(List<String> partials) {
        this.partials = partials;
    }
}
