/*
 * Shows the 30-day challenge for the difficulty stored under "difficulty" in myPreferences as a
 * grid and lets the user act on a day. Tapping a rest day asks for confirmation and marks it done
 * in DatabaseHelper. Tapping any other day writes its id, seconds and day number into the
 * preferences and opens TimerChallenge, which reads them back. onResume reloads the grid so a day
 * finished there shows as done on return. The adapter is bound to the challengeResults list
 * object, so every reload clears and refills that same list instead of replacing it.
 */
package com.valtedor.squatchallenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtedor.squatchallenge.adapter.ThirtyDayAdapter;
import com.valtedor.squatchallenge.data.ChallengeData;

import java.util.ArrayList;

public class ThirtyDay extends AppCompatActivity {

    GridView gridView;
    ThirtyDayAdapter thirtyAdapter;

    DatabaseHelper db;

    ArrayList<ChallengeData> challengeResults;
    ArrayList<ChallengeData> newChallengeResults;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thirty_day);

        db = DatabaseHelper.getInstance(this);

        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        setTitle("30 Day " + sharedPreferences.getString("difficulty_name", "Bronze") + " Challenge");

        gridView = (GridView) findViewById(R.id.gridView);

        // Difficulty defaults to 1 when none has been saved, and every reload below uses the same
        // key and default.
        challengeResults = db.getChallengeResults(sharedPreferences.getInt("difficulty", 1));
        thirtyAdapter = new ThirtyDayAdapter(this, challengeResults);

        gridView.setAdapter(thirtyAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cell views carry the row's data as text: tv_id holds the database id, and
                // seconds holds either a number or the word rest in any letter case.
                TextView tv_day = (TextView) view.findViewById(R.id.day);
                final TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
                TextView tv_seconds = (TextView) view.findViewById(R.id.seconds);

                if(tv_seconds.getText().toString().equalsIgnoreCase("rest")) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ThirtyDay.this);
                    builder1.setMessage("Mark this rest day as done?");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    db.setChallenge(Integer.parseInt(tv_id.getText().toString()));
                                    challengeResults.clear();
                                    newChallengeResults = db.getChallengeResults(sharedPreferences.getInt("difficulty", 1));
                                    // Refilling in place and then notifying the adapter redraws
                                    // the grid; assigning a new list to challengeResults would
                                    // leave the adapter showing the old rows.
                                    challengeResults.addAll(newChallengeResults);
                                    thirtyAdapter.notifyDataSetChanged();

                                    dialog.dismiss();
                                }
                            });

                    builder1.show();


                } else {
                    // Integer.parseInt throws on non-numeric text, so the id, seconds and day of a
                    // non-rest cell must be plain integers.
                    editor.putInt("challenge_id", Integer.parseInt(tv_id.getText().toString()));
                    editor.putInt("challenge_time", Integer.parseInt(tv_seconds.getText().toString()));
                    editor.putInt("challenge_day", Integer.parseInt(tv_day.getText().toString()));
                    // commit writes synchronously, so the values are stored before TimerChallenge
                    // reads them in its onCreate.
                    editor.commit();

                    Intent intent = new Intent(ThirtyDay.this, TimerChallenge.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // This also runs right after onCreate, so the grid's first display queries the database
        // twice.
        challengeResults.clear();
        newChallengeResults = db.getChallengeResults(sharedPreferences.getInt("difficulty", 1));
        challengeResults.addAll(newChallengeResults);
        thirtyAdapter.notifyDataSetChanged();
    }
}
