package com.evdavik.compatibility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved pairs: one row of savedDates per pair, dates in milliseconds and times as positions
 * of the timeUTC array.
 */
public class SaveDataBase extends SQLiteOpenHelper {

    public SaveDataBase(Context context) {
        super(context, "saves.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE savedDates (id INTEGER PRIMARY KEY AUTOINCREMENT, date_one INTEGER, "
                + "date_two INTEGER, name_one TEXT, name_two TEXT, time_one INTEGER, time_two INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
