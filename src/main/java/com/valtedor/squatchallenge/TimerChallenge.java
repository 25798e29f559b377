/*
 * Counts down one day of the 30-day challenge and marks it done. onCreate reads the id, length in
 * seconds and day number that ThirtyDay stored in myPreferences, shows the length and loads an
 * interstitial ad. The start button marks the day done at once through
 * DatabaseHelper.setChallenge, shows the ad if it has finished loading, and leaves the screen.
 * preTimer and myTimer run a four-second lead-in and then a countdown of the stored length; when
 * it reaches zero, the countdown also marks the day done and leaves.
 */
package com.valtedor.squatchallenge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valtedor.squatchallenge.data.TimerData;

import java.util.ArrayList;

public class TimerChallenge extends AppCompatActivity {

    boolean isRunning = false;
    TextView tv_hours;
    TextView tv_minutes;
    TextView tv_seconds;
    TextView tv_miliseconds;
    TextView support_text;
    TextView pre_time;
    TextView new_record;
    TextView best_time;
    FloatingActionButton start_timer;
    FloatingActionButton stop_timer;
    CountDownTimer cdTimer;
    CountDownTimer preTimer;
    int minutes;
    int seconds;
    String myTime;
    long currTime;
    long current_time;
    double newTime = 1;
    String dayOfTheWeek;
    ArrayList<TimerData> timerData;
    int challenge_id;

    InterstitialAd interstitial;

    DatabaseHelper db;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        db = DatabaseHelper.getInstance(this);

        challenge_id = sharedPreferences.getInt("challenge_id", 0);
        seconds = sharedPreferences.getInt("challenge_time", 0);
        // Day number and difficulty name default to 0 and Bronze, giving a title such as Day 5 -
        // Bronze Challenge.
        setTitle("Day " + sharedPreferences.getInt("challenge_day", 0) + " - " + sharedPreferences.getString("difficulty_name", "Bronze") + " Challenge");

        setContentView(R.layout.countdowntimer);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitial.loadAd(adRequest);

        tv_hours = (TextView) findViewById(R.id.tv_hours);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);

        minutes = 0;
        seconds = sharedPreferences.getInt("challenge_time", 0);
        // Shows the raw seconds before any countdown, so a 90-second day reads 90 here rather than
        // 01:30.
        tv_seconds.setText(seconds + "");

        tv_miliseconds = (TextView) findViewById(R.id.tv_miliseconds);
        support_text = (TextView) findViewById(R.id.support_text);
        new_record = (TextView) findViewById(R.id.new_record);
        stop_timer = (FloatingActionButton) findViewById(R.id.stop_timer);
        pre_time = (TextView) findViewById(R.id.pre_time);

        stop_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isRunning) {
                    // Cancelling stops further ticks, so onFinish does not run and this path does
                    // not mark the day done.
                    cdTimer.cancel();

                }
            }
        });

        start_timer = (FloatingActionButton) findViewById(R.id.start_timer);
        start_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the screen was opened from ThirtyDay, leaving through onBackPressed lets
                // ThirtyDay's onResume reload the grid with this day done.
                setChallengeDone(challenge_id);

                // isLoaded stays false until the ad request completes, so a quick tap skips the
                // ad.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void preTimer() {
        start_timer.setVisibility(View.GONE);
        support_text.setVisibility(View.GONE);
        pre_time.setVisibility(View.VISIBLE);

        preTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished > 3000) {
                    pre_time.setText("Starting in");
                } else {
                    pre_time.setText(String.valueOf((millisUntilFinished + 1000) / 1000));
                }
                isRunning = true;
            }

            @Override
            public void onFinish() {
                pre_time.setVisibility(View.GONE);
                myTimer();
            }
        }.start();

    }

    public void myTimer() {
        stop_timer.setVisibility(View.VISIBLE);

        // The stored length is in seconds. A length of 0 gives a zero-length countdown that
        // finishes at once and marks the day done.
        int countdowntime = sharedPreferences.getInt("challenge_time", 0) * 1000;

        cdTimer = new CountDownTimer(countdowntime, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                    isRunning = true;
                    // Unlike in Timer, busytime is the remaining time, so the display counts down;
                    // the total is an int, so parseInt cannot overflow.
                    int busytime = Integer.parseInt(String.valueOf(millisUntilFinished));


                    if (busytime < 60000) {
                        minutes = 0;
                    } else {
                        minutes = busytime / 60000;
                    }

                    if (minutes > 0) {
                        tv_minutes.setVisibility(View.VISIBLE);
                        if (minutes < 10) {
                            tv_minutes.setText("0" + minutes + ":");
                        } else {
                            tv_minutes.setText(minutes + ":");
                        }

                        // With 75,000 ms left, minutes is 1 and currTime is (75000 - 60000) / 10 =
                        // 1500, shown as 01: 15 00; under a minute the minute view is hidden.
                        currTime = (millisUntilFinished - (minutes * 60000)) / 10;
                    } else {
                        tv_minutes.setVisibility(View.GONE);
                        currTime = millisUntilFinished / 10;
                    }

                    current_time = millisUntilFinished / 10;

                    myTime = String.valueOf(currTime);
                    // Splits the value into seconds and hundredths as Timer does, so 543 shows 05
                    // and 43; with under 10 ms left the views stay unchanged until onFinish zeroes
                    // them.
                    if (myTime != null && myTime.length() >= 2) {
                        tv_miliseconds.setText(myTime.substring(myTime.length() - 2));
                        if (myTime.length() == 2) {
                            tv_seconds.setText("00");
                        } else if (myTime.length() == 3) {
                            tv_seconds.setText("0" + myTime.substring(0, myTime.length() - 2));
                        } else {
                            tv_seconds.setText(myTime.substring(myTime.length() - 4, myTime.length() - 2));
                        }
                    }


            }

            @Override
            public void onFinish() {
                if(isRunning) {

                }
                tv_seconds.setText("00");
                tv_miliseconds.setText("00");

                // Reads the id again from preferences rather than from the challenge_id field;
                // both come from the value ThirtyDay stored.
                setChallengeDone(sharedPreferences.getInt("challenge_id", 0));

                onBackPressed();
            }
        }.start();

    }

    public void setChallengeDone(int id) {
        db.setChallenge(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers on destroy keeps a later onFinish from marking the day done or
        // calling onBackPressed on a finished activity.
        if(preTimer != null) preTimer.cancel();
        if(cdTimer != null) cdTimer.cancel();
        super.onDestroy();
    }

}
