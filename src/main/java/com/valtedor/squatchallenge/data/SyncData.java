package com.valtedor.squatchallenge.data;

import java.util.ArrayList;

/**
 * One entry of the seed JSON: its exercises and its challenge days.
 */
public class SyncData {

    private ArrayList<ExercisesData> exercises;
    private ArrayList<ChallengeData> challenge;

    public ArrayList<ExercisesData> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<ExercisesData> exercises) {
        this.exercises = exercises;
    }

    public ArrayList<ChallengeData> getChallenge() {
        return challenge;
    }

    public void setChallenge(ArrayList<ChallengeData> challenge) {
        this.challenge = challenge;
    }
}
