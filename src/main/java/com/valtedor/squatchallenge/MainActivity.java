/*
 * Serves as the home screen. On start it opens the shared DatabaseHelper and, until a
 * SharedPreferences flag records success, parses an embedded JSON string on a background task and
 * loads its exercises and challenge days into the database. Tapping the challenge tile opens a
 * level dialog; each level saves its number and name to preferences and then starts ThirtyDay. A
 * second link plays a video through the YouTube standalone player.
 */
package com.valtedor.squatchallenge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.valtedor.squatchallenge.data.ChallengeData;
import com.valtedor.squatchallenge.data.ExercisesData;
import com.valtedor.squatchallenge.data.SyncData;
import com.valtedor.squatchallenge.data.TimerData;
import com.valtedor.squatchallenge.parser.SyncParser;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
	RelativeLayout challenge;
	TextView record_plank, record_plank_variations;
	ArrayList<TimerData> timerResult;
	ArrayList<TimerData> timerResultVariations;
	DatabaseHelper db;
	private ArrayList<ExercisesData> exercises;
	/**
	 * Written on the background thread by SyncTask, and read only there.
	 */
	private ArrayList<SyncData> syncParser;
	JSONArray json;
	Dialog dialog;
	String jsonString;
	/**
	 * The preferences file "myPreferences" holds the db_initialized flag and the chosen
	 * difficulty; every write goes through the one shared editor.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	Gson gson;
	AdView mAdView;
	/**
	 * Static, so it is shared by every instance of this activity in the process and outlives an
	 * activity that is destroyed and rebuilt.
	 */
	static boolean seeding;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		// Runs before the seeding check so db is set, and its tables exist, before SyncTask uses
		// it.
		initDatabase();
		sharedPreferences = getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Seed data: one element holding a single exercise with id 1 and a challenge list of
		// ninety entries, days 1 to 30 for level 2, then level 1, then level 3. Each level has
		// some days whose seconds is 0.
		jsonString = "[{\"exercises\": [{\"id\":\"1\",\"name\":\"Squat\"}], \"challenge\": [{\"day\":\"1\",\"seconds\":\"30\",\"level\":\"2\"}, {\"day\":\"2\",\"seconds\":\"40\",\"level\":\"2\"}, {\"day\":\"3\",\"seconds\":\"50\",\"level\":\"2\"}, {\"day\":\"4\",\"seconds\":\"60\",\"level\":\"2\"}, {\"day\":\"5\",\"seconds\":\"0\",\"level\":\"2\"}, {\"day\":\"6\",\"seconds\":\"60\",\"level\":\"2\"}, {\"day\":\"7\",\"seconds\":\"75\",\"level\":\"2\"}, {\"day\":\"8\",\"seconds\":\"90\",\"level\":\"2\"}, {\"day\":\"9\",\"seconds\":\"100\",\"level\":\"2\"}, {\"day\":\"10\",\"seconds\":\"110\",\"level\":\"2\"}, {\"day\":\"11\",\"seconds\":\"0\",\"level\":\"2\"}, {\"day\":\"12\",\"seconds\":\"120\",\"level\":\"2\"}, {\"day\":\"13\",\"seconds\":\"130\",\"level\":\"2\"}, {\"day\":\"14\",\"seconds\":\"140\",\"level\":\"2\"}, {\"day\":\"15\",\"seconds\":\"150\",\"level\":\"2\"}, {\"day\":\"16\",\"seconds\":\"160\",\"level\":\"2\"}, {\"day\":\"17\",\"seconds\":\"170\",\"level\":\"2\"}, {\"day\":\"18\",\"seconds\":\"0\",\"level\":\"2\"}, {\"day\":\"19\",\"seconds\":\"180\",\"level\":\"2\"}, {\"day\":\"20\",\"seconds\":\"190\",\"level\":\"2\"}, {\"day\":\"21\",\"seconds\":\"200\",\"level\":\"2\"}, {\"day\":\"22\",\"seconds\":\"0\",\"level\":\"2\"}, {\"day\":\"23\",\"seconds\":\"200\",\"level\":\"2\"}, {\"day\":\"24\",\"seconds\":\"210\",\"level\":\"2\"}, {\"day\":\"25\",\"seconds\":\"220\",\"level\":\"2\"}, {\"day\":\"26\",\"seconds\":\"0\",\"level\":\"2\"}, {\"day\":\"27\",\"seconds\":\"225\",\"level\":\"2\"}, {\"day\":\"28\",\"seconds\":\"230\",\"level\":\"2\"}, {\"day\":\"29\",\"seconds\":\"240\",\"level\":\"2\"}, {\"day\":\"30\",\"seconds\":\"250\",\"level\":\"2\"},{\"day\":\"1\",\"seconds\":\"20\",\"level\":\"1\"}, {\"day\":\"2\",\"seconds\":\"25\",\"level\":\"1\"}, {\"day\":\"3\",\"seconds\":\"30\",\"level\":\"1\"}, {\"day\":\"4\",\"seconds\":\"40\",\"level\":\"1\"}, {\"day\":\"5\",\"seconds\":\"0\",\"level\":\"1\"}, {\"day\":\"6\",\"seconds\":\"50\",\"level\":\"1\"}, {\"day\":\"7\",\"seconds\":\"60\",\"level\":\"1\"}, {\"day\":\"8\",\"seconds\":\"70\",\"level\":\"1\"}, {\"day\":\"9\",\"seconds\":\"80\",\"level\":\"1\"}, {\"day\":\"10\",\"seconds\":\"90\",\"level\":\"1\"},{\"day\":\"11\",\"seconds\":\"0\",\"level\":\"1\"}, {\"day\":\"12\",\"seconds\":\"90\",\"level\":\"1\"}, {\"day\":\"13\",\"seconds\":\"100\",\"level\":\"1\"}, {\"day\":\"14\",\"seconds\":\"105\",\"level\":\"1\"}, {\"day\":\"15\",\"seconds\":\"110\",\"level\":\"1\"}, {\"day\":\"16\",\"seconds\":\"120\",\"level\":\"1\"}, {\"day\":\"17\",\"seconds\":\"125\",\"level\":\"1\"}, {\"day\":\"18\",\"seconds\":\"0\",\"level\":\"1\"}, {\"day\":\"19\",\"seconds\":\"130\",\"level\":\"1\"}, {\"day\":\"20\",\"seconds\":\"140\",\"level\":\"1\"},{\"day\":\"21\",\"seconds\":\"145\",\"level\":\"1\"}, {\"day\":\"22\",\"seconds\":\"150\",\"level\":\"1\"}, {\"day\":\"23\",\"seconds\":\"160\",\"level\":\"1\"}, {\"day\":\"24\",\"seconds\":\"170\",\"level\":\"1\"}, {\"day\":\"25\",\"seconds\":\"175\",\"level\":\"1\"}, {\"day\":\"26\",\"seconds\":\"0\",\"level\":\"1\"}, {\"day\":\"27\",\"seconds\":\"180\",\"level\":\"1\"}, {\"day\":\"28\",\"seconds\":\"190\",\"level\":\"1\"}, {\"day\":\"29\",\"seconds\":\"195\",\"level\":\"1\"}, {\"day\":\"30\",\"seconds\":\"200\",\"level\":\"1\"},{\"day\":\"1\",\"seconds\":\"45\",\"level\":\"3\"}, {\"day\":\"2\",\"seconds\":\"60\",\"level\":\"3\"}, {\"day\":\"3\",\"seconds\":\"80\",\"level\":\"3\"}, {\"day\":\"4\",\"seconds\":\"100\",\"level\":\"3\"}, {\"day\":\"5\",\"seconds\":\"110\",\"level\":\"3\"}, {\"day\":\"6\",\"seconds\":\"120\",\"level\":\"3\"}, {\"day\":\"7\",\"seconds\":\"0\",\"level\":\"3\"}, {\"day\":\"8\",\"seconds\":\"120\",\"level\":\"3\"}, {\"day\":\"9\",\"seconds\":\"135\",\"level\":\"3\"}, {\"day\":\"10\",\"seconds\":\"150\",\"level\":\"3\"}, {\"day\":\"11\",\"seconds\":\"0\",\"level\":\"3\"}, {\"day\":\"12\",\"seconds\":\"160\",\"level\":\"3\"}, {\"day\":\"13\",\"seconds\":\"170\",\"level\":\"3\"}, {\"day\":\"14\",\"seconds\":\"185\",\"level\":\"3\"}, {\"day\":\"15\",\"seconds\":\"200\",\"level\":\"3\"}, {\"day\":\"16\",\"seconds\":\"210\",\"level\":\"3\"}, {\"day\":\"17\",\"seconds\":\"220\",\"level\":\"3\"}, {\"day\":\"18\",\"seconds\":\"0\",\"level\":\"3\"}, {\"day\":\"19\",\"seconds\":\"230\",\"level\":\"3\"}, {\"day\":\"20\",\"seconds\":\"240\",\"level\":\"3\"}, {\"day\":\"21\",\"seconds\":\"250\",\"level\":\"3\"}, {\"day\":\"22\",\"seconds\":\"270\",\"level\":\"3\"}, {\"day\":\"23\",\"seconds\":\"280\",\"level\":\"3\"}, {\"day\":\"24\",\"seconds\":\"290\",\"level\":\"3\"}, {\"day\":\"25\",\"seconds\":\"300\",\"level\":\"3\"}, {\"day\":\"26\",\"seconds\":\"0\",\"level\":\"3\"}, {\"day\":\"27\",\"seconds\":\"315\",\"level\":\"3\"}, {\"day\":\"28\",\"seconds\":\"325\",\"level\":\"3\"}, {\"day\":\"29\",\"seconds\":\"340\",\"level\":\"3\"}, {\"day\":\"30\",\"seconds\":\"350\",\"level\":\"3\"}]}]";
		// insertChallenge appends rows on each call, so seeding is gated by this flag. The flag is
		// written only in onPostExecute, so until then seeding keeps a recreated activity from
		// starting a second task.
		if(sharedPreferences.getInt("db_initialized", 0) == 0 && !seeding) {
			seeding = true;
			new SyncTask().execute("");
		}
		
		challenge = (RelativeLayout) findViewById(R.id.challenge);
		challenge.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				// Kept in a field so onDestroy can dismiss whichever dialog was opened last.
				dialog = new Dialog(MainActivity.this);
			    dialog.setCanceledOnTouchOutside(true);
			    // requestWindowFeature has to come before setContentView, or Android throws an
			    // exception.
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialog.getWindow().setGravity(Gravity.CENTER);
			    dialog.getWindow().setDimAmount(0.7f);
			    
			    View dialoglayout = inflater.inflate(R.layout.popup_level, null);
			    dialog.setContentView(dialoglayout);
			    // Applied after setContentView so the dialog spans the screen width, with its
			    // height fitted to the content.
			    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			    LinearLayout ll_bronze = (LinearLayout) dialog.findViewById(R.id.ll_bronze);
			    LinearLayout ll_silver = (LinearLayout) dialog.findViewById(R.id.ll_silver);
			    LinearLayout ll_gold = (LinearLayout) dialog.findViewById(R.id.ll_gold);
			    
			    // Each level writes the same two keys: 1 Bronze, 2 Silver, 3 Gold. These numbers
			    // match the level column of the seeded challenge rows.
			    ll_bronze.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						editor.putInt("difficulty", 1);
						editor.putString("difficulty_name", "Bronze");
						// commit writes synchronously, so the choice is saved before ThirtyDay
						// starts.
						editor.commit();
						Intent intent = new Intent(MainActivity.this, ThirtyDay.class);
						startActivity(intent);
					}
				});
			    
			    ll_silver.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editor.putInt("difficulty", 2);
						editor.putString("difficulty_name", "Silver");
						editor.commit();
						Intent intent = new Intent(MainActivity.this, ThirtyDay.class);
						startActivity(intent);
					}
				});
			    
			    ll_gold.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editor.putInt("difficulty", 3);
						editor.putString("difficulty_name", "Gold");
						editor.commit();
						Intent intent = new Intent(MainActivity.this, ThirtyDay.class);
						startActivity(intent);
					}
				});
			    dialog.show();
			}
		});
		
		TextView show_video = (TextView) findViewById(R.id.show_video);
		show_video.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// The arguments after the key are the video id, a start at 0 ms, autoplay on and
				// lightbox mode off, so the player opens full screen.
				Intent intent = YouTubeStandalonePlayer.createVideoIntent(
						MainActivity.this, DeveloperKey.DEVELOPER_KEY, "5HarJ6wwUjY", 0, true, false);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Fetches the shared helper and forces the database open, which runs DatabaseHelper.onCreate
	 * on first launch. A failure is only printed; db stays set, and later calls try to open the
	 * database again.
	 */
	private void initDatabase() {
		db = DatabaseHelper.getInstance(this);
		try {
			db.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no options items appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here avoids the leaked-window error raised when an activity is destroyed with
		// its dialog still showing.
		if(dialog != null) dialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Runs the seeding off the main thread: doInBackground parses and inserts, then onPostExecute
	 * on the main thread clears seeding and records success in preferences.
	 */
	private class SyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Status string handed to onPostExecute: "OK" after a parsed element is inserted, or text
		 * starting "exception ; " if anything throws.
		 */
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The seed comes from the embedded string, not from a network call.
				response = jsonString;
				System.out.println("response ? >> "+response);
				if(response!=null)
				{
					if(response.equalsIgnoreCase("Connection time out.")) response = "Connection time out.";
					else
					{
						// Each parsed element can carry both an exercises list and a challenge
						// list; both are inserted for every element.
						syncParser = new SyncParser().getData(response);
						
						if(syncParser != null)
						{
							for(int i=0; i<syncParser.size(); i++)
							{
								exercises = syncParser.get(i).getExercises();
								System.out.println("exercises ?? "+exercises.size());
								if(exercises != null) db.bulkInsertExercises(exercises);
								ArrayList<ChallengeData> challenge = syncParser.get(i).getChallenge();
								System.out.println("challenge ?? "+challenge.size());
								if(challenge != null) db.insertChallenge(challenge);
								response = "OK";
							}
						}
					}
				}
				else
				{
					response = "idontknow";
				}
				
			} catch (Exception e) {
				// onPostExecute checks for the "exception" prefix and leaves db_initialized unset
				// when it finds it.
				response = "exception ; " + e;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				// Cleared before the result check, so a failed run does not stop the next onCreate
				// from starting a new SyncTask.
				seeding = false;
				if (result != null) {
					// Any non-null result other than "ERROR" or "exception ; ..." sets the flag, so
					// a failed seeding runs again on the next start.
					if (!result.equalsIgnoreCase("ERROR") && !result.startsWith("exception")) {
						editor.putInt("db_initialized", 1);
						editor.commit();
					}
				} else {
					System.out.println("SERVER ERROR");
				}
			} catch (Exception e) {
	
			}
		}
	}
}
