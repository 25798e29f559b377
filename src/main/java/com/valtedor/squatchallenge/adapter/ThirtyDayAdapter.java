/*
 * Backs the 30-day GridView with one cell per ChallengeData, looked up by position in the list it
 * was given. Each cell is coloured day_done when isDone is exactly 1 and day_open for any other
 * value. getItemId returns the row's id rather than the position, so item-click handlers receive
 * that id.
 */
package com.valtedor.squatchallenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtedor.squatchallenge.R;
import com.valtedor.squatchallenge.data.ChallengeData;

import java.util.ArrayList;

/**
 * One grid cell per challenge day. ThirtyDay reads the day back from the cell's TextViews, so
 * day, tv_id and seconds hold plain integers, except "rest" for a day with 0 seconds.
 */
public class ThirtyDayAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChallengeData> challengeData;

    public ThirtyDayAdapter(Context context, ArrayList<ChallengeData> challengeData) {
        this.context = context;
        this.challengeData = challengeData;
    }

    @Override
    public int getCount() {
        return challengeData.size();
    }

    @Override
    public Object getItem(int position) {
        return challengeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return challengeData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; every text and the background are set again
        // below, so nothing from an earlier day carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.thirty_day_item, parent, false);
        }
        ChallengeData cData = challengeData.get(position);

        ((TextView) convertView.findViewById(R.id.day)).setText(String.valueOf(cData.getDay()));
        ((TextView) convertView.findViewById(R.id.tv_id)).setText(String.valueOf(cData.getId()));
        ((TextView) convertView.findViewById(R.id.seconds)).setText(cData.getSeconds() == 0 ? "rest" : String.valueOf(cData.getSeconds()));
        convertView.setBackgroundResource(cData.getIsDone() == 1 ? R.color.day_done : R.color.day_open);

        return convertView;
    }
}
