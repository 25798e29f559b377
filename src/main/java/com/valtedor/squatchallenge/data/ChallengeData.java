/*
 * Holds one challenge day; SyncParser fills it from the seed JSON, and ThirtyDayAdapter reads it
 * to draw a grid cell.
 */
package com.valtedor.squatchallenge.data;

/**
 * One day of the 30-day challenge: a row of the challenge table. isDone holds 0 or 1.
 */
public class ChallengeData {

    /**
     * SyncParser never sets id or isDone, so the objects it builds keep 0 in both.
     */
    private int id;
    private int day;
    /**
     * 0 marks a rest day, which ThirtyDayAdapter shows as rest instead of a number.
     */
    private int seconds;
    /**
     * The tests find 30 rows for each of levels 1 to 3; the Silver grid uses level 2.
     */
    private int level;
    private int isDone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }
}
