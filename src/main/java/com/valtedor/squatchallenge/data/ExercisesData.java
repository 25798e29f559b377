package com.valtedor.squatchallenge.data;

/**
 * An exercise with its best result text, or null when it has none.
 */
public class ExercisesData {

    private int id;
    private String name;
    private String timeResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeResult() {
        return timeResult;
    }

    public void setTimeResult(String timeResult) {
        this.timeResult = timeResult;
    }
}
