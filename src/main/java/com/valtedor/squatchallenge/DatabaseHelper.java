/*
 * Stores the app's workout data in one SQLite database with three tables: exercises, timed results
 * per exercise, and a per-level list of challenge days with a done flag. One shared instance comes
 * from getInstance, and onCreate builds the tables the first time the database is opened.
 * MainActivity fills the exercises and challenge rows through the two batch inserts. Each read
 * method runs one query, copies every row of the cursor into a new data object, closes the cursor
 * and returns the list, which is empty when nothing matches.
 */
package com.valtedor.squatchallenge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.valtedor.squatchallenge.data.ChallengeData;
import com.valtedor.squatchallenge.data.ExercisesData;
import com.valtedor.squatchallenge.data.TimerData;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	// Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "squat_challenge";
 
    /**
     * Each timer row points to an exercise through exercise_id. The result lists sort on time,
     * while time_result is kept as text.
     */
    private static final String CREATE_TABLE_TIMER = "CREATE TABLE IF NOT EXISTS timer_results "
			+ "( id INTEGER PRIMARY KEY, exercise_id INTEGER, created_on TEXT, time INTEGER, time_result TEXT )";
    
    private static final String CREATE_TABLE_EXERCISES = "CREATE TABLE IF NOT EXISTS exercises "
			+ "( id INTEGER PRIMARY KEY, name TEXT )";
    
    /**
     * done starts at 0 and only setChallenge sets it to 1; no constraint keeps a day and level
     * pair unique.
     */
    private static final String CREATE_TABLE_CHALLENGE = "CREATE TABLE IF NOT EXISTS challenge "
    		+ "( id INTEGER PRIMARY KEY, day INTEGER,seconds INTEGER,level INTEGER,done INTEGER DEFAULT 0 )";
    
    /**
     * Lazily built shared instance, held for the life of the process.
     */
    private static DatabaseHelper sInstance = null;
    
    public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
    
    /**
     * Returns the shared helper, creating it on the first call from the application context so the
     * static field keeps no activity alive.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
 
        return sInstance;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; IF NOT EXISTS makes rerunning these
		// statements harmless.
		db.execSQL(CREATE_TABLE_EXERCISES);
		db.execSQL(CREATE_TABLE_TIMER);
		db.execSQL(CREATE_TABLE_CHALLENGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("DROP TABLE IF EXISTS challenges");
        // Rebuilds through onCreate, whose IF NOT EXISTS clauses leave tables already present
        // untouched.
        onCreate(db);
	}
	
	/**
	 * Adds one timer result from the caller's column values and returns the new row id, or -1 if
	 * SQLite reports an error.
	 */
	public long insertTime(ContentValues values) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	long id = db.insert("timer_results", null, values);
    	return id;
    }
	
    /**
     * Marks the challenge row with this id as done; an id with no matching row changes nothing and
     * raises no error.
     */
    public void setChallenge(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = "id =" + id;
        ContentValues args = new ContentValues();
        args.put("done", 1);
        db.update("challenge", args, strFilter, null);
        return;
    }
     
    /**
     * Lists the timer results of one exercise, longest time first.
     */
    public ArrayList<TimerData> getTimerResults(int exercise_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TimerData> timerResults = new ArrayList<>();
        String selectQuery = "SELECT * FROM timer_results WHERE exercise_id = " + exercise_id + " ORDER BY time DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if(cursor!=null)
        {
	        // The count check skips moveToFirst on an empty result; the loop then reads each row
	        // until the cursor passes the last one.
	        if (cursor.getCount()>0) {
	            cursor.moveToFirst();
	            while (cursor.isAfterLast()==false) {
	            	TimerData timerData = new TimerData(); 
	            	timerData.setId(cursor.getInt(cursor.getColumnIndex("id")));
	           		timerData.setTime(cursor.getInt(cursor.getColumnIndex("time")));
	           		timerData.setTimeResult(cursor.getString(cursor.getColumnIndex("time_result")));
	           		timerData.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
	            	timerResults.add(timerData);   
	                cursor.moveToNext();
	            }
	        }
	        if(cursor!= null && !cursor.isClosed()) cursor.close();
        }
        return timerResults;
    }
    
    /**
     * Uses the same row mapping as getTimerResults, but across every exercise except id 1, longest
     * time first.
     */
    public ArrayList<TimerData> getTimerResultsVariations() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TimerData> timerResults = new ArrayList<>();
        String selectQuery = "SELECT * FROM timer_results WHERE exercise_id != 1 ORDER BY time DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if(cursor!=null)
        {
	        if (cursor.getCount()>0) {
	            cursor.moveToFirst();
	            while (cursor.isAfterLast()==false) {
	            	TimerData timerData = new TimerData(); 
	            	timerData.setId(cursor.getInt(cursor.getColumnIndex("id")));
	           		timerData.setTime(cursor.getInt(cursor.getColumnIndex("time")));
	           		timerData.setTimeResult(cursor.getString(cursor.getColumnIndex("time_result")));
	           		timerData.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
	            	timerResults.add(timerData);   
	                cursor.moveToNext();
	            }
	        }
	        if(cursor!= null && !cursor.isClosed()) cursor.close();
        }
        return timerResults;
    }
    
    /**
     * Writes all exercises in one transaction, reusing one compiled statement for each row. INSERT
     * OR REPLACE keys on id, so loading the same list again overwrites rows instead of duplicating
     * them.
     */
    public void bulkInsertExercises(ArrayList<ExercisesData> exercises) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "INSERT OR REPLACE INTO exercises " +
                "(id, name) VALUES " +
                "(?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            // If any row throws SQLException, setTransactionSuccessful is skipped and
            // endTransaction in finally rolls back every row of this call; the caller gets no sign
            // of it.
            db.beginTransaction();
            for (int i = 0; i < exercises.size(); i++) {
                // Clearing keeps the previous row's values out of this one.
                statement.clearBindings();
                statement.bindLong(1, exercises.get(i).getId());
                statement.bindString(2, exercises.get(i).getName());
                statement.execute();
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            db.endTransaction();
            statement.close();
        }
        return;
    }

    /**
     * Writes the challenge days in one transaction, with the same statement reuse and rollback
     * rule as bulkInsertExercises. No id is bound, so each row gets a fresh primary key and done
     * takes its default of 0.
     */
    public void insertChallenge(ArrayList<ChallengeData> challenge) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "INSERT OR REPLACE INTO challenge " +
                "(day, seconds, level) VALUES " +
                "(?,?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            db.beginTransaction();
            for (int i = 0; i < challenge.size(); i++) {
                statement.clearBindings();
                statement.bindLong(1, challenge.get(i).getDay());
                statement.bindLong(2, challenge.get(i).getSeconds());
                statement.bindLong(3, challenge.get(i).getLevel());
                statement.execute();
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            db.endTransaction();
            statement.close();
        }
        return;
    }
     
    /**
     * Lists every exercise except id 1 with its best recorded result. The LEFT JOIN keeps
     * exercises with no timer rows, whose result comes back null. MAX on the text column compares
     * strings, not numbers.
     */
    public ArrayList<ExercisesData> getExercises() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ExercisesData> alleExercises = new ArrayList<>();
        String selectQuery = "SELECT e.id, e.name, MAX(time_result) as result FROM exercises AS e LEFT JOIN timer_results AS tr ON e.id = tr.exercise_id WHERE e.id != 1 GROUP BY e.id";
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if(cursor!=null)
        {
	        if (cursor.getCount()>0) {
	            cursor.moveToFirst();
	            while (cursor.isAfterLast()==false) {
	            	ExercisesData exercisesData = new ExercisesData();
	            	exercisesData.setId(cursor.getInt(cursor.getColumnIndex("id")));
	            	exercisesData.setName(cursor.getString(cursor.getColumnIndex("name")));
	            	exercisesData.setTimeResult(cursor.getString(cursor.getColumnIndex("result")));
	            	alleExercises.add(exercisesData);    
	                cursor.moveToNext();
	            }
	        }
	        if(cursor!= null && !cursor.isClosed()) cursor.close();
        }
        return alleExercises;
    }
    
    /**
     * Lists all challenge rows of one level with their done flag; with no ORDER BY, the rows come
     * in whatever order SQLite returns.
     */
    public ArrayList<ChallengeData> getChallengeResults(int level) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ChallengeData> challengeData = new ArrayList<>();
        String selectQuery = "SELECT * from challenge WHERE level = " + level;
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if(cursor!=null)
        {
	        if (cursor.getCount()>0) {
	            cursor.moveToFirst();
	            while (cursor.isAfterLast()==false) {
	            	ChallengeData cData = new ChallengeData();
	            	cData.setId(cursor.getInt(cursor.getColumnIndex("id")));
	            	cData.setDay(cursor.getInt(cursor.getColumnIndex("day")));
	            	cData.setSeconds(cursor.getInt(cursor.getColumnIndex("seconds")));
	            	cData.setIsDone(cursor.getInt(cursor.getColumnIndex("done")));
	            	challengeData.add(cData);   
	                cursor.moveToNext();
	            }
	        }
	        if(cursor!= null && !cursor.isClosed()) cursor.close();
        }
        return challengeData;
    }
}
