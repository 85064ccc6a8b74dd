package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The type information of a question (or of one response of it): its type code and name, its
 * code ("SINGLE_CHOICE", "MULTIPLE_CHOICE", ...), how it is played ("qti" or "ic"), whether it is
 * objective, and whether its score is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionTypeInfo implements Serializable {

    @JsonProperty("type")
    private int type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("code")
    private String code;

    @JsonProperty("player_mode")
    private String playerMode;

    /**
     * A missing is_objective reads false.
     */
    @JsonProperty("is_objective")
    private boolean objective;

    @JsonProperty("custom_strategy")
    private CustomStrategy customStrategy;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPlayerMode() {
        return playerMode;
    }

    public boolean isObjective() {
        return objective;
    }

    public boolean isShowScore() {
        // True only when custom_strategy is present and its show_score is true. A missing object
        // or flag gives false.
        return customStrategy != null && customStrategy.showScore;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CustomStrategy implements Serializable {

        /**
         * Has no getter; it is read only through isShowScore.
         */
        @JsonProperty("show_score")
        private boolean showScore;
    }
}
