/*
 * Fills a RecyclerView with one row per ExercisesData, putting its name and best result text into
 * the row's two TextViews. A tap on a row writes that exercise's id and name to the
 * "myPreferences" file under exercise_id and exercise_name, then starts Timer, which takes them
 * from there rather than from intent extras. The list is held by reference, so its contents at
 * bind time decide what each position shows.
 */
package com.valtedor.squatchallenge.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtedor.squatchallenge.R;
import com.valtedor.squatchallenge.Timer;
import com.valtedor.squatchallenge.data.ExercisesData;

import java.util.ArrayList;

/**
 * One row per exercise with its best result. Tapping a row hands the exercise to Timer through
 * the shared preferences.
 */
public class PlankVariationsAdapter extends RecyclerView.Adapter<PlankVariationsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ExercisesData> exercises;

    public PlankVariationsAdapter(Context context, ArrayList<ExercisesData> exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView result;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            result = (TextView) view.findViewById(R.id.result);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plank_variations_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener keeps this position's exercise; when a holder is bound
        // again, setOnClickListener replaces the old listener with one for the new item.
        final ExercisesData exercisesData = exercises.get(position);
        holder.name.setText(exercisesData.getName());
        // An exercise with no saved result has a null timeResult, and TextView shows null as empty
        // text.
        holder.result.setText(exercisesData.getTimeResult());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("myPreferences", Context.MODE_PRIVATE).edit();
                editor.putInt("exercise_id", exercisesData.getId());
                editor.putString("exercise_name", exercisesData.getName());
                // commit writes synchronously, so both keys are stored before Timer is started and
                // reads them.
                editor.commit();

                context.startActivity(new Intent(context, Timer.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }
}
