/*
 * Holds one saved stopwatch run; of its fields, only timeResult can be read back.
 */
package com.valtedor.squatchallenge.data;

/**
 * One saved stopwatch result: a row of the timer_results table.
 */
public class TimerData {

    private int id;
    /**
     * Whole seconds of the run; the tests store 65 alongside the text 01:05.
     */
    private int time;
    private String timeResult;
    private String createdOn;

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTimeResult() {
        return timeResult;
    }

    public void setTimeResult(String timeResult) {
        this.timeResult = timeResult;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
