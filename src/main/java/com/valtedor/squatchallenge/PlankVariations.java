/*
 * Shows the exercise list as a vertical scrolling list. onCreate loads the rows from
 * DatabaseHelper.getExercises once and hands them to PlankVariationsAdapter, which renders each
 * item.
 */
package com.valtedor.squatchallenge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtedor.squatchallenge.adapter.PlankVariationsAdapter;
import com.valtedor.squatchallenge.data.ExercisesData;

import java.util.ArrayList;

public class PlankVariations extends AppCompatActivity {

    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<ExercisesData> exercises;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plank_variations);

        db = DatabaseHelper.getInstance(this);

        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        setTitle("Plank Variations");

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes to adapter content do not alter its own size, so it
        // can skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        // The list is fetched only here, so database changes show only when the activity is
        // created again.
        exercises = db.getExercises();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new PlankVariationsAdapter(this, exercises);

        recyclerView.setAdapter(mAdapter);
    }

}
