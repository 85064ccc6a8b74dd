package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * When a periodic exam may be answered: type 0 a whole range of dates and times, 1 and 2 time
 * frames on the days of the range, 3 time frames only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodConfig implements Serializable {

    /**
     * A missing type reads as 0, the whole-range case named above.
     */
    @JsonProperty("type")
    private int type;

    /**
     * Null when absent. The class note ties the time frames to types 1 to 3.
     */
    @JsonProperty("time_frames")
    private List<TimeFrame> timeFrames;

    public int getType() {
        return type;
    }

    public List<TimeFrame> getTimeFrames() {
        return timeFrames;
    }

    /** A time of the day the exam may be answered in ("HH:mm"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimeFrame implements Serializable {

        /**
         * Stays an "HH:mm" string. Nothing here parses or checks it, so an end before the start is
         * kept as given.
         */
        @JsonProperty("start_time")
        private String startTime;

        @JsonProperty("end_time")
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
