/*
 * Turns the seed JSON string into one SyncData per top-level entry, keeping entry order. For each
 * entry it builds ExercisesData from id and name, and ChallengeData from day, seconds and level,
 * converting each numeric string with Integer.parseInt.
 */
package com.valtedor.squatchallenge.parser;

import com.valtedor.squatchallenge.data.ChallengeData;
import com.valtedor.squatchallenge.data.ExercisesData;
import com.valtedor.squatchallenge.data.SyncData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the seed JSON: an array of objects, each with an "exercises" and a "challenge" array.
 * Numbers are written as strings.
 */
public class SyncParser {

    /**
     * Throws JSONException if the text is not a JSON array or an entry lacks either array or a
     * key; a value that is not a decimal integer string makes parseInt throw
     * NumberFormatException. An empty array yields an empty list.
     */
    public ArrayList<SyncData> getData(String response) throws JSONException {
        ArrayList<SyncData> syncData = new ArrayList<>();
        JSONArray entries = new JSONArray(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);

            ArrayList<ExercisesData> exercises = new ArrayList<>();
            JSONArray jsonExercises = entry.getJSONArray("exercises");
            for (int j = 0; j < jsonExercises.length(); j++) {
                JSONObject item = jsonExercises.getJSONObject(j);
                ExercisesData exercisesData = new ExercisesData();
                exercisesData.setId(Integer.parseInt(item.getString("id")));
                exercisesData.setName(item.getString("name"));
                // timeResult stays null, because the seed carries no results.
                exercises.add(exercisesData);
            }

            ArrayList<ChallengeData> challenge = new ArrayList<>();
            JSONArray jsonChallenge = entry.getJSONArray("challenge");
            for (int j = 0; j < jsonChallenge.length(); j++) {
                JSONObject item = jsonChallenge.getJSONObject(j);
                ChallengeData challengeData = new ChallengeData();
                // Example: {"day":"3","seconds":"50","level":"2"} gives day 3, seconds 50 and
                // level 2, with id and isDone still 0.
                challengeData.setDay(Integer.parseInt(item.getString("day")));
                challengeData.setSeconds(Integer.parseInt(item.getString("seconds")));
                challengeData.setLevel(Integer.parseInt(item.getString("level")));
                challenge.add(challengeData);
            }

            SyncData data = new SyncData();
            data.setExercises(exercises);
            data.setChallenge(challenge);
            syncData.add(data);
        }
        return syncData;
    }
}
