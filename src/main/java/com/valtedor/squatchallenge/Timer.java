/*
 * Runs a stopwatch for the exercise named in myPreferences and records the result. Start hides the
 * intro views and runs a four-second preTimer countdown. When that finishes it starts myTimer, a
 * 100,000,000 ms CountDownTimer whose ticks turn elapsed time into minute, second and hundredth
 * text. Stop cancels that timer, inserts a row holding the elapsed seconds and the shown time text
 * through DatabaseHelper.insertTime, and stores the value as plank_timer when it beats the saved
 * one. isRunning, current_time and the text views are shared between the tick callbacks and the
 * stop handler.
 */
package com.valtedor.squatchallenge;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valtedor.squatchallenge.data.TimerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Timer extends AppCompatActivity {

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
    String myTime;
    long currTime;
    long current_time;
    double newTime = 1;
    String dayOfTheWeek;
    ArrayList<TimerData> timerData;

    DatabaseHelper db;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        db = DatabaseHelper.getInstance(this);

        // Loads earlier results for the exercise id saved in preferences, with 0 as the default;
        // only the first returned row is shown as the best time.
        timerData = db.getTimerResults(sharedPreferences.getInt("exercise_id", 0));

        setTitle(sharedPreferences.getString("exercise_name", ""));

        setContentView(R.layout.timer);

        tv_hours = (TextView) findViewById(R.id.tv_hours);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_miliseconds = (TextView) findViewById(R.id.tv_miliseconds);
        support_text = (TextView) findViewById(R.id.support_text);
        new_record = (TextView) findViewById(R.id.new_record);
        best_time = (TextView) findViewById(R.id.best_time);
        stop_timer = (FloatingActionButton) findViewById(R.id.stop_timer);
        pre_time = (TextView) findViewById(R.id.pre_time);

        if(timerData.size() > 0){
            best_time.setVisibility(View.VISIBLE);
            best_time.setText("Best time: " + timerData.get(0).getTimeResult());
        } else {
            best_time.setVisibility(View.GONE);
        }

        stop_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isRunning) {
                    cdTimer.cancel();
                    stop_timer.setVisibility(View.GONE);

                    best_time.setVisibility(View.GONE);

                    // created_on holds a formatted day name, day of month and month name with no
                    // year, in the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM");
                    Date d = new Date();
                    dayOfTheWeek = sdf.format(d);

                    ContentValues values = new ContentValues();
                    values.put("exercise_id", sharedPreferences.getInt("exercise_id", 0));
                    values.put("created_on", dayOfTheWeek);
                    // current_time counts hundredths of a second, so dividing by 100 truncates to
                    // whole seconds: 7,599 hundredths store 75.
                    values.put("time", current_time / 100);
                    // time_result joins the minute and second texts, so 01: and 15 give 01:15;
                    // before the first minute the minute view keeps the text the layout gave it.
                    values.put("time_result", tv_minutes.getText().toString() + tv_seconds.getText().toString());

                    db.insertTime(values);

                    long get_time = current_time / 100;

                    // Only a strictly longer time sets a new record; with nothing stored the
                    // default is 0, so any run of at least one second counts.
                    if(get_time > sharedPreferences.getLong("plank_timer", 0)) {
                        editor.putLong("plank_timer", (current_time / 100));
                        editor.putString("plank_time", tv_minutes.getText().toString() + tv_seconds.getText().toString());
                        editor.commit();

                        new_record.setVisibility(View.VISIBLE);
                    } else{
                        new_record.setVisibility(View.GONE);
                    }

                }
            }
        });

        start_timer = (FloatingActionButton) findViewById(R.id.start_timer);
        start_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preTimer();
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
        best_time.setVisibility(View.GONE);
        pre_time.setVisibility(View.VISIBLE);

        // Ticks every 100 ms over 4 s. Above 3000 ms left it shows Starting in; after that (ms +
        // 1000) / 1000 counts down, so 2950 ms shows 3 and 950 ms shows 1.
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

        // 100,000,000 ms caps a run at about 27.7 hours. Elapsed time is that total minus the
        // remaining milliseconds, updated every 10 ms.
        cdTimer = new CountDownTimer(100000000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                // The remaining time never exceeds 100,000,000, so it fits an int and parseInt of
                // its text cannot overflow.
                int busytime = 100000000 - Integer.parseInt(String.valueOf(millisUntilFinished));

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

                    // Subtracting whole minutes leaves the hundredths within the current minute:
                    // 75,000 ms elapsed gives minutes 1 and currTime (75000 - 60000) / 10 = 1500.
                    currTime = (100000000 - millisUntilFinished - (minutes * 60000)) / 10;
                } else {
                    currTime = (100000000 - millisUntilFinished) / 10;
                }

                current_time = (100000000 - millisUntilFinished) / 10;

                myTime = String.valueOf(currTime);
                // The last two digits are hundredths and the two before them are seconds: 1500
                // shows 15 and 00, 543 shows 05 and 43, and 42 shows 00 and 42. Below 10 ms
                // elapsed there is a single digit, so the views stay unchanged.
                if(myTime != null && myTime.length() >= 2) {
                    tv_miliseconds.setText(myTime.substring(myTime.length() - 2));
                    if(myTime.length() == 2){
                        tv_seconds.setText("00");
                    } else if(myTime.length() == 3) {
                        tv_seconds.setText("0" + myTime.substring(0, myTime.length() - 2));
                    }else {
                        tv_seconds.setText(myTime.substring(myTime.length() - 4, myTime.length() - 2));
                    }
                }
            }

            @Override
            public void onFinish() {
                if(isRunning) {

                }
            }
        }.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops pending ticks from updating views after the activity is
        // gone.
        if(preTimer != null) preTimer.cancel();
        if(cdTimer != null) cdTimer.cancel();
        super.onDestroy();
    }

    /**
     * Maps a duration in seconds to a rank label using the bands 0-19, 20-59, 60-179, 180-299,
     * 300-599, 600-1199, 1200-1799 and 1800-2999. For example, 75 gives Intermediate, 3000 or more
     * gives The Plank Legend, and negative values fall into Newbie.
     */
    public String checkResult(long seconds) {
        String result_timer;
        if(seconds < 20) {
            result_timer = "Newbie";
        }
        else if(seconds > 19 && seconds < 60) {
            result_timer = "Beginner";
        }
        else if(seconds > 59 && seconds < 180) {
            result_timer = "Intermediate";
        }
        else if(seconds > 179 && seconds < 300) {
            result_timer = "Advanced";
        }
        else if(seconds > 299 && seconds < 600) {
            result_timer = "Expert";
        }
        else if(seconds > 599 && seconds < 1200) {
            result_timer = "Master";
        }
        else if(seconds > 1199 && seconds < 1800) {
            result_timer = "Superman";
        }
        else if(seconds > 1799 && seconds < 3000) {
            result_timer = "Olympian";
        }
        else {
            result_timer = "The Plank Legend";
        }

        return result_timer;
    }
}
